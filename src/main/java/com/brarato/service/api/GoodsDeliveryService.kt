/*
 * Retrofit endpoints for setting items and room resources. The first suspends, and the second
 * returns an Rx Observable.
 */
package com.brarato.service.api

import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.ContractResource
import com.brarato.service.entity.response.SettingItemResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface GoodsDeliveryService {
    @GET("commons/settings_list?typeList=settingitem")
    suspend fun settingItems(): SettingItemResponse

    /**
     * Each map entry becomes a query parameter. Suppressing wildcards lets Retrofit accept values
     * of any type.
     */
    @GET("house-asset-info-details/obtain-resource")
    fun getRoomItems(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<ContractResource>>
}
