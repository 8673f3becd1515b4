/*
 * Remote image identified by a name string; it is shown through loadKey and can be turned into a
 * ServerImage with the same name, file name and extension.
 */
package com.brarato.service.image

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.annotations.SerializedName
import com.brarato.ext.loadKey

/**
 * 在线图片
 */
class URLImage(
        @SerializedName(value = "name", alternate = ["url"])
        var name: String?,
        private var fileName: String?,
        private var extName: String?
) : Image, Parcelable {

    /**
     * thumbnail is not used here; a null or empty name leaves the view untouched.
     */
    override fun loadTo(imageView: ImageView, thumbnail: Float) {
        name?.let {
            if (it.isEmpty()) return
            imageView.loadKey(it)
        }
    }

    override fun server(): ServerImage {
        return ServerImage(extName, fileName, name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(fileName)
        parcel.writeString(extName)
    }

    companion object CREATOR : Parcelable.Creator<URLImage> {
        override fun createFromParcel(input: Parcel): URLImage {
            // Kotlin evaluates arguments from left to right, so the three reads follow the name,
            // fileName, extName order that writeToParcel uses.
            return URLImage(input.readString(), input.readString(), input.readString())
        }

        override fun newArray(size: Int): Array<URLImage?> {
            return arrayOfNulls(size)
        }
    }


}
