package com.brarato.utils

/**
 * 分享的媒体类型 (mediaType of a share call).
 */
enum class ShareMediaType(val id: Int, val desc: String) {
    Link(0, "链接"), Image(1, "图片"), File(2, "文件"), Mini(3, "小程序");
}
