package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 城市
 */
class CityData : LitePalSupport(), Serializable {
    /**
     * LitePal's row id.
     */
    var id: Long = 0
    var cityId: String = ""
    var name: String = ""
    var enName: String = ""
    var parentId: Int = 0

    /**
     * The areas of this city: the CityAreaData rows whose cityId is this row's id.
     */
    val cityAreaDataList: List<CityAreaData>
        get() = LitePal.where("cityId = ?", id.toString()).find(CityAreaData::class.java)
}
