/*
 * Holds an image that comes either from a URL or from a local path. Each factory sets exactly one
 * field and leaves the other null.
 */
package com.brarato.ui.form.model

/**
 * 可编辑的图片对象
 */
class EditImage {
    /**
     * Both fields are mutable and start null, so an instance built directly has no source.
     */
    var imageUrl: String? = null
    var localPath: String? = null

    companion object {
        /**
         * 本地图片
         */
        fun local(localPath: String): EditImage =
            EditImage().apply {
                this.localPath = localPath
            }

        /**
         * 网络图片
         */
        fun url(url: String): EditImage =
            EditImage().apply {
                this.imageUrl = url
            }
    }
}
