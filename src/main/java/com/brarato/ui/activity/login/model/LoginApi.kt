/*
 * Retrofit suspend endpoints for the login flow: login with a LoginReq body, one-click login by
 * access token, and token refresh.
 */
package com.brarato.ui.activity.login.model

import com.brarato.modules.usercenter.service.entity.response.TokenResponse
import com.brarato.service.entity.response.User
import com.brarato.ui.activity.login.bean.LoginReq
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {
    @POST("sys/user-login")
    suspend fun login(@Body loginReq: LoginReq): User

    @FormUrlEncoded
    @POST("sys/app-one-click-login")
    suspend fun loginAuth(@Field("accessToken") accessToken: String): User

    @POST("sys/refresh_token")
    suspend fun refreshToken(): TokenResponse
}
