/*
 * Maps integer codes to share-target scenes; of() returns Session for null, 0 or any unrecognised
 * code.
 */
package com.brarato.utils

enum class  WxScene(val id: Int, val desc: String) {
    Session(0, "微信"), Timeline(1,"朋友圈"), Favorite(2,"微信收藏");
    companion object {
        fun of(value: Int?): WxScene {
            return when(value) {
                1 -> Timeline
                2 -> Favorite
                else -> Session
            }
        }
    }
}
