/*
 * Local image addressed by a Uri; it is loaded through Glide with a thumbnail ratio and parcelled
 * by writing the Uri itself.
 */
package com.brarato.service.image

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.brarato.R
import com.brarato.ext.filePath
import java.io.File

/**
 * Uri 图片
 */
class UriImage(var uri: Uri) : Image, Parcelable {

    /**
     * Returns null whenever the filePath extension finds no path for the Uri, so callers must
     * handle a missing file.
     */
    fun file(): File? {
        val path = uri.filePath
        return if (path != null) File(path) else null
    }

    /**
     * The thumbnail ratio, 0.5 by default from Image, lets Glide show a reduced copy first; a
     * failed load shows ic_img_failed.
     */
    override fun loadTo(imageView: ImageView, thumbnail: Float) {
        Glide.with(imageView.context)
                .load(uri)
                .thumbnail(thumbnail)
                .error(R.drawable.ic_img_failed)
                .into(imageView)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
    }

    companion object CREATOR : Parcelable.Creator<UriImage> {
        override fun createFromParcel(input: Parcel): UriImage {
            return UriImage(input.readParcelable(UriImage::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<UriImage?> {
            return arrayOfNulls(size)
        }
    }

}
