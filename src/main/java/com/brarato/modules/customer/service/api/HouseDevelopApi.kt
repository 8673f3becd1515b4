/*
 * Retrofit declarations for house development leads, matching the customer lead calls: a
 * query-mapped list, detail, create, edit, move to private, and follow-up records. Ids are Int
 * here, and create and edit return EmptyResponse rather than the saved record.
 */
package com.brarato.modules.customer.service.api

import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.HouseDevelopInfo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Suppresses wildcard generation for the Map<String, Any> parameters so Retrofit accepts them. The
 * list and detail reads use the plural house-potentials path, while create, edit, transfer and the
 * follow-up post use singular paths.
 */
@JvmSuppressWildcards
interface HouseDevelopApi {

    /**
     * 房开盘列表
     */
    @GET("house-potentials")
    fun getHouseDevelops(@QueryMap map: Map<String, Any>): Observable<CommonResponse<HouseDevelopInfo>>

    /**
     * 跟进列表
     */
    @GET("house-potential-actions/{id}")
    fun getHouseDevelopFollows(@Path("id") id: Int): Observable<List<FollowUpInfoResponse>>

    /**
     * 添加跟进记录
     */
    @POST("house-potential-action")
    fun action(@Body params: Map<String, Any>): Observable<EmptyResponse>


    /**
     * 标记为私盘
     */
    @PUT("house-potential/transfer/{id}")
    fun publicToPrivate(@Path("id") id: Int): Observable<EmptyResponse>


    /**
     * 编辑房开盘
     */
    @PUT("house-potential/{id}")
    fun edit(@Path("id") id: Int, @Body map: Map<String, Any>): Observable<EmptyResponse>

    /**
     * 新增房开盘
     */
    @POST("house-potential")
    fun create(@Body map: Map<String, Any>): Observable<EmptyResponse>

    /**
     * 房开盘详情
     */
    @GET("house-potentials/{id}")
    fun getHouseDevelopInfo(@Path("id") id: Int): Observable<HouseDevelopInfo>

}
