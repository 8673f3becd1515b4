/*
 * Validates an identity card number string through IdCardUtils.validateCard after first handling
 * blank input.
 */
package com.brarato.form.rule;

import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.IdCardUtils;

/**
 * Rule for ID identity card, {@link IdCardUtils#validateCard(String)}
 * <p>
 */

public class IDIdentityCardRule extends ConditionRule<String> {

    private boolean allowsNull;

    IDIdentityCardRule(String msg, boolean allowsNull, String blankMsg) {
        super(value -> {
            // An empty value, as judged by EmptyUtils, never reaches validateCard. It passes when
            // allowsNull is set and otherwise returns blankMsg.
            if (EmptyUtils.isEmpty(value)) {
                if (allowsNull) {
                    return null;
                } else {
                    return blankMsg;
                }
            }
            if (!IdCardUtils.validateCard(value)) {
                return msg;
            } else {
                return null;
            }
        });
        // The lambda captures its own copy of the flag, so this field only feeds isAllowsNull.
        this.allowsNull = allowsNull;
    }

    public boolean isAllowsNull() {
        return allowsNull;
    }

}
