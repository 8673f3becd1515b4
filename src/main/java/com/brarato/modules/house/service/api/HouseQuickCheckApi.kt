/*
 * Declares Retrofit endpoints: a quick search for vacant rooms emitted as an RxJava Observable,
 * and a coroutine call posting a room remark that returns the raw response body.
 */
package com.brarato.modules.house.service.api

import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface HouseQuickCheckApi {

    @GET("vacantRoom/app-quickSearch")
    fun getVacantRoomList(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<CommonResponse<HouseItemRep>>

    @POST("house-empty-remark")
    suspend fun putVacantRoomRemark(@Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

}
