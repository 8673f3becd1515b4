/*
 * Declares Retrofit endpoints for online reservations: cancelling or resending a reservation by
 * contract record id, fetching a contract's deposit refund, and listing reservations by page. The
 * first three are suspend functions meant for coroutines, while the list call returns an RxJava
 * Observable, so callers need both styles.
 */
package com.brarato.modules.reserve.api

import com.brarato.modules.contract.service.entity.response.RefundResponse
import com.brarato.modules.reserve.bean.ReserveResponse
import com.brarato.service.entity.response.PageResult
import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface ReserveService {

    /**
     * 线上预定, 撤销
     *
     * @param contractRecordId Int
     */
    @DELETE("online-reserve/{contractRecordId}")
    suspend fun cancelReserve(@Path("contractRecordId") contractRecordId: Int): ResponseBody

    /**
     * 线上预定. 再次发送
     *
     * @param contractRecordId Int
     */
    @POST("online-send-again/{contractRecordId}")
    suspend fun reSendReserve(@Path("contractRecordId") contractRecordId: Int): ResponseBody


    /**
     * The path takes the contract id rather than a reservation record id, and the reply is parsed
     * into RefundResponse.
     */
    @GET("contracts/{id}/refund-deposit")
    suspend fun refund(@Path("id") id: Int): RefundResponse

    /**
     * 线上预定列表
     */
    @GET("online-reserves")
    fun getPreContractList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<PageResult<ReserveResponse>>
}
