package com.brarato.base.utils

import java.security.MessageDigest

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits: the pay password is sent this way.
 */
object MD5 {
    @JvmStatic
    fun getMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
