package com.brarato.base.widget.photoview

import android.content.Context
import android.util.AttributeSet

/**
 * The base module's zoomable image view (pop_media_preview): the PhotoView library's view under
 * the module's own package.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.github.chrisbanes.photoview.PhotoView(context, attrs)
