/*
 * Holds one serializable fee entry and formats it as a display line against a PriceItem; equality
 * and hashing use expenseItem alone.
 */
package com.brarato.modules.house.detail.bean

import com.brarato.ext.formatNum
import java.io.Serializable

class FeeItem : Serializable {
    var expenseItemName: String? = ""
    var expenseItem: Int? = 0
    var fee: Float? = 0f
    var feeType: Int? = 2
    var cycle: Int? = 13
    fun getDisplayTxt(price: PriceItem): String {
        // A null cycle, as the two-argument constructor leaves it, appends "/月"; the default 13
        // appends nothing.
        val unit = if (cycle == null) {
            "/月"
        } else ""
        // feeType 2 is a fixed amount, anything else is a percentage of the price
        val p = if (feeType == 2) {
            // Otherwise price 3000 with fee 5 gives 3000 / 100 * 5 = 150; a null price or fee
            // throws.
            fee
        } else price.price!! / 100 * fee!!
        //金额格式转换
        return "$expenseItemName：¥${p?.formatNum() ?: "0.00"}$unit"

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeeItem

        // Items sharing an expenseItem are equal whatever their name or fee.
        if (expenseItem != other.expenseItem) return false

        return true
    }

    override fun hashCode(): Int {
        return expenseItem ?: 0
    }

    constructor()
    constructor(expenseItemName: String, fee: Float?) {
        this.expenseItemName = expenseItemName
        this.fee = fee
        cycle = null
    }

}
