/*
 * Declares a Retrofit API for house data: counting house types, keyword searches, locking or
 * repairing rooms and houses, listing post employees, creating houses and buildings, and reading
 * or saving rent prices. Observable calls run only when subscribed. Suspend functions return the
 * decoded body directly and must be called from a coroutine. Map bodies and query maps use
 * JvmSuppressWildcards so the Java signature has no wildcard type, which Retrofit does not accept
 * in parameter types.
 */
package com.brarato.modules.house.service.api

import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.CreateBuildingResponse
import com.brarato.service.entity.response.CreateHouseResponse
import com.brarato.service.entity.response.PostEmployeeResponse
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.service.entity.response.SearchHouseResponse
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The activities get instances through Net.jsonRetrofit.create(HouseService::class.java), so each
 * method uses that Retrofit's base URL and converters.
 */
interface HouseService {

    /**
     * 房源类型数量（公寓、房间、楼栋）
     */
    @get:GET("house-types")
    val housesCount: Observable<HouseCountResponse>

    /**
     * 根据关键字搜索房源
     */
    @GET("users/0/auto_houselist")
    fun search(
        @Query("searchType") searchType: Int, @Query("searchKey") searchKey: String
    ): Observable<CommonResponse<SearchHouseResponse>>

    /**
     * 按账单类型（1 租客，5 业主）搜索相关房源
     */
    @GET("users/0/auto_houselist_bybilltype")
    fun searcByBillType(
        @Query("billType") billType: Int, @Query("searchKey") searchKey: String
    ): Observable<CommonResponse<SearchHouseResponse>>

    /**
     * 根据关键字搜索房源(协程)
     */
    @GET("users/0/auto_houselist")
    suspend fun searchHouse(
        @Query("searchType") searchType: Int, @Query("searchKey") searchKey: String
    ): CommonResponse<SearchHouseResponse>

    /**
     * 房间锁房/维修
     */
    @PUT("rooms/{roomId}/action-change")
    suspend fun actionChangeRoom(@Path("roomId") roomId: Int, @Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    /**
     * 房源锁房/维修
     */
    @PUT("houses/{houseId}/action-change")
    suspend fun actionChangeHouse(@Path("houseId") houseId: Int, @Body params: Map<String, @JvmSuppressWildcards Any>): ResponseBody

    /**
     * 获取岗位员工列表
     */
    @GET("posts/post-employee-list")
    suspend fun getPostEmployees(): List<List<PostEmployeeResponse>>

    /**
     * 创建房源
     *
     * @param parameter 房源信息
     */
    @POST("houses")
    suspend fun create(@Body parameter: Map<String, @JvmSuppressWildcards Any>): CreateHouseResponse

    /**
     * 创建楼栋
     *
     * @param parameter 楼栋信息
     */
    @POST("buildings")
    suspend fun createBuilding(@Body parameter: Map<String, @JvmSuppressWildcards Any>): CreateBuildingResponse

    /**
     * 房源底价
     */
    @GET("rent-price")
    suspend fun getRentPrice(@Query("houseId") houseId: Int, @Query("roomId") roomId: Int): RentPriceResponse

    /**
     * 定价管理：读取与保存房源定价
     */
    @GET("rent-price")
    fun getRentPrice(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): Observable<RentPriceResponse>

    /**
     * Writes pricing with PUT to the same rent-price path that both getRentPrice overloads read.
     * The reply comes back as a raw ResponseBody and is not parsed.
     */
    @PUT("rent-price")
    fun updateRentPrice(@Body params: Map<String, @JvmSuppressWildcards Any>): Observable<ResponseBody>
}
