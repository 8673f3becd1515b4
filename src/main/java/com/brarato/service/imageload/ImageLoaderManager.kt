package com.brarato.service.imageload

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide

/**
 * Image loading of the older native screens (avatars and house thumbnails in list rows): shows the
 * picture at a URL in an ImageView, through Glide.
 */
class ImageLoaderManager private constructor() {

    /** What to show (url) and where (view). */
    class Options(val view: View, val url: String?)

    /** A view that is no ImageView is left as it is. */
    fun showImage(options: Options) {
        val imageView = options.view as? ImageView ?: return
        Glide.with(imageView).load(options.url).into(imageView)
    }

    companion object {
        private val instance = ImageLoaderManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getDefaultOptions(view: View, url: String?) = Options(view, url)
    }
}
