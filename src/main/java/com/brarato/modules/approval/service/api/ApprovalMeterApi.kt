/*
 * Retrofit service for pending meter bills: list them, confirm or delete them, fetch one cost
 * record's detail, and fetch its payment info. Most calls return RxJava Observables wrapping
 * BaseListWithOtherEntity. getPaymentId is a suspend function, so it must be called from a
 * coroutine, and it returns a nullable PaymentInfo directly.
 */
package com.brarato.modules.approval.service.api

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

    /**
     * Each map entry becomes a URL query parameter.
     */
    @GET("pending/generation/bills")
    fun getApprovalList(@QueryMap map: MutableMap<String, Any>): Observable<BaseListWithOtherEntity<ApprovalMeter>>

    /**
     * 确认开单
     */
    @POST("confirm/generate/bills")
    fun confirmBill(@Body map: MutableMap<String, Any>): Observable<BaseListWithOtherEntity<Any>>

    /**
     * 删除待开单
     */
    @POST("delete/pending/generation/bills")
    fun deleteBill(@Body map: MutableMap<String, Any>): Observable<BaseListWithOtherEntity<Any>>


    /**
     * The id argument fills the costRecordId path placeholder.
     */
    @GET("cost_record/{costRecordId}")
    fun getApprovalDetail(@Path("costRecordId") id: Int): Observable<BaseListWithOtherEntity<ApprovalMeter>>

    @GET("bills/payment/info/{costRecordId}")
    suspend fun getPaymentId(@Path("costRecordId") id: Int): PaymentInfo?
}
