/*
 * Validates a FeeCon fee. It returns a message that names the fee type when the fee is missing or
 * not above zero, and null when the fee is valid.
 */
package com.brarato.ui.form.rule

import com.brarato.base.utils.EmptyUtils
import com.brarato.form.rule.Rule
import com.brarato.ui.form.model.FeeCon

class FeeConRule : Rule<FeeCon>() {
    override fun isValid(t: FeeCon?): String? {
        return if (t == null || EmptyUtils.isEmpty(t.fee)) {
            "请填写" + t?.feeType?.description + "金额"
        } else if (t.fee <= 0.0f) {
            t.feeType.description + "需大于0"
        } else {
            return null
        }
    }
}
