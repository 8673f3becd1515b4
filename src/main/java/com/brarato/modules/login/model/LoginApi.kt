/*
 * Declares the Retrofit endpoints for login. Four of them post different request bodies to the
 * same multi-login path and return a User, while the rest look up WeChat binding, log in again
 * from a token, switch login and refresh the token. Every method is a suspend function, so callers
 * run it in a coroutine and get either the parsed body or an exception.
 */
package com.brarato.modules.login.model

import com.brarato.modules.login.bean.LoginBindReq
import com.brarato.modules.login.bean.LoginReq
import com.brarato.modules.login.bean.OneClickLoginReq
import com.brarato.modules.login.bean.WxBind
import com.brarato.modules.login.bean.WxLoginReq
import com.brarato.modules.usercenter.service.TokenResponse
import com.brarato.service.entity.response.User
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Password, one-click and WeChat logins share one path, so the request body alone tells them
 * apart.
 */
interface LoginApi {
    // 密码登录
    @POST("sys/multi/userLogin")
    suspend fun login(@Body loginReq: LoginReq): User
    // 一键登录
    @POST("sys/multi/userLogin")
    suspend fun loginAuth(@Body loginReq: OneClickLoginReq): User
    // 获取微信绑定信息
    @GET("sys/wxbind/{code}")
    suspend fun wxBind(@Path("code") code: String): WxBind
    // 微信已绑定,登录
    @POST("sys/multi/userLogin")
    suspend fun wxLogin(@Body loginReq: WxLoginReq): User
    // 微信未绑定,绑定微信并登录
    @POST("sys/multi/userLogin")
    suspend fun wxBindLogin(@Body loginReq: LoginBindReq): User
    // 通过token重新登录
    @GET("commons/pms-user/{token}")
    suspend fun loginByToken(@Path("token") token: String): User

    /**
     * 切换登录
     * @param parameters
     * @param registrationToken
     * @return
     */
    @POST("sys/multi/switchLogin")
    suspend fun switchLogin(
        @Body parameters: MutableMap<String, Any>,
        @Header("XXX-BRARATO-TOKEN") registrationToken: String
    ): User

    /**
     * 刷新token
     */
    @POST("sys/refresh_token")
    suspend fun refreshToken(): TokenResponse

}
