/*
 * Checks a Float against optional bounds and returns an error message or null. A null value fails
 * with defaultMsg unless allowsNull is set.
 */
package com.brarato.form.rule;

/**
 * Number range rule
 * <p>
 * 用于对数字类型数据值的大小进行验证判断，高、低位为null时不验证
 */
class FloatRangeRule extends ConditionRule<Float> {

    FloatRangeRule(Float low, Float high, String defaultMsg, String lowMsg, String highMsg, boolean allowsNull) {
        super(value -> {
            if (value != null) {
                // The low bound is exclusive and the high bound inclusive. With low 0 and high 10,
                // the value 0 gives lowMsg, 10 passes and 10.5 gives highMsg.
                if (low != null && value <= low) {
                    return lowMsg;
                } else if (high != null && value > high) {
                    return highMsg;
                }
            } else if (!allowsNull) {
                return defaultMsg;
            }
            return null;
        });
    }

}
