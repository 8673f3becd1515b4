/*
 * Turns an OkHttp Request into a curl command string for logging, with method, headers, body and
 * URL, and masks the token header value.
 */
package com.brarato.net.interceptor

import okhttp3.Request

object RetrofitCurlGenerator {
    @Suppress("DefaultLocale")
    fun curlCommandForRequest(request: Request): String {
        var command = ShellCommand("curl", listOf("-X" to request.method))
        val headers = request.headers
        // Adds one -H per distinct name. request.header returns the last value, so a repeated
        // header shows only that value.
        headers.names().forEach { command = command.argument("-H", "'$it: ${headerValue(it, request.header(it))}'") }
        request.body?.let { body ->
            body.contentType()?.let { command = command.argument("-H", "'Content-Type: $it'") }
            if (body.contentLength() != -1L)
                command = command.argument("-H", "'Content-Length: ${body.contentLength()}'")
            command = command.argument("-d" to "'${body.toCommand()}'")
        }
        command = command.argument("-i" to "'${request.url}'")
        return command.toString()
    }

    private fun headerValue(name: String, value: String?): String? =
        if (name.equals("XXX-BRARATO-TOKEN", true)) "██" else value
}
