/*
 * Stores job lookup rows in LitePal, with helpers that return all rows sorted by key or the first
 * row with a given key.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

data class JobData(
        val key: Int,
        val name: String
) : LitePalSupport(), Serializable {

    companion object {

        /**
         * 查询所有并按key顺序排序，如果list数量大于1
         * @return list job
         */
        fun findAllSort(): MutableList<JobData> {
            // The list is sorted in place, so keys 3, 1, 2 come back as 1, 2, 3.
            return LitePal.findAll(JobData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): JobData? {
            // The nullable key goes through toString before binding, so a null key is sent as the
            // text null.
            return LitePal.where("key = ?", key.toString()).findFirst(JobData::class.java)
        }
    }
}
