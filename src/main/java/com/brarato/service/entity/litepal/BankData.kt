/*
 * Stores bank options with LitePal as key and name rows. findAllSort returns every row ordered by
 * key, so keys 3, 1, 2 come back as 1, 2, 3.
 */
package com.brarato.service.entity.litepal

import java.io.Serializable
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

/**
 * 银行
 */
data class BankData(
        //主键
        val key: Int,
        //名称
        val name: String
) : LitePalSupport(), Serializable {

    companion object {
        fun findAllSort(): MutableList<BankData> {
            return LitePal.findAll(BankData::class.java).apply {
                if (this.size > 1) {
                    sortBy { it.key }
                }
            }
        }

        fun findByKey(key: Int?): BankData? {
            // A null key is queried as the text "null".
            return LitePal.where("key = ?", key.toString()).findFirst(BankData::class.java)
        }
    }
}
