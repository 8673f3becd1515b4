/*
 * Rewrites each request URL onto the configured host before passing it on.
 */
package com.brarato.base.net.interceptor

import com.brarato.base.cache.Configs

import okhttp3.Interceptor
import okhttp3.Response

class HostInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()
    val request = original.newBuilder()
    val url = original.url.toString()
    // Adding three skips "v1" and the next character; for example, ".../v1/user/info" leaves
    // "user/info".
    val suffix = url.substring(url.indexOf("v1") + 3)
    request.url(Configs.host + suffix)
    return chain.proceed(request.build())
  }
}
