/*
 * Validates a DoubleDate. A null value or a missing start date returns startMsg, a missing end
 * date returns endMsg, and otherwise the result is null, which means valid.
 */
package com.brarato.form.rule;

import com.brarato.form.model.helpers.DoubleDate;

/**
 * Double date rule, {@link DoubleDate}
 */

public class DoubleDateRule extends ConditionRule<DoubleDate> {
    DoubleDateRule(String startMsg, String endMsg) {
        super(doubleDate -> {
            if (doubleDate == null || doubleDate.getStartDate() == null) return startMsg;
            if (doubleDate.getEndDate() == null) return endMsg;
            return null;
        });
    }
}
