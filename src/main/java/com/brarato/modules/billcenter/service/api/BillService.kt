/*
 * Declares Retrofit suspend endpoints for the contract and payment flow, from meter checks, unrent
 * and stop-rent through collection, refunds, deadline changes, voiding and detail lookups. Most
 * write calls take a loosely typed map body and return a raw ResponseBody for the caller to parse.
 * All calls must be made from a coroutine. The detail reads at the end take Long ids, while the
 * matching BillEditApi reads take Int.
 */
package com.brarato.modules.billcenter.service.api

import com.brarato.modules.billcenter.service.entity.response.BillCycleResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.modules.billcenter.service.entity.response.SendMsgResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.RentResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface BillService {
    @POST("contracts/check-meter")
    suspend fun checkMeter(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @GET("contracts/unrent-detail/{id}")
    suspend fun getUnrentDetail(
        @Path("id") id: Int,
        @Query("rentEnd") rentEnd: String
    ): RentResponse

    @POST("contracts/checkout-unrent")
    suspend fun checkoutunrent(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @POST("contracts/stop-rent")
    suspend fun stopRent(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    /**
     * Unlike the other map bodies, values here are non-null Any, so the compiler forbids null
     * entries.
     */
    @POST("payments-add-bills")
    suspend fun addBills(@Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    @POST("contracts/unrent")
    suspend fun unrent(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @GET("billing-cycle")
    suspend fun getBillCycle(
        @Query("contractId") contractId: Int
    ): CommonResponse<BillCycleResponse>

    @POST("users/send-msgs")
    suspend fun sendMessageForRecent(@Body map: Map<String, @JvmSuppressWildcards Any?>): SendMsgResponse

    /**
     * Payments, rent refunds and deposit refunds are each recorded through their own endpoint, so
     * the caller must choose by bill kind.
     */
    @POST("payments/batch-charge")
    suspend fun paymentReceived(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @POST("pay-refund")
    suspend fun paymentRefundReceived(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @POST("pay-refund-deposit")
    suspend fun paymentRefundDepositReceived(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    @POST("contracts/refund")
    suspend fun refund(@Body map: Map<String, @JvmSuppressWildcards Any?>): ResponseBody

    /**
     * The bill id travels in the path, while the new deadline data travels in the map body.
     */
    @PUT("payments/{id}/change-deadline")
    suspend fun changeDeadline(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any?>
    ): ResponseBody

    /**
     * @param id 账单id
     */
    @POST("payments/repeal-payment/{paymentId}")
    suspend fun voidBill(@Path("paymentId") id: Int): ResponseBody

    /**
     * @param id 账单id
     */
    @POST("payments/revoke-payment/{paymentId}")
    suspend fun revokeBill(@Path("paymentId") id: Int): ResponseBody

    /** 账单信息 */
    @GET("payment-info/{paymentId}")
    suspend fun getPaymentInfo(@Path("paymentId") id: Long): PaymentInfoResponse

    /** 账单支付记录 */
    @GET("payment-pays")
    suspend fun getPaymentPays(
        @Query("paymentId") id: Long
    ): PaymentPaysResponse

    /** 合同退租账单信息 */
    @GET("contracts/{paymentId}/refund")
    suspend fun getPaymentRefund(
        @Path("paymentId") id: Long
    ): PaymentRefundResponse

    /** 合同退定金账单信息 */
    @GET("contracts/{contractId}/refund-deposit")
    suspend fun getPaymentRefundDeposit(
        @Path("contractId") id: Long
    ): PaymentRefundResponse
}
