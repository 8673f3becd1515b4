/*
 * Retrofit endpoints for an upload token, offered both as a Call and as a suspend function on the
 * same path, plus one setting lookup whose query string is fixed inside the annotation.
 */
package com.brarato.modules.house.detail.api

import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.QiNiuTokenResponse
import retrofit2.Call
import retrofit2.http.GET

interface ImageApi {

    @GET("users/get_upload_token")
    fun getQiNiuToken(): Call<QiNiuTokenResponse>

    @GET("users/get_upload_token")
    suspend fun getToken(): QiNiuTokenResponse

    @GET("company-setting?code%5B%5D=Imagelabel")
    suspend fun getImgLabel(): CommonResponse<Feature>
}
