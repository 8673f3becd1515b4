/*
 * Rewrites every request URL onto Environment.host, except sse hosts and report-server URLs, which
 * pass through unchanged.
 */
package com.brarato.net.interceptor

import com.brarato.net.Environment

import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        val hostUrl = request.url.toString()

        if (hostUrl.startsWith("http://sse") || hostUrl.startsWith("https://sse")){
            return chain.proceed(builder.build())
        }

        if (hostUrl.contains("report-server")) {
            return chain.proceed(builder.build())
        }

        // Keeps what follows "v1/". For example, .../api/v1/user/info gives user/info, which is
        // appended directly to the host.
        val path = hostUrl.substring(hostUrl.indexOf("v1") + 3)
        builder.url(Environment.host + path)
        return chain.proceed(builder.build())
    }
}
