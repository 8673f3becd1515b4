/*
 * Server-side image record that Gson builds through its own deserializer, which fills blank fields
 * from the other fields, and that can also be parcelled. The name setter copies its value into
 * url, so any code that sets both must set name first.
 */
package com.brarato.service.image

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.brarato.ext.getString
import java.io.Serializable
import java.lang.reflect.Type

/**
 * 服务器图片
 */
@JsonAdapter(ServerImage::class)
class ServerImage private constructor() : Parcelable, Serializable, JsonDeserializer<ServerImage> {

    // 设置name时同步更新url
    var name: String? = null
        set(value) {
            field = value
            url = value
        }
    var extName: String? = null
    var fileName: String? = null

    private var url: String? = null

    constructor(extName: String?, fileName: String?, name: String?) : this() {
        this.extName = extName
        this.fileName = fileName
        this.name = name
        url = name
    }

    /**
     * Because of the JsonAdapter annotation, Gson calls this on an instance made with the private
     * constructor. For example, {"url":"p/a.jpg"} gives name, url and fileName "p/a.jpg" and
     * extName "jpg"; a name with no dot makes extName the whole name.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ServerImage {
        val image = ServerImage()

        json.asJsonObject.run {
            image.name = this.getString("name")
            // This must follow the name line: setting name overwrote url, and this line restores
            // the value the server sent.
            image.url = this.getString("url")
            image.fileName = this.getString("fileName")
            image.extName = this.getString("extName")
        }

        if (image.name.isNullOrEmpty()) {
            if (!image.url.isNullOrEmpty()) {
                image.name = image.url
            }
        }

        if (image.fileName.isNullOrEmpty()) {
            image.fileName = image.name
        }

        if (image.extName.isNullOrEmpty()) {
            image.extName = image.name?.substringAfterLast(".")
        }

        return image
    }

    constructor(parcel: Parcel) : this() {
        extName = parcel.readString()
        fileName = parcel.readString()
        // The read order matches writeToParcel; url is read after name so that the setter's copy
        // is replaced by the stored url.
        name = parcel.readString()
        url = parcel.readString()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(extName)
        parcel.writeString(fileName)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerImage> {
        override fun createFromParcel(parcel: Parcel): ServerImage {
            return ServerImage(parcel)
        }

        override fun newArray(size: Int): Array<ServerImage?> {
            return arrayOfNulls(size)
        }
    }
}
