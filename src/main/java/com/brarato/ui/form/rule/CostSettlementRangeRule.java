/*
 * Checks a refund entry's amount against a limit; a missing entry or limit gives null, e.g. limit
 * 0 flags amount 0 but not 0.5.
 */
package com.brarato.ui.form.rule;

import com.brarato.form.rule.ConditionRule;
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse;

/**
 * 金额不大于给定值时返回提示信息
 */

public class CostSettlementRangeRule extends ConditionRule<PaymentRefundResponse.PrListBean> {

  public CostSettlementRangeRule(Float amount, String message) {
    super(input -> {
      if (input != null && amount != null && input.getAmount() <= amount) {
        return message;
      }
      return null;
    });
  }
}
