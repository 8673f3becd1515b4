/*
 * Validates a deposit item, failing with a message naming its type when the price is missing and
 * passing with null otherwise.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.form.rule.Rule
import com.brarato.ui.form.model.FeeItem

/**
 * 约定押金的规则校验
 */
class ConventDepositRule : Rule<FeeItem>() {
    override fun isValid(deposit: FeeItem): String? {
        return if (deposit.price == null) {
            "请填写${deposit.type.description}"
        } else null
    }
}
