/*
 * Retrofit endpoints for wallet trade orders: a list filtered by an arbitrary query map, and a PUT
 * that confirms receipt of one order by id, both returning RxJava Observables.
 */
package com.brarato.modules.wallet.service.api

import com.brarato.modules.wallet.service.enity.response.DirectTradesResponse

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface DirectTradeService {

    /**
     * 交易订单 列表
     */
    @GET("wallet/trade-order-list")
    fun directTrades(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<DirectTradesResponse>

    /**
     * Returns the raw body, so callers must parse any result themselves.
     */
    @PUT("wallet/trade-order-confirm-receive/{id}")
    fun confirmReceive(@Path("id") id: Int): Observable<ResponseBody>

}
