package com.brarato.ui.form.model;

import com.brarato.form.rule.Rule;
import com.brarato.service.entity.response.Refund;

public class RefundRule extends Rule<Refund> {

    public static RefundRule rule() {
        return new RefundRule();
    }

    /**
     * Checks the item type, then the amount, then whether it is paid, and returns the first
     * failing message; null means valid.
     */
    @Override
    public String isValid(Refund value) {
        if (value == null || value.getType() == null) {
            return "请选择结算项";
        }
        if (value.getAmount() == null) {
            return "请填写" + value.getType().getDescription() + "金额";
        }
        if (value.getHasPay() == null) {
            return "请选择" + value.getType().getDescription() + "是否已付";
        }
        return null;
    }
}
