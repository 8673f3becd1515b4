/*
 * Bundles house and room ids, business status and two nullable image lists.
 */
package com.brarato.modules.house.detail.bean

data class ImageParams(
    val houseId: Int,
    val roomId: Int,
    val bizStatus: Int,
    val commonImages: List<HouseImage>?,
    val housePictures: List<HouseImage>?
)
