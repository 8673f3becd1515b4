package com.brarato.service.entity.litepal

import org.litepal.crud.LitePalSupport

/**
 * 城市区域, with its roads.
 */
class CityAreaData : LitePalSupport() {
    var id: Long = 0
    var name: String = ""
    /**
     * Row id of the CityData it belongs to.
     */
    var cityId: Long = 0
    var areaId: String = ""
    var cityAreaRoadDataList: List<CityAreaRoadData> = ArrayList()
}
