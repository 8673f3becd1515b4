/*
 * Retrofit interface for the meter delivery screens. It fetches a device's latest reading, runs a
 * delivery check, and loads the room and common-area meters and the delivery sheets. The check
 * posts a raw JSON body and hands the caller the unparsed ResponseBody.
 */
package com.brarato.modules.delivery.api

import com.google.gson.JsonElement
import com.brarato.modules.meter.service.entity.MeterReadInfo
import com.brarato.modules.contract_tenant.bean.MeterList
import com.brarato.modules.delivery.bean.MeterSheet
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.SingleCommonResponse
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Every method is suspend, so calls must come from a coroutine.
 */
interface MeterApi {

    /**
     * 获取表计读数
     * @param deviceType 设备类型
     * @param meterId 表计id
     */
    @GET("inteligent/read-logs-last")
    suspend fun readLogs(
        @Query("deviceType") deviceType: Int,
        @Query("meterId") meterId: Int,
    ): SingleCommonResponse<MeterReadInfo>

    /**
     * 校验是否可以交付
     */
    @POST("contract/pro-delivery-check")
    suspend fun check(@Body json: JsonElement): ResponseBody

    /**
     * 房源的水电煤表计（房间表 data，公区表 otherData）
     */
    @GET("contract/meters")
    suspend fun meterList(
        @Query("houseId") houseId: Int,
        @Query("roomId") roomId: Int,
        @Query("bizType") bizType: Int,
    ): MeterList

    /**
     * 物业交割单列表
     */
    @GET("contract/delivery-sheets")
    suspend fun meterSheets(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): CommonResponse<MeterSheet>
}
