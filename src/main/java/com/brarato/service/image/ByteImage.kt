/*
 * Image backed by raw encoded bytes, which are decoded into a Bitmap when shown and written whole
 * into a Parcel.
 */
package com.brarato.service.image

import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.brarato.R

/**
 * Byte 图片
 */
class ByteImage(private val byteArray: ByteArray) : Image {

    /**
     * Decoding runs on the calling thread at every call, before Glide gets the Bitmap; a failed
     * load shows ic_img_failed.
     */
    override fun loadTo(imageView: ImageView, thumbnail: Float) {
        Glide.with(imageView.context)
                .load(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size))
                .thumbnail(thumbnail)
                .error(R.drawable.ic_img_failed)
                .into(imageView)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads the single array back with createByteArray, so the write and the read
     * stay one field each.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(byteArray)
    }

    companion object CREATOR : Parcelable.Creator<ByteImage> {
        override fun createFromParcel(input: Parcel): ByteImage {
            return ByteImage(input.createByteArray())
        }

        override fun newArray(size: Int): Array<ByteImage?> {
            return arrayOfNulls(size)
        }
    }


}
