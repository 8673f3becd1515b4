/*
 * Retrofit declarations for customer leads: paging the list with free-form query parameters,
 * fetching one lead, creating and editing leads, moving one to private, and adding and listing
 * follow-up records. Ids are Long in every path here.
 */
package com.brarato.modules.customer.service.api

import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.CreateCustomerResponse
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.FollowUpInfoResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Keeps Kotlin's Map<String, Any> parameters from being emitted as wildcard types, which Retrofit
 * refuses in method signatures.
 */
@JvmSuppressWildcards
interface CustomerApi {

    /**
     * Only the list call wraps its result in CommonResponse; the others return the bare entity or
     * list.
     */
    @GET("flatmate-potentials")
    fun getCustomerContentData(@QueryMap map: Map<String, Any>): Observable<CommonResponse<CustomerInfo>>


    /**
     * 客源信息
     */
    @GET("flatmate-potentials/{id}")
    fun info(@Path("id") id: Long): Observable<CustomerInfo>

    /**
     * 新增跟进记录
     */
    @POST("fm-potential-actions")
    fun action(@Body params: Map<String, Any>): Observable<EmptyResponse>


    /**
     * 新增客源
     */

    @POST("flatmate-potentials")
    fun create(@Body params: Map<String, Any>): Observable<CreateCustomerResponse>

    /**
     * 编辑客源
     */

    @PUT("flatmate-potentials/{id}")
    fun edit(@Path("id") id: Long, @Body map: Map<String, Any>): Observable<CreateCustomerResponse>

    /**
     * 标记为私盘
     */
    @PUT("flatmate-potentials/transfer/{id}")
    fun publicToPrivate(@Path("id") id: Long): Observable<EmptyResponse>


    /**
     * 跟进列表
     */
    @GET("fm-potential-actions/{id}")
    fun followList(@Path("id") id: Long): Observable<List<FollowUpInfoResponse>>

}
