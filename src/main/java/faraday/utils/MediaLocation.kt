/*
 * Holds a media reference as raw bytes, a local path or a remote URL, and converts it to and from
 * a map keyed "obj", "path" and "url". Whether it counts as remote depends only on url being
 * non-null.
 */
package faraday.utils

import com.brarato.common.UserManager
import java.io.Serializable

/**
 * flutter 参数
 */

class MediaLocation(
    val obj: ByteArray?,
    val path: String?,
    val url: String?
) : Serializable {

    fun isRemote(): Boolean = url != null
    fun isLocal(): Boolean = !isRemote()
    /**
     * This needs url to be null and obj to be set; a location that also has a path still counts as
     * an object.
     */
    fun isObject(): Boolean = isLocal() && obj != null

    companion object {

        fun local(obj: ByteArray?, localPath: String?) = MediaLocation(obj, localPath, null)

        fun obj(obj: ByteArray) = local(obj, null)

        fun path(localPath: String) = local(null, localPath)

        fun remote(url: String): MediaLocation {
            val remoteUrl = UserManager.getDownloadUrl()
            // A relative value such as "img/a.png" with download host H becomes "H/img/a.png".
            // URLs that already start with http are kept unless they are on the static host.
            val fullUrl = if (url.startsWith("http")) {
                if (url.startsWith("http://static.app.example")
                    || url.startsWith("https://static.app.example")
                ) {
                    // swap the static host for the configured download host
                    val index = url.indexOf('/', 8)
                    val key = if (index != -1) {
                        url.substring(0, index)
                    } else {
                        url
                    }
                    url.replace(key, remoteUrl)
                } else {
                    url
                }
            } else {
                "$remoteUrl/$url"
            }
            return MediaLocation(null, null, fullUrl)
        }

        /**
         * A null map or a value of the wrong type leaves that field null; an all-null result
         * counts as local.
         */
        fun convertLocation(value: Map<String, Any>?): MediaLocation {
            return MediaLocation(
                value?.get("obj") as? ByteArray,
                value?.get("path") as? String,
                value?.get("url") as? String
            )
        }

    }

    /**
     * Null fields are left out, so convertLocation on this map rebuilds the same three fields.
     */
    fun getValue(): HashMap<String, Any> {
        val value = HashMap<String, Any>()
        if (obj != null) {
            value["obj"] = obj
        }
        if (path != null) {
            value["path"] = path
        }
        if (url != null) {
            value["url"] = url
        }
        return value
    }

}
