/*
 * Repair counterpart of CleanService, with the same method shapes and ManagerInfoResponse results
 * but repair paths, and RepairMappingResponse for the mapping. Observable calls run only on
 * subscription, and add and repairMapping suspend and throw on HTTP failure.
 */
package com.brarato.modules.device.service.api

import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.service.entity.ManagerRecorder
import com.brarato.modules.device.service.entity.RepairMappingResponse
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * add posts to repair/add, but the cleaning version posts to the bare clean path, so the two paths
 * do not differ by prefix alone.
 */
interface RepairService {

    /**
     * 维修列表
     */
    @GET("repair/list")
    fun getRepairList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>):
            Observable<CommonResponse<ManagerInfoResponse>>

    /**
     *维修信息
     */
    @GET("repair/list/{id}")
    fun getRepairInfo(@Path("id") id: Int): Observable<ManagerInfoResponse>

    /**
     * 添加维修
     */
    @POST("repair/add")
    suspend fun add(@Body map: Map<String, @JvmSuppressWildcards Any>): ManagerInfoResponse

    /**
     * 操作记录
     */
    @GET("repair/{id}/actions")
    fun actions(@Path("id") id: Int): Observable<List<ManagerRecorder>>

    /**
     * 维修名称 类型
     */
    @GET("repair/item-mapping")
    suspend fun repairMapping(): List<RepairMappingResponse>


    /**
     * 更新状态
     */
    @PUT("repair/repair-status/{id}")
    fun updateStatus(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    /**
     * Like its siblings, this takes the record id in the path and the changes in the map body.
     */
    @PUT("repair/assign/{id}")
    fun updateAssign(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>


    @PUT("repair/visit-time/{id}")
    fun updateVisitTime(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>


    /**
     * The only POST among the per-record calls.
     */
    @POST("repair/track/{id}")
    fun addComment(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    /**
     * Status and state go to separate paths, repair-status and repair-state, so swapping the two
     * methods changes which field the server updates.
     */
    @PUT("repair/repair-state/{id}")
    fun updateState(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

}
