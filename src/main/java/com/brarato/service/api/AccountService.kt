/*
 * Retrofit endpoint that posts a bill-log entry, sent as a body map, from a coroutine.
 */
package com.brarato.service.api

import com.brarato.service.entity.response.AddAccountResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 财务相关接口
 */
@JvmSuppressWildcards
interface AccountService {

    @POST("bill-logs")
    suspend fun addAccount(@Body params: Map<String, Any>): AddAccountResponse
}
