/*
 * Stores country options in LitePal, each with a key and a name. Both lookups query the table on
 * every call and cache nothing.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 国家
 */
data class CountryData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<CountryData> {
            return LitePal.findAll(CountryData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): CountryData? {
            // Kotlin turns a null key into the string "null" here.
            return LitePal.where("key = ?", key.toString()).findFirst(CountryData::class.java)
        }
    }
}
