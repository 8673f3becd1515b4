package com.brarato.modules.contract_tenant.bean

import java.io.Serializable

/**
 * 其他费用项：押金（type 0，无周期）或加收费用（type 1，带账单周期）
 */
class CostItem(
    var id: Int = 0,
    var name: String? = "",
    var price: Float? = null,
    var cycleId: Int? = null,
    var cycleName: String? = null
) : Serializable {

    var type: Int = if (cycleId == null) 0 else 1

    /**
     * The same fee is the same type and id, whatever amount or cycle it carries.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CostItem) return false
        return type == other.type && id == other.id
    }

    override fun hashCode(): Int {
        return type * 31 + id
    }
}
