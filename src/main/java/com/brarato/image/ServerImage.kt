/*
 * Image reference parsed from the server's JSON by its own Gson deserializer and passed between
 * components as Parcelable or Serializable. Setting name also copies it into url, so every write
 * of url must come after name.
 */
package com.brarato.image

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import com.brarato.ext.getString

import java.io.Serializable
import java.lang.reflect.Type

@JsonAdapter(ServerImage::class)
class ServerImage private constructor() : Parcelable, Serializable, JsonDeserializer<ServerImage> {
    var extName: String? = null
    var fileName: String? = null
    var name: String? = null
        set(value) {
            field = value
            url = value
        }
    var url: String? = null

    constructor(extName: String?, fileName: String?, name: String?) : this() {
        this.extName = extName
        this.fileName = fileName
        this.name = name
        this.url = name
    }

    /**
     * Fills gaps in order: name falls back to url, fileName to name, and extName to the text after
     * the last dot in name. Example: only url "a/b.jpg" gives name and fileName "a/b.jpg" and
     * extName "jpg".
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ServerImage {
        return ServerImage().apply {
            val jsonObj: JsonObject = json.asJsonObject
            name = jsonObj.getString("name")
            // Runs after name so the JSON url replaces the copy made by the name setter.
            url = jsonObj.getString("url")
            fileName = jsonObj.getString("fileName")
            extName = jsonObj.getString("extName")
            if (name.isNullOrEmpty() && url.isNullOrEmpty().not()) {
                name = url
            }
            if (fileName.isNullOrEmpty()) {
                fileName = name
            }
            if (extName.isNullOrEmpty()) {
                extName = name?.substringAfterLast(".")
            }
        }
    }

    /**
     * Reads in the exact order writeToParcel writes; url comes after name so its own value wins
     * over the setter's copy.
     */
    constructor(parcel: Parcel) : this() {
        extName = parcel.readString()
        fileName = parcel.readString()
        name = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(extName)
        parcel.writeString(fileName)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServerImage> {
        override fun createFromParcel(parcel: Parcel): ServerImage = ServerImage(parcel)

        override fun newArray(size: Int): Array<ServerImage?> = arrayOfNulls(size)
    }
}
