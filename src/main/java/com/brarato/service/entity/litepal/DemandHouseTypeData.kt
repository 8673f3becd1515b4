/*
 * Stores demand house type options as LitePal key and name rows. findAllSort gives the full list
 * sorted by key, and findByKey gives a single row.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 需求房屋类型
 */
data class DemandHouseTypeData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<DemandHouseTypeData> {
            return LitePal.findAll(DemandHouseTypeData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): DemandHouseTypeData? {
            // If several rows share a key, only the first one found is returned.
            return LitePal.where("key = ?", key.toString()).findFirst(DemandHouseTypeData::class.java)
        }
    }
}
