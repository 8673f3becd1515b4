package com.brarato.service.entity.response

import com.brarato.image.ServerImage

/**
OCR 识别之后的结果部分字段，需要的话再加
*
 */
class OcrResult(
    val name: String,
    val idNum: String,
    // 0: 男 1: 女
    val gender: Int?,
    val address: String?,
    val images: List<ServerImage>
)
