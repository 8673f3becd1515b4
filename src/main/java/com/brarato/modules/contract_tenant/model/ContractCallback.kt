/*
 * Callback for toggling whether online signing and the next-step button show.
 */
package com.brarato.modules.contract_tenant.model

interface ContractCallback {
    // 是否显示线上签
    fun onTypeChange(isOnline: Boolean)
    
    // 是否显示下一步按钮
    fun onNextStepChange(hasNext: Boolean)
}
