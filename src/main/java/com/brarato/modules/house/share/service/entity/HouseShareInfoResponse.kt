/*
 * Response wrapper; ShareModel reads data's completion and publish state fields.
 */
package com.brarato.modules.house.share.service.entity

data class HouseShareInfoResponse(
    val data: Data,
    val errorCode: String = "",
    val message: String = ""
)
