/*
 * OkHttp interceptor that logs each call under the NET tag. intercept first logs the request as a
 * curl command from RetrofitCurlGenerator. logResponse then proceeds with the chain, timing the
 * call and logging status, headers and, if it is plain text, the body. The body is read from a
 * peeked, cloned buffer so the response stays readable downstream. printBody splits long bodies
 * into 1000-character log lines.
 */
package com.brarato.net.interceptor

import android.util.Log

import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.promisesBody

import okio.Buffer

class LoggerInterceptor : Interceptor {
    private val TAG = "NET"
    private val UTF8 = Charset.forName("UTF-8")

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.i(TAG, "==> CURL COMMAND: ${request.url}")
        Log.i(TAG, RetrofitCurlGenerator.curlCommandForRequest(request) + "\n")
        Log.i(TAG, "==> END CURL COMMAND")
        return logResponse(chain, request)
    }

    private fun logRequest(chain: Interceptor.Chain, request: Request) {
        val requestBody = request.body
        val connection = chain.connection()
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        var requestStartMessage = "--> ${request.method} ${request.url} $protocol"
        Log.i(TAG, requestStartMessage)

        if (requestBody != null) {

            if (requestBody.contentType() != null) {
                val msg = "Content-Type: ${requestBody.contentType()}"
                Log.i(TAG, msg)
            }

            if (requestBody.contentLength() != -1L) {
                val msg = "Content-Length: ${requestBody.contentLength()}"
                Log.i(TAG, msg)
            }
        }

        val headers = request.headers
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            if (!name.equals("Content-Type", true) &&
                !name.equals("Content-Length", true)
            ) {
                // The token value is masked. Content-Type and Content-Length are skipped here
                // because they were already logged from the body.
                val value = if (name.equals("XXX-BRARATO-TOKEN", true)) "██" else headers.value(i)
                val msg = "$name: $value"
                Log.i(TAG, msg)
            }
        }

        if (requestBody == null) {
            Log.i(TAG, "--> END ${request.method}")
            return
        }

        // Compressed bodies are not decoded, so only the end marker is logged.
        if (bodyEncoded(request.headers)) {
            Log.i(TAG, "--> END ${request.method} (encoded body omitted)")
            return
        }

        val buffer = Buffer().also {
            requestBody.writeTo(it)
        }

        if (buffer.isPlaintext()) {
            printBody(buffer.clone().readString(UTF8))
            Log.i(TAG, "--> END ${request.method} (${requestBody.contentLength()}-byte body)")
        } else {
            Log.i(
                TAG,
                "--> END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)"
            )
        }
    }

    private fun logResponse(chain: Interceptor.Chain, request: Request): Response {
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            Log.i(TAG, "<-- HTTP FAILED: $e")
            // I/O failures are rethrown as they are. Any other failure is wrapped in an
            // IOException that keeps the original as its cause.
            if (e is IOException) throw e
            throw IOException(e.toString(), e)
        }

        val endNs = System.nanoTime()
        val tookMs = TimeUnit.NANOSECONDS.toMillis(endNs - startNs)
        // Read before the body is buffered below. A value of -1 means unknown length and still
        // allows printing; only 0 skips it.
        val contentLength = response.body!!.contentLength()

        val url = response.request.url.toString()
        val responseStartMessage =
            "<-- ${response.code} ${response.message} $url (${tookMs}ms)"
        Log.i(TAG, responseStartMessage)

        val headers = response.headers
        for (i in 0 until headers.size) {
            val msg = "${headers.name(i)}: ${headers.value(i)}"
            Log.i(TAG, msg)
        }

        // False for HEAD requests and for statuses such as 204 and 304 that carry no body, so
        // nothing is read.
        if (!response.promisesBody()) {
            Log.i(TAG, "<-- END HTTP")
            return response
        }

        if (bodyEncoded(response.headers)) {
            Log.i(TAG, "<-- END HTTP (encoded body omitted)")
            return response
        }

        val source = response.body!!.source()
        // Pulls the whole body into the source's buffer without consuming it, so the caller still
        // reads the full body later. The whole body is held in memory.
        source.request(Long.MAX_VALUE)
        val buffer = source.buffer

        if (!buffer.isPlaintext()) {
            Log.i(TAG, "")
            Log.i(TAG, "<-- END HTTP (binary ${buffer.size}-byte body omitted)")
            return response
        }

        if (contentLength != 0L) {
            Log.i(TAG, "")
            // The clone is read so the peeked bytes stay in the source buffer for the real
            // consumer.
            printBody(buffer.clone().readString(UTF8))
        }

        Log.i(TAG, "<-- END HTTP (${buffer.size}-byte body)")
        return response
    }

    /**
     * 判断buffer类型是不是 压缩类型 ，如果不是，说明可以进行打印
     */
    private fun Buffer.isPlaintext(): Boolean {
        try {
            val prefix = Buffer()
            // Checks at most the first 64 bytes and at most 16 code points of them. One ISO
            // control character that is not whitespace, such as a NUL byte, makes the buffer count
            // as binary.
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

    /**
     * content-encoding 是不是 压缩类型
     */
    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // A missing header, or identity in any letter case, means an unencoded body. gzip or any
        // other value means encoded.
        return contentEncoding != null && !contentEncoding.equals("identity", true)
    }

    /**
     * 很大的参数 分段打印
     */
    private fun printBody(body: String) {
        val c = body.toCharArray()
        // Example: 2500 characters give iMax 2 and remainder 500, so the chunks are 0–1000,
        // 1000–2000 and 2000–2500. An exact multiple such as 2000 ends with an empty final chunk.
        val iMax = body.length / 1000
        val iRemainder = body.length % 1000
        for (i in 0 until (iMax + 1)) {
            val start = i * 1000
            val end =
                if (iMax == i) start + iRemainder else start + 1000
            Log.i(TAG, String(c.copyOfRange(start, end)))
        }
    }
}
