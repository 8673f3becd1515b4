/*
 * Declares the Retrofit calls for SMS verification: sending a code gated by a picture code,
 * checking an SMS code, and fetching a picture code. All are suspend functions, so callers must
 * run them from a coroutine.
 */
package com.brarato.modules.login

import com.brarato.modules.login.bean.CodeImageResponse
import com.brarato.modules.usercenter.service.MessageCodeCheckResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Description: 短信验证
 */
interface CheckCodeApi {
    /**
     * 发送短信验证码
     */
    @GET("sys/verify-send-code-uniqueId")
    suspend fun sendSMS(
        @Query("uniqueId") uniqueId: String,
        @Query("mobile") mobile: String,
        @Query("type") type: Int,
        @Query("code") code: String,
        @Query("companyId") companyId: Int
    ): ResponseBody?


    /**
     * @Description: 效验短信
     */
    @GET("sys/verify_code")
    suspend fun checkMessageCode(
        @Query("mobile") mobile: String,
        @Query("code") code: String,
    ): MessageCodeCheckResponse

    /**
     * Returns a typed image response, whereas sendSMS returns the raw nullable body.
     */
    @GET("sys/code-image")
    suspend fun getPicCode(@Query("type") typeId: Int): CodeImageResponse
}
