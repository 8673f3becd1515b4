package com.brarato.service.entity.litepal

import org.litepal.LitePal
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
    /**
     * The roads given before saving; for a row read back, the roads linked to it.
     */
    var cityAreaRoadDataList: List<CityAreaRoadData> = ArrayList()
        get() = if (field.isEmpty() && id > 0) {
            LitePal.where("cityareadata_id = ?", id.toString()).find(CityAreaRoadData::class.java)
        } else field
}
