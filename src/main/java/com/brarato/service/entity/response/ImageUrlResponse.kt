/*
 * Carries a full image URL together with the original image's full URL.
 */
package com.brarato.service.entity.response

data class ImageUrlResponse(
    val imageUrlFull: String,
    val imageOriginUrlFull: String
)
