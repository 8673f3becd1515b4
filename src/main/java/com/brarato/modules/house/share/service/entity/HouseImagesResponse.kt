/*
 * Image entry whose url adds imageUrl to a fixed static host.
 */
package com.brarato.modules.house.share.service.entity

class HouseImagesResponse {
    val name: String = ""
    val imageUrl: String = ""
    val url: String
        get() = "https://static.rental.example/$imageUrl"
}
