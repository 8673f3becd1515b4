/*
 * Retrofit endpoints for cleaning records: list, lookup, creation, action history, type mapping
 * and per-record updates. Filters and update fields travel as free-form maps, so callers must
 * match the keys the server expects. The Observable calls send nothing until subscribed, while add
 * and cleanMapping are suspend functions that must run in a coroutine.
 */
package com.brarato.modules.device.service.api

import com.brarato.modules.device.service.entity.CleanMappingResponse
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.service.entity.ManagerRecorder
import com.brarato.service.entity.response.CommonResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.QueryMap

interface CleanService {

    /**
     * 保洁列表
     */
    @GET("clean/list")
    fun getCleanList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>):
            Observable<CommonResponse<ManagerInfoResponse>>

    /**
     * 保洁信息
     */
    @GET("clean/list/{id}")
    fun getCleanInfo(@Path("id") id: Int): Observable<ManagerInfoResponse>

    /**
     * 添加保洁
     */
    @POST("clean")
    suspend fun add(@Body map: Map<String, @JvmSuppressWildcards Any>): ManagerInfoResponse

    /**
     * 操作记录
     */
    @GET("clean/{id}/actions")
    fun actions(@Path("id") id: Int): Observable<List<ManagerRecorder>>

    /**
     * 保洁名称 类型
     */
    @GET("clean/type")
    suspend fun cleanMapping(): List<CleanMappingResponse>

    /**
     * 更新状态
     */
    @PUT("clean/status/{id}")
    fun updateStatus(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    /**
     * Like the other updates, this puts the record id in the path and the map in the body, and
     * returns a ManagerInfoResponse.
     */
    @PUT("clean/assign/{id}")
    fun updateAssign(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    @PUT("clean/visit-time/{id}")
    fun updateVisitTime(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    /**
     * The only POST among the per-record calls, sent to clean/track/{id}.
     */
    @POST("clean/track/{id}")
    fun addComment(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>

    /**
     * Sends to clean/priority/{id}, while RepairService.updateState targets a repair-state path.
     */
    @PUT("clean/priority/{id}")
    fun updateState(
        @Path("id") id: Int,
        @Body map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<ManagerInfoResponse>
}
