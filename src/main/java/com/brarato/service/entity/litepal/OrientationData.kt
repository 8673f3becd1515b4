/*
 * Stores house-orientation rows in LitePal, with companion helpers that list them in key order or
 * fetch one by key; toString yields the label.
 */
package com.brarato.service.entity.litepal

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 房源朝向条目
 */

data class OrientationData(
        //整型主键
        val key: Int,
        //朝向描述
        val name: String
) : LitePalSupport() {

    companion object {
        fun findAllSort(): MutableList<OrientationData> {
            // Sorting happens after the fetch on the returned mutable list, so stored rows keep
            // their order and only this result is reordered.
            return LitePal.findAll(OrientationData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): OrientationData? {
            return LitePal.where("key = ?", key.toString()).findFirst(OrientationData::class.java)
        }
    }

    /**
     * Returning only the name makes the row print as its label.
     */
    override fun toString(): String {
        return name
    }
}
