/*
 * Retrofit service for reading and editing one house or room detail record. Every method is a
 * suspend call. Only getDetail and getBuildingStyle return typed results; every edit and delete
 * returns the raw ResponseBody, so callers must read or discard it themselves. Requests use three
 * encodings: JSON bodies built from beans or loose maps, form fields, and ids placed in the path.
 */
package com.brarato.modules.house.detail.api

import com.brarato.modules.house.detail.bean.AddressInfo
import com.brarato.modules.house.detail.bean.DetailResponse
import com.brarato.modules.house.detail.bean.HouseInfo
import com.brarato.modules.house.detail.bean.ImageParams
import com.brarato.modules.house.detail.bean.PriceInfo
import com.brarato.modules.house.detail.bean.RoomInfo
import com.brarato.modules.house.service.entity.response.HouseTypeResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface HouseDetailApi {

    /**
     * All three ids go out as query parameters, and as non-null Ints none of them can be omitted.
     */
    @GET("houses/house-details-info")
    suspend fun getDetail(
        @Query("bizStatus") bizStatus: Int,
        @Query("roomId") roomId: Int,
        @Query("houseId") houseId: Int
    ): DetailResponse

    /**
     * The map is converted to the JSON body by the Retrofit instance's converter, so its keys must
     * match the field names the server reads.
     */
    @POST("houses/edit-house-department")
    suspend fun department(
        @Body params: MutableMap<String, Any>
    ): ResponseBody

    /**
     * 房间信息编辑
     */
    @PUT("houses/edit-room")
    suspend fun putRoom(@Body body: RoomInfo): ResponseBody

    /**
     * Despite the put prefix this is a POST, with the house id in the path and the HouseInfo
     * serialized as the body.
     */
    @POST("houses/edit-house/{houseId}")
    suspend fun putHouse(@Path("houseId") id: Int, @Body body: HouseInfo): ResponseBody

    /**
     * Retrofit requires FormUrlEncoded for Field parameters, so styleId is sent as a form field
     * rather than JSON.
     */
    @FormUrlEncoded
    @POST("houses/edit-house-style/{houseId}")
    suspend fun putHouseStyle(
        @Path("houseId") houseId: Int,
        @Field("styleId") styleId: Int
    ): ResponseBody

    /**
     * 租客来源编辑接口
     *
     */
    @FormUrlEncoded
    @POST("houses/edit-houseResource/{houseId}")
    suspend fun putTenantRes(
        @Path("houseId") id: Int,
        @FieldMap params: MutableMap<String, Any>
    ): ResponseBody

    /**
     * No id appears in the path or query, so whatever identifies the house must travel inside
     * PriceInfo.
     */
    @POST("houses/edit-house-rent-price")
    suspend fun putPrice(
        @Body price: PriceInfo
    ): ResponseBody

    /**
    房源地址编辑接口
     */
    @POST("houses/change-house-address")
    suspend fun putAddress(@Body houseAddressInfo: AddressInfo): ResponseBody

    /**
     * The response is parsed straight into a list of house styles, with no wrapper object around
     * it.
     */
    @GET("buildings/{buildingId}/house_style")
    suspend fun getBuildingStyle(@Path("buildingId") buildingId: Int): MutableList<HouseTypeResponse>

    /**
     * 房间删除接口
     *
     */
    @DELETE("rooms/{roomId}")
    suspend fun deleteRoom(@Path("roomId") roomId: Int): ResponseBody

    /**
     * 房源删除接口
     *
     */
    @DELETE("houses/{houseId}")
    suspend fun deleteHouse(@Path("houseId") houseId: Int): ResponseBody

    /**
     * 房源装修状态编辑
     *
     */
    @PUT("houses/{houseId}/action-decorate")
    suspend fun decorateHouse(
        @Path("houseId") houseId: Int,
        @Body prams: MutableMap<String, Int>
    ): ResponseBody

    /**
     * 房间装修状态编辑
     *
     */
    @PUT("rooms/{roomId}/action-decorate")
    suspend fun decorateRoom(
        @Path("roomId") roomId: Int,
        @Body prams: MutableMap<String, Int>
    ): ResponseBody
    /**
     * 房间图片信息编辑
     *
     */
    @PUT("houses/edit-images")
    suspend fun putImages(
        @Body images: ImageParams
    ): ResponseBody

    /**
     * changeRemark
     * 修改备注
     */
    @POST("houses/change-notes")
    suspend fun changeRemark(@Body params: MutableMap<String, Any>): ResponseBody

    /**
     * 房源资源转让
     */
    @POST("houses/edit-house-lend-user")
    suspend fun houseLender(@Body params: MutableMap<String, Any>): ResponseBody

}
