/*
 * Stores identity-card type rows in LitePal and reads them back, either all rows ordered by key or
 * the first row matching one key.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

data class IdCardTypeData(
        val key: Int,
        val name: String
) : LitePalSupport(), Serializable {

    /**
     * Any string conversion shows just the name instead of the data-class field listing.
     */
    override fun toString(): String {
        return name
    }

    companion object {

        /**
         * 查询所有并按key顺序排序，如果list数量大于1
         * @return list id card type
         */
        fun findAllSort(): MutableList<IdCardTypeData> {
            // sortBy reorders the fetched list in place by ascending key, and an empty or
            // single-item list comes back as fetched.
            return LitePal.findAll(IdCardTypeData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int): IdCardTypeData? {
            // The key is bound as a string argument, and the result is null when no row matches.
            return LitePal.where("key = ?", key.toString()).findFirst(IdCardTypeData::class.java)
        }
    }
}
