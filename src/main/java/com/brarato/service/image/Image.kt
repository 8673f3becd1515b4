/*
 * Contract for images that load into an ImageView and travel in a Parcel.
 */
package com.brarato.service.image

import android.os.Parcelable
import android.widget.ImageView

/**
 * 图片帮助类
 */
interface Image : Parcelable {

    /**
     * 加载到控件
     *
     * @param imageView 指定的imageView
     * @param thumbnail 加载缩减图比例
     */
    fun loadTo(imageView: ImageView, thumbnail: Float = 0.5f)

    /**
     * 转成服务器图片
     * 目前只有[URLImage]能转，其他的直接返回null
     */
    fun server(): ServerImage? = null

    /**
     * 获取PDFURL
     */
    fun pdf(): String? {
        if (this !is URLImage) {
            return null
        }

        val name: String? = this.name

        if (name != null) {
            return if (name.contains(".pdf", true)) {
                if (!name.startsWith("http")) {
                    "https://static.company.example/$name"
                } else {
                    name
                }
            } else {
                null
            }
        }

        return null
    }

}
