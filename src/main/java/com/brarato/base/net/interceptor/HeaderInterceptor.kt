/*
 * Rebuilds each outgoing request with a common set of headers before passing it on. The values are
 * read from the user cache and configs on every call, so each request carries the current token
 * and IDs. The tid header joins a client type marker, the client version, the Android ID, the
 * company ID and the user ID with dashes.
 */
package com.brarato.base.net.interceptor

import android.provider.Settings

import com.brarato.base.cache.Configs
import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val original = chain.request()
    val request = original.newBuilder()
        .method(original.method, original.body)
        .url(original.url)
        .apply { headers().forEach { (name, value) -> header(name, value) } }
        .build()
    return chain.proceed(request)
  }

  /**
   * 构造通用 header
   */
  private fun headers(): Headers {
    return Headers.Builder()
        .add("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
        .add("Accept-Language", "zh-CN")
        .add("charset", "UTF-8")
        .add("XXX-BRARATO-TOKEN", UserCache.token)
        .add("tid", getTid())
        .add("User-Agent", Configs.userAgent)
        .build()
  }

  /**
   * TID说明：
   * D 端类型
   * 客户端版本号
   * 设备ID
   * CID 组织ID
   * UID 用户ID
   */
  private fun getTid(): String {
    return "D-${Configs.version}-${getDeviceId()}-${UserCache.companyId}-${UserCache.userId}"
  }

  /**
   * 读取 Android id
   */
  private fun getDeviceId(): String {
    val ctx = AppProvider.context
    return Settings.Secure.getString(ctx.contentResolver, Settings.Secure.ANDROID_ID)
  }
}
