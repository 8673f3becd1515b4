/*
 * Retrofit endpoints for the merchant wallet: accs fetches account details wrapped in BaseEntity,
 * and financeList pages trade records using the given query map.
 */
package com.brarato.modules.wallet.service.api

import com.brarato.modules.wallet.service.enity.response.AccDetail
import com.brarato.modules.wallet.service.enity.response.FinanceResponse
import com.brarato.service.entity.response.BaseEntity

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface FinanceApi {


    @GET("yp_merchant/accs")
    fun accs(): Observable<BaseEntity<AccDetail>>

    @GET("wallet/yp_trades")
    fun financeList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<FinanceResponse>
}
