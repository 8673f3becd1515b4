/*
 * Converts exceptions from network coroutines into NetError values and displays them. As a
 * coroutine exception handler, it receives uncaught exceptions and disables the fallback toast
 * when the context holds a FaradayContext element. handleError can also be called directly. Each
 * call overwrites the shared error field with the newly mapped error.
 */
package com.brarato.net

import com.google.gson.Gson
import com.google.gson.stream.MalformedJsonException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.KotlinNullPointerException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException
import retrofit2.Response

object NetErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Holds the last handled error; it is null when an empty error body yields no NetError.
     */
    var error: NetError? = null

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        handleError(exception, context[FaradayContext.Key] == null)
    }

    fun handleError(throwable: Throwable, toast: Boolean = true) {
        error = when (throwable) {
            is HttpException -> error(throwable)
            is KotlinNullPointerException -> NetError("0", "")
            is UnknownHostException -> NetError("0", "网络连接失败，请检查您的网络！")
            is SocketTimeoutException -> NetError("0", "网络连接超时，请检查您的网络！")
            is ConnectException -> NetError("0", "网络故障，请检查手机网络后重试")
            is MalformedJsonException -> NetError(
                "0",
                if (!Environment.isOnline()) "当前为测试环境，请连接内部网络！" else "服务器返回了异常数据，请稍后再试"
            )

            is TokenInvalidException -> NetError("TOKEN_INVALID", "登录状态已过期，请重新登录！")

            else -> NetError("0", throwable.message ?: "未知错误！")
        }
        error?.show(toast)
    }

    /**
     * 400, 401 and 403 carry a JSON error body, and 500 and 502 get a fixed message. Any other
     * status uses the status code and the exception message.
     */
    private fun error(e: HttpException): NetError? {
        val response = e.response()

        return when (response?.code()) {
            400, 401, 403 -> {
                error(response!!)
            }

            500, 502 -> {
                NetError(response?.code().toString(), "服务器正在升级，请稍后再试")
            }

            else -> NetError(response?.code().toString(), e.message())
        }
    }

    /**
     * Gson fills errorCode, message, reqId and data by field name, and an empty body gives null,
     * so nothing is shown. If parsing fails, the status code and HTTP reason phrase are used
     * instead.
     */
    private fun error(response: Response<*>): NetError? {
        return try {
            val gson = Gson()
            val json = response.errorBody()?.string() ?: ""
            gson.fromJson(json, NetError::class.java)
        } catch (e: Throwable) {
            e.printStackTrace()
            NetError(response.code().toString(), response.message())
        }
    }


}
