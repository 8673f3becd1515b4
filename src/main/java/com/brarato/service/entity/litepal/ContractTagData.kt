/*
 * Stores contract tag options as key and name rows in LitePal.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 合同标签
 */
data class ContractTagData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<ContractTagData> {
            return LitePal.findAll(ContractTagData::class.java).apply {
                // A list of 0 or 1 rows is already in order, and sortBy is stable, so rows with
                // equal keys keep the order they were loaded in.
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): ContractTagData? {
            // Returns null when no row has the key.
            return LitePal.where("key = ?", key.toString()).findFirst(ContractTagData::class.java)
        }
    }
}
