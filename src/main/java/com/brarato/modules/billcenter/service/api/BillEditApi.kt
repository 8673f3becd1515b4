/*
 * Declares Retrofit suspend endpoints for viewing and editing a single bill. They load its info,
 * or its refund and deposit-refund info by contract id, and send PUT updates to its remark,
 * attachments and record batches. Each call must run inside a coroutine, and the update calls
 * return the raw ResponseBody for the caller to interpret.
 */
package com.brarato.modules.billcenter.service.api

import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface BillEditApi {
    @GET("payment-info/{paymentId}")
    suspend fun getPaymentInfo(@Path("paymentId") paymentId: Int): PaymentInfoResponse

    @PUT("payments/{id}/change-desc")
    suspend fun putRemark(
        @Path("id") id: Int,
        @Body params: Map<String, String>
    ): ResponseBody

    @PUT("payments/{id}/change-enclosure")
    suspend fun putImages(@Path("id") id: Int, @Body params: Map<String, String>): ResponseBody
    /**
     * Ordinary records and refund records go to separate batch endpoints, so the caller must pick
     * the one that matches the bill kind. The path placeholder is paymentId, filled from the
     * parameter id.
     */
    @PUT("payments/{paymentId}/batch-records")
    suspend fun editBill(
        @Path("paymentId") id: Int,
        @Body params: HashMap<String, Any>
    ): ResponseBody

    @PUT("payments/{paymentId}/batch-refund-records")
    suspend fun editRefundBill(
        @Path("paymentId") id: Int,
        @Body params: HashMap<String, Any>
    ): ResponseBody

    /** 获取退租账单基本信息 */
    @GET("contracts/{contractId}/refund")
    suspend fun getRefund(@Path("contractId") contractId: Int): PaymentInfoResponse

    /** 获取退定金账单基本信息 */
    @GET("contracts/{contractId}/refund-deposit")
    suspend fun getRefundDeposit(@Path("contractId") contractId: Int): PaymentInfoResponse
}
