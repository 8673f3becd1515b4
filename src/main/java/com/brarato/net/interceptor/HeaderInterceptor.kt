/*
 * OkHttp interceptor that rebuilds each request with a fixed header set and turns failures into
 * exceptions. headers() reads the cached token, ids and device type on every call, while the
 * User-Agent is built lazily once per instance. A network I/O error surfaces as ConnectException,
 * and an HTTP 401 surfaces as TokenInvalidException.
 */
package com.brarato.net.interceptor

import com.brarato.App
import com.brarato.base.cache.Configs
import com.brarato.base.cache.UserCache
import com.brarato.net.TokenInvalidException

import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.nio.charset.Charset

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val builder = request.newBuilder()
        builder.method(request.method, request.body)
        builder.url(request.url)
        // The fixed set below replaces the original request's headers of the same names; its other
        // headers are kept.
        headers().forEach { (name, value) -> builder.header(name, value) }

        val token = request.header("XXX-BRARATO-TOKEN")
        // Applied after the fixed set, so a token already present on the request wins over the one
        // from UserCache.
        token?.run { builder.header("XXX-BRARATO-TOKEN", this) }

        val response = try {
            chain.proceed(builder.build())
        } catch (e: IOException) {
            // ConnectException is itself an IOException, so callers still see an I/O failure. Only
            // the message is kept; the original exception is not attached.
            throw ConnectException(e.message)
        }
        if (response.code == 401) {
            // Closed before throwing, because no caller receives this response and so none could
            // release its connection.
            response.close()
            throw TokenInvalidException()
        }
        return response
    }

    private fun RequestBody.filterEmoji(): RequestBody {
        val utf8 = Charset.forName("UTF-8")
        val buffer = Buffer().also { writeTo(it) }

        return if (!buffer.isPlaintext()) this else {

            val clone = buffer.clone()
            val text = clone.readString(utf8)

            // Removes every code point above the Basic Multilingual Plane (surrogate pairs in
            // UTF-16) and rebuilds the body with the same content type. Binary bodies are returned
            // unchanged.
            val filtered = text.replace("[^\\u0000-\\uFFFF]".toRegex(), "")

            return filtered.toRequestBody(contentType())
        }
    }

    private fun headers(): Headers {
        return Headers
            .Builder()
            .apply {
                add("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                add("Accept-Language", "zh-CN")
                add("charset", "UTF-8")
                add("XXX-BRARATO-TOKEN", UserCache.getToken())
                add("tid", getTid())
                add("User-Agent", userAgent)
                add("deviceType", App.instance.deviceType)
            }
            .build()
    }

    private val userAgent: String by lazy {
        // Evaluating the lazy value also writes the version code into Configs, once, the first
        // time a header set is built.
        Configs.versionCode = 10695
        "Brarato/11.1.4 (com.brarato;${customModeString} build:10695; Android)"
    }

    private val customModeString: String by lazy { "" }

    private fun getTid(): String =
        "D-11.1.4-" + App.instance.getDeviceId + "-" + UserCache.companyId + "-" + UserCache.userId

    /**
     * 判断buffer类型是不是 压缩类型 ，如果不是，说明可以进行打印
     */
    private fun Buffer.isPlaintext(): Boolean {
        try {
            val prefix = Buffer()
            val byteCount = if (size < 64) size else 64L
            copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            // Truncated UTF-8 sequence.
            return false
        }
    }
}
