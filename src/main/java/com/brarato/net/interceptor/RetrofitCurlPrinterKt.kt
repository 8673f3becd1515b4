@file:JvmName("RetrofitCurlPrinterKt")

package com.brarato.net.interceptor

import java.nio.charset.Charset

import okhttp3.RequestBody

import okio.Buffer

private val UTF8 = Charset.forName("UTF-8")

/**
 * Returns this [okhttp3.RequestBody] as a [String] without modifying the
 * [okhttp3.RequestBody].
 */
fun RequestBody.toCommand(): String {
    // The body is written into a fresh buffer, so the request itself is not read from.
    val buffer = Buffer().also { writeTo(it) }

    // Falls back to UTF-8 when there is no content type or no charset parameter.
    val charset: Charset = this.contentType()?.charset(UTF8) ?: UTF8

    return buffer.readString(charset)
}
