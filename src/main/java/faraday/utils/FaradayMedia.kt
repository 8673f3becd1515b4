/*
 * Wraps one media item as a type plus a location (in-memory bytes, a local path or a remote url)
 * and a mutable map of extras that travels with it. The nested Image, Video, PDF and Audio objects
 * build instances, and the companion parsers build them from server text, JSON objects, Flutter
 * maps and ServerImage, choosing the type from the file extension. The class is also its own Gson
 * adapter, writing and reading only name, url, fileName and extName. Parcel transport goes through
 * Creator, which must read fields in the same order writeToParcel writes them. copyPrefix, put and
 * set change this instance's extras and return the same object, not a copy.
 */
package faraday.utils

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.brarato.R
import com.brarato.ext.getString
import com.brarato.ext.loadByte
import com.brarato.ext.loadUri
import com.brarato.image.ServerImage
import java.io.Serializable
import java.lang.reflect.Type
import java.util.UUID

/**
 * Gson uses this class's own serialize and deserialize whenever it meets a FaradayMedia value.
 */
@JsonAdapter(FaradayMedia::class)
data class FaradayMedia(
    val type: FaradayMediaType,
    val location: MediaLocation,
    private val ext: HashMap<String, Any?> = HashMap()
) : Serializable, Parcelable, JsonSerializer<FaradayMedia>, JsonDeserializer<FaradayMedia> {

    /**
     * Computed once at construction; location is a val, so these never change for an instance.
     */
    val isRemote = location.isRemote()
    val isLocal = location.isLocal()
    val isObject = location.isObject()
    val obj = location.obj
    val path = location.path
    val url = location.url

    val isImage = type == FaradayMediaType.IMAGE
    val isVideo = type == FaradayMediaType.VIDEO
    val isPDF = type == FaradayMediaType.PDF
    val isAudio = type == FaradayMediaType.AUDIO

    /**
     * A read-only view over the same backing map, so later put or set calls show through it.
     */
    val extras: Map<String, Any?> get() = ext

    /**
     * Images try bytes, then local path, then url, and the first matching case wins. PDFs show a
     * fixed icon, videos draw their "thumbnail" extra, and audio leaves the view unchanged.
     */
    fun loadTo(imageView: ImageView, scale: Float = 0.5f) {
        when (type) {
            FaradayMediaType.IMAGE -> {
                when {
                    isObject -> imageView.loadByte(obj, scale)
                    isLocal -> imageView.loadUri(path, scale)
                    isRemote -> imageView.loadUri(url, scale)
                }
            }
            FaradayMediaType.PDF -> {
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                imageView.setImageResource(R.drawable.icon_pdf)
            }
            FaradayMediaType.VIDEO -> {
                // The thumbnail is either another FaradayMedia, drawn recursively, or a map shaped
                // like the value output with a nested "location" map. A map with any non-String
                // key is ignored.
                when (val thumbnail = ext["thumbnail"]) {
                    is FaradayMedia -> thumbnail.loadTo(imageView, scale)
                    is Map<*, *> -> {
                        val hasStringKeys = thumbnail.keys.all { it is String }
                        if (hasStringKeys) {
                            @Suppress("UNCHECKED_CAST")
                            thumbnail as Map<String, Any?>
                            val location = thumbnail["location"]
                            val locationMap: Map<String, Any?>? = if (location is Map<*, *>) {
                                if (location.keys.all { it is String }) location as Map<String, Any?> else null
                            } else null
                            val path = locationMap?.get("path") as? String
                            val url = locationMap?.get("url") as? String
                            // A local path is preferred over the url when the thumbnail map has
                            // both.
                            imageView.loadUri(path ?: url, scale)
                        }

                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    // Gives local media a generated upload name under the given prefix.
    fun copyPrefix(namePrefix: String): FaradayMedia {
        // Remote media keeps its extras untouched, so a remote item never gets a generated name.
        if (isRemote) return this
        val extName = when (type) {
            FaradayMediaType.IMAGE -> "png"
            FaradayMediaType.VIDEO -> "mp4"
            FaradayMediaType.PDF -> "pdf"
            FaradayMediaType.AUDIO -> "mp3"
        }
        // For example, prefix "avatars" on an image gives "avatars/<random uuid>.png", and each
        // call draws a fresh UUID. The same string goes into name, url and fileName, which is what
        // serialize later emits.
        val fileName = "$namePrefix/${UUID.randomUUID()}.$extName"
        ext["namePrefix"] = namePrefix
        ext["name"] = fileName
        ext["url"] = fileName
        ext["fileName"] = fileName
        ext["extName"] = extName
        return this
    }

    fun put(addition: Map<String, Any?>?): FaradayMedia {
        if (addition != null) {
            // Keys already present are overwritten by the addition's values, and a null addition
            // is ignored.
            ext.putAll(addition)
        }
        return this
    }

    fun put(vararg pair: Pair<String, Any?>): FaradayMedia {
        // If the same key appears twice among the pairs, the last pair wins.
        ext.putAll(mapOf(*pair))
        return this
    }

    operator fun get(key: String): Any? = ext[key]

    /**
     * Unlike put, this only accepts non-null values.
     */
    operator fun set(key: String, value: Any) {
        ext[key] = value
    }

    /**
     * Gives null when the key is absent or the stored value is not a T. Being reified, only the
     * erased class is checked for generic T.
     */
    inline fun <reified T> find(key: String): T? = get(key) as? T

    /**
     * Builds the map handed to Flutter, with type as its enum ordinal, which fromFlutter reads
     * back as a number.
     */
    val value: HashMap<String, Any?>
        get() {
            val location = location.getValue()
            // This is the same map, not a copy. A FaradayMedia thumbnail is therefore replaced by
            // its map form inside this instance's extras, and later loadTo calls take the Map
            // branch.
            val ext = ext
            val thumbnail = ext["thumbnail"]
            if (thumbnail is FaradayMedia) {
                ext["thumbnail"] = thumbnail.value
            }
            return hashMapOf<String, Any?>(
                "location" to location,
                "type" to type.ordinal,
                "ext" to ext
            )
        }

    /**
     * No file descriptors are written, hence zero.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the type name, then the serialized location, then the extras count, then each key and
     * value. Creator reads them back in exactly this order. Parcel.writeValue throws at runtime
     * for extras of types it cannot write.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeSerializable(location)
        dest.writeInt(ext.size)

        for ((k, v) in ext) {
            dest.writeString(k)
            dest.writeValue(v)
        }
    }

    override fun serialize(
        src: FaradayMedia?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {

        // A null source becomes an empty JSON object rather than JSON null.
        if (src == null) {
            return JsonObject()
        } else {
            // Falls back to the url extra when there is no name. The chosen string fills both
            // "name" and "url", and missing keys are written as JSON null.
            var name = src["name"] as? String
            if (name == null) {
                name = src["url"] as? String
            }
            val jsonObject = JsonObject()
            jsonObject.addProperty("name", name)
            jsonObject.addProperty("url", name)
            jsonObject.addProperty("fileName", src["fileName"] as? String)
            jsonObject.addProperty("extName", src["extName"] as? String)
            return jsonObject
        }

    }

    /**
     * Type and location are not stored in the JSON, so both are rebuilt from the url or name and
     * its extension.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FaradayMedia? {
        // asJsonObject throws if the element is not an object. A null element returns null.
        val jsonObject = json?.asJsonObject
        if (jsonObject != null) {
            var name = jsonObject.getString("name")
            val url = jsonObject.getString("url")
            val fileName = jsonObject.getString("fileName")
            // The url takes precedence over the name. When getString gives null for both, no media
            // is produced.
            name = if (url != null) {
                url
            } else if (name == null) {
                return null
            } else {
                name
            }
            // For example, "docs/a.pdf" gives "pdf" and thus a remote PDF. A name with no dot
            // yields the whole string, which falls through to an image.
            val extName = name.substringAfterLast(".")
            return remote(name, extName).put("name" to name, "url" to name, "fileName" to fileName, "extName" to extName)
        } else {
            return null
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FaradayMedia> = Creator()

        private fun remote(url: String, ext: String): FaradayMedia {
            // The match is case-sensitive, so "MP4" becomes an image. Any unrecognised extension
            // becomes an image, and only images also get a "name" extra.
            return when (ext) {
                "mp4" -> Video.remote(url)
                "aac", "mp3", "wav", "m4a", "ogg", "flac" -> Audio.remote(url)
                "pdf" -> PDF.remote(url)
                else -> Image.remote(url).put("name" to url)
            }
        }

        private fun fromURL(url: String): FaradayMedia {
            val arr = url.split("?").first().split(".")
            val ext = arr.last()
            return (
                    if (url.contains("storage")) {
                        if (ext == "mp4") {
                            Video.local(url)
                        } else if (ext == "pdf") {
                            PDF.local(url)
                        } else if (arrayOf("mp3", "wav", "aac", "m4a", "ogg", "flac").contains(ext)) {
                            Audio.local(url)
                        } else {
                            Image.local(null, url)
                        }
                    } else remote(url, ext)
                    ).put("ext" to ext, "extName" to ext)
        }

        private fun fromJSON(obj: JsonObject): FaradayMedia {
            // The name falls back to url, then to an empty string.
            val name = obj.getString("name") ?: obj.getString("url") ?: ""

            val fileName = obj.getString("fileName") ?: ""
            val extName = obj.getString("extName") ?: ""
            // The extName from the JSON overwrites the one fromURL derived, including when the
            // JSON lacks it and the value is "".
            return fromURL(name).put(
                "name" to name,
                "url" to name,
                "fileName" to fileName,
                "extName" to extName
            )
        }

        fun fromFlutter(value: Map<String, Any>): FaradayMedia {
            // Maps with any non-String key are dropped, so their extras or location are ignored.
            val ext = value["ext"].let { if (it is Map<*, *> && it.keys.all { k -> k is String }) it as Map<String, Any?> else null }
            val location = value["location"].let { if (it is Map<*, *> && it.keys.all { k -> k is String }) it else null }
            val obj = location?.get("obj") as? ByteArray
            val path = location?.get("path") as? String
            val url = location?.get("url") as? String

            // Codes 0 to 3 mean image, video, PDF and audio, and a url wins over local data. The
            // number must arrive as an Int, because a Long 0 does not equal 0 here. An image may
            // be built with neither bytes nor path; the other types throw unless they have a url
            // or a path.
            val type = when (value["type"]) {
                0 -> if (url != null) Image.remote(url) else Image.local(obj, path)
                1 -> if (url != null) Video.remote(url) else if (path != null) Video.local(path) else null
                2 -> if (url != null) PDF.remote(url) else if (path != null) PDF.local(path) else null
                3 -> if (url != null) Audio.remote(url) else if (path != null) Audio.local(path) else null
                else -> null
            }
            val media = (type ?: throw IllegalArgumentException("Unsupported media type or both url and local path is null!"))
            if (ext != null) {
                media.put(ext)
            }
            return media
        }

        /** What the server keeps as one text: a JSON list (of objects or urls), or urls split by ','. */
        fun fromServer(value: String?): List<FaradayMedia> {
            // Null, empty or whitespace-only input yields an empty list.
            if (value.isNullOrBlank()) return emptyList()
            if (value.trim().startsWith("[")) {
                return com.google.gson.JsonParser.parseString(value).asJsonArray.map {
                    // Non-object elements are read with asString, which throws for arrays or
                    // nested non-primitive values.
                    if (it.isJsonObject) fromJSON(it.asJsonObject) else fromURL(it.asString)
                }
            }
            // For example, "a.png, b.mp4," gives two items, an image and a video, and the trailing
            // empty piece is dropped.
            return value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.map { fromURL(it) }
        }

        fun from(serverImage: ServerImage): FaradayMedia {
            // Missing fields become empty strings, and the result is always a remote image.
            val name = serverImage.name ?: ""
            val fileName = serverImage.fileName ?: ""
            val extName = serverImage.extName ?: ""
            return Image.remote(serverImage.name ?: ""
            ).put("name" to name, "url" to name, "fileName" to fileName, "extName" to extName)
        }
    }

    object Image {
        /**
         * Either the bytes or the path may be null; MediaLocation.local receives both as given.
         */
        fun local(image: ByteArray?, imagePath: String?): FaradayMedia {
            val location = MediaLocation.local(
                image, imagePath
            )
            return FaradayMedia(
                FaradayMediaType.IMAGE,
                location
            )
        }

        fun remote(url: String): FaradayMedia {
            val location = MediaLocation.remote(url)
            return FaradayMedia(
                FaradayMediaType.IMAGE,
                location
            )
        }
    }

    object Video {

        /**
         * Local video, PDF and audio are always path-based; only images can carry raw bytes.
         */
        fun local(localPath: String): FaradayMedia {
            val location = MediaLocation.path(localPath)
            return FaradayMedia(
                type = FaradayMediaType.VIDEO,
                location
            )
        }

        fun remote(url: String): FaradayMedia {
            val location = MediaLocation.remote(url)
            return FaradayMedia(
                type = FaradayMediaType.VIDEO,
                location
            )
        }
    }

    object PDF {

        fun local(localPath: String): FaradayMedia {
            val location = MediaLocation.path(localPath)
            return FaradayMedia(
                type = FaradayMediaType.PDF,
                location
            )
        }

        fun remote(url: String): FaradayMedia {
            val location = MediaLocation.remote(url)
            return FaradayMedia(
                type = FaradayMediaType.PDF,
                location
            )
        }
    }

    object Audio {
        fun local(localPath: String): FaradayMedia {
            return FaradayMedia(
                type = FaradayMediaType.AUDIO,
                location = MediaLocation.path(localPath)
            )
        }

        fun remote(url: String): FaradayMedia {
            return FaradayMedia(
                type = FaradayMediaType.AUDIO,
                location = MediaLocation.remote(url)
            )
        }
    }

    /**
     * Mirrors writeToParcel step by step. The non-null assertions and valueOf throw if the parcel
     * holds a null or an unknown type name.
     */
    class Creator : Parcelable.Creator<FaradayMedia> {

        override fun createFromParcel(source: Parcel): FaradayMedia {
            val type = FaradayMediaType.valueOf(source.readString()!!)
            val location = source.readSerializable() as MediaLocation
            val extSize = source.readInt()

            // Pre-sizes the map to the count written by writeToParcel.
            val ext = HashMap<String, Any?>(extSize)
            repeat(extSize) {
                // This class's loader lets readValue rebuild Parcelable extras such as a
                // FaradayMedia thumbnail.
                ext[source.readString()!!] = source.readValue(FaradayMedia::class.java.classLoader)
            }

            return FaradayMedia(type, location, ext)
        }

        override fun newArray(size: Int): Array<FaradayMedia?> = arrayOfNulls(size)

    }

}
