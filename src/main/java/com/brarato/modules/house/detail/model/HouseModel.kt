/*
 * Loads house detail data for the listing described by the companion's shared bizType, houseId and
 * roomId, so those must be set before getData is called. getData keeps the returned basic info,
 * which isPublished and getParams then read. Until getData succeeds, those two see null and fall
 * back to false and 0.
 */
package com.brarato.modules.house.detail.model

import com.brarato.net.Net
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.AddressInfo
import com.brarato.modules.house.detail.bean.DetailResponse
import com.brarato.modules.house.service.entity.response.HouseTypeResponse
import com.brarato.service.entity.response.SearchHouseResponse

class HouseModel {

    companion object {

        fun isRoomRent() = bizType == HouseBizTypeEnum.ROOM.typeId

        fun isHouseRent() = bizType == HouseBizTypeEnum.HOUSE.typeId

        fun isBuildingRent() = bizType == HouseBizTypeEnum.BUILDING.typeId

        // 逻辑参数

        // bizType 用于控制显示的数据结构
        var bizType: Int = 0

        // house params
        var houseId: Int = 0
        var roomId: Int = 0

    }

    private val api = Net.jsonRetrofit.create(HouseDetailApi::class.java)

    var addressInfo: AddressInfo? = null

    suspend fun getData(): DetailData {

        // detail data request
        val response = api.getDetail(bizType, roomId, houseId)
        val buildingId = response.houseBasicInfo.buildingId
        // Only building rentals make a second request, which fetches that building's house styles;
        // every other type gets null styles.
        val houseStyles = if (isBuildingRent())
            api.getBuildingStyle(buildingId)
        else
            null

        addressInfo = response.houseBasicInfo

        return DetailData(response, houseStyles)

    }

    fun isPublished() = addressInfo?.isListed?.equals(1) ?: false

    fun getParams() = SearchHouseResponse().apply {
        addressFull = addressInfo?.addressFull
        // buildingId is 0 until detail data has been loaded.
        buildingId = addressInfo?.buildingId ?: 0
        houseId = HouseModel.houseId
        roomId = HouseModel.roomId
        bizType = HouseModel.bizType
    }

    data class DetailData(val detail: DetailResponse?, val houseStyles: List<HouseTypeResponse>?)

}
