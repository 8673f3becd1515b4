/*
 * Declares Retrofit suspend calls that load estates for meter reading, estates for bill management
 * filtered by billStatus (2 unless the caller passes another), and the full list grouped as
 * CityArea.
 */
package com.brarato.modules.estate

import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.service.entity.response.CommonResponse

import retrofit2.http.GET
import retrofit2.http.Query

interface EstateApi {

    /**
     * 获取抄表管理中的公寓
     */
    @GET("costrecords/select-estate")
    suspend fun getMeterEstates(): CommonResponse<Estate>

    /**
     * 获取账单管理中的公寓，映射为Estate类的变量
     */
    @GET("pending/generation/bills-estate")
    suspend fun getBillEstates(@Query("billStatus") billStatus: Int = 2): CommonResponse<Estate>

    /**
     * 获取全部公寓
     */
    @GET("users/position/list_position_by_apt")
    suspend fun getAllEstates(): List<CityArea>
}
