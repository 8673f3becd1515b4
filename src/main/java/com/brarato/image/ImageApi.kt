/*
 * Retrofit calls that fetch a QiNiu upload token, either with no bucket query or for the
 * im-attachment bucket.
 */
package com.brarato.image

import com.brarato.service.entity.response.QiNiuTokenResponse

import retrofit2.http.GET

interface ImageApi {
    @GET("users/get_upload_token")
    suspend fun getToken(): QiNiuTokenResponse

    @GET("users/get_upload_token?bucket=im-attachment")
    suspend fun getAMapToken(): QiNiuTokenResponse
}
