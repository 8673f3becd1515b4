/*
 * Declares Retrofit endpoints for listing, deleting, confirming and viewing pending generated
 * bills, and for fetching payment info. All but getPaymentId return RxJava Observables of
 * BaseListWithOtherEntity. getPaymentId is a suspend function that returns PaymentInfo directly,
 * so it must be called from a coroutine.
 */
package com.brarato.modules.approval.service

import com.brarato.modules.approval.service.entity.response.ApprovalMeter
import com.brarato.modules.approval.service.entity.response.PaymentInfo
import com.brarato.service.entity.response.BaseListWithOtherEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ApprovalMeterApi {
    // 获取待生成账单列表
    @GET("pending/generation/bills")
    fun getApprovalList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseListWithOtherEntity<ApprovalMeter>>

    /**
     * 删除审核
     */
    @POST("delete/pending/generation/bills")
    fun deleteBill(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseListWithOtherEntity<Any>>

    /**
     * 确认账单生成
     */
    @POST("confirm/generate/bills")
    fun confirmBill(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseListWithOtherEntity<Any>>

    /**
     * 获取paymentId
     */
    @GET("bills/payment/info/{costRecordId}")
    suspend fun getPaymentId(@Path("costRecordId") id: Int): PaymentInfo

    /**
     * 获取审核详情
     */
    @GET("cost_record/{costRecordId}")
    fun getApprovalDetail(@Path("costRecordId") id: Int): Observable<BaseListWithOtherEntity<ApprovalMeter>>
}
