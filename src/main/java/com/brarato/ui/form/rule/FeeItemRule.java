/*
 * Checks a fee item's price: an empty price gives the empty message, a price at or below amount
 * gives message, otherwise null; input must be non-null.
 */
package com.brarato.ui.form.rule;

import com.brarato.base.utils.EmptyUtils;
import com.brarato.form.rule.ConditionRule;
import com.brarato.ui.form.model.FeeItem;

/**
 * 账单表单验证
 */

public class FeeItemRule extends ConditionRule<FeeItem> {

  public FeeItemRule(float amount, String message, String empty) {
    super(input -> {
      if (EmptyUtils.isEmpty(input.getPrice())) {
        return empty;
      } else {
        if (input.getPrice() <= amount) {
          return message;
        } else {
          return null;
        }
      }
    });

  }
}
