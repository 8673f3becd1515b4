/*
 * Models one long-term payment option keyed by its month count. Equality and hashing use only
 * months, so items with equal cycles match in sets and lookups whatever their prices.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

/** 价格标签*/
class PriceItem : Serializable {
    /** 价格tag，label*/
    var months = 1

    /** 价格*/
    var price: Float? = 0F

    /**最低价*/
    var lowestPrice: Float? = 0F

    /**是否启用，用来处理前后状态不一致*/
    var enable = false

    /**费用列表*/
    var list: List<FeeItem>? = null

    /**
     * Maps 1, 2, 3, 6 and 12 months to a label; any other count, such as 4, gives an empty string.
     */
    val monthName
        get() = when (months) {
            1 -> "月付"
            2 -> "双月付"
            3 -> "季付"
            6 -> "半年付"
            12 -> "年付"
            else -> ""
        }

    /**
     * Enable flag, prices and fee list are ignored here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // 只要两个的类型和月数相等，就返回true
        other as PriceItem
        return months == other.months

    }

    override fun hashCode(): Int {
        return months
    }
}
