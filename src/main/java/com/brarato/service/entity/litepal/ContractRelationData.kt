/*
 * Stores contact relation options in LitePal as key and name rows. findAllSort loads them all and
 * sorts the list in place by key, and findByKey returns the first row with that key, or null.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 联系人关系
 */
data class ContractRelationData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<ContractRelationData> {
            return LitePal.findAll(ContractRelationData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): ContractRelationData? {
            return LitePal.where("key = ?", key.toString()).findFirst(ContractRelationData::class.java)
        }
    }
}
