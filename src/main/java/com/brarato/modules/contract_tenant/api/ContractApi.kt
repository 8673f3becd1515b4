package com.brarato.modules.contract_tenant.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface ContractApi {

    /**
     * Replaces one contract's room items; the map is sent as the request body.
     */
    @PUT("contracts/{contractId}/room-items")
    suspend fun putRoomItems(@Path("contractId") contractId: Int, @Body params: Map<String, Any>): ResponseBody

    @POST("apply-idlefish-online-sign")
    suspend fun applyOnlineSign(): ResponseBody
}
