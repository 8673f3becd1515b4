/*
 * Passes each request through and, on a 401 response, opens the login screen in a fresh task,
 * clears the user cache, and returns the response with a login-required message.
 */
package com.brarato.base.net.interceptor

import android.content.Intent
import android.net.Uri

import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider

import okhttp3.Interceptor
import okhttp3.Response

class Handle401Interceptor : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val req = chain.request()
    val resp = chain.proceed(req)
    if (resp.code == 401) {
      reLogin()
      return resp.newBuilder()
          .message("用户没有登录, 请登录系统！")
          .build()
    }
    return resp
  }

  private fun reLogin() {
    val app = AppProvider.context
    with(app) {
      // 跳转登录页面
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse("login://app.example")
      intent.setPackage(packageName)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
      // NEW_TASK is required when starting an activity from a non-activity context; with
      // CLEAR_TASK, any existing task is cleared first.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(intent)
    }
    // 清理缓存
    UserCache.clear()
  }
}
