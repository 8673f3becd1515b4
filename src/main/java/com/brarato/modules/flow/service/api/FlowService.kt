/*
 * Declares Retrofit GET endpoints for bill account and bill log data, each returning an RxJava
 * Observable.
 */
package com.brarato.modules.flow.service.api

import com.brarato.modules.flow.service.entity.response.BillLogsResponse
import com.brarato.service.entity.response.FlowBillAccountResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FlowService {

    /**
     * Every entry in the map becomes a query parameter; JvmSuppressWildcards keeps the Java
     * signature as Map<String, Object> for Retrofit.
     */
    @GET(value = "ower-account-bill")
    fun getBillAccount(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<FlowBillAccountResponse>

    @GET(value = "bill_logs")
    fun getBillLogs(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<BillLogsResponse>

    @GET(value = "bill_logs_detail_list")
    fun getBillLogsDetailList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<BillLogsResponse>
}
