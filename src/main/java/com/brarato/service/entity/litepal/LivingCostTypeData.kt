/*
 * Stores living-cost types as LitePal rows with an integer key and a name, with lookups for all
 * rows ordered by key or one row by key.
 */
package com.brarato.service.entity.litepal

import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

data class LivingCostTypeData(
        val key: Int,
        val name: String) : LitePalSupport() {

    companion object {
        fun findAllSort(): List<LivingCostTypeData> {
            return LitePal.findAll(LivingCostTypeData::class.java)!!.apply {
                // Sorts the fetched list in place, ascending by key; lists of zero or one rows
                // come back as fetched.
                if (this.size > 1) sortBy { it.key }
            }
        }

        /**
         * Returns null when no row has this key.
         */
        fun findByKey(key: Int): LivingCostTypeData? =
                LitePal.where("key = ?", key.toString())
                        .findFirst(LivingCostTypeData::class.java)
    }
}
