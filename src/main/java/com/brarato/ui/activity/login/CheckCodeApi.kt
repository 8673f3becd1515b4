package com.brarato.ui.activity.login

import com.brarato.modules.usercenter.service.entity.response.MessageCodeCheckResponse
import com.brarato.ui.activity.login.bean.CodeImageResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit endpoints for picture and SMS verification codes. Each is a suspend function, so it
 * must be called from a coroutine. sendSMS returns the raw ResponseBody and leaves parsing to the
 * caller.
 */
interface CheckCodeApi {

    /**
     * 获取图形验证码 id
     * @param typeId 验证码类型
     */
    @GET("sys/code-image")
    suspend fun getPicCode(@Query("type") typeId: Int): CodeImageResponse

    /**
     * 验证验证码
     */
    @GET("sys/verify_code")
    suspend fun checkMessageCode(@Query("mobile") mobile: String,
                    @Query("code") code: String): MessageCodeCheckResponse


    /**
     * 发送验证码
     * @param uniqueId 图片验证码的记录标识
     * @param mobile 接受验证码的手机号
     * @param type 验证码类型
     * @param code 用户输入的图片验证码
     * @param companyId 公司编号
     */
    @GET("sys/verify-send-code-uniqueId")
    suspend fun sendSMS(@Query("uniqueId") uniqueId: String,
               @Query("mobile") mobile: String,
               @Query("type") type: Int,
               @Query("code") code: String,
               @Query("companyId") companyId: Int): ResponseBody


}
