/*
 * Preview entry whose toString returns only its name, leaving out the id and setting.
 */
package com.brarato.modules.contract_tenant.bean

data class ContractPreviewModel(val id: Int, val name: String, val setting: Int) {
    override fun toString(): String {
        return name
    }
}
