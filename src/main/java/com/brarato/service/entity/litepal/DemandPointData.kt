/*
 * Stores demand point options as LitePal key and name rows. findAllSort returns a mutable list
 * sorted by key, so keys 5, 2, 9 come back as 2, 5, 9, and findByKey returns one row or null.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 需求点
 */
data class DemandPointData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<DemandPointData> {
            return LitePal.findAll(DemandPointData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): DemandPointData? {
            return LitePal.where("key = ?", key.toString()).findFirst(DemandPointData::class.java)
        }
    }
}
