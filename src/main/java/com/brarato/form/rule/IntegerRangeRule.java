package com.brarato.form.rule;

/**
 * Number range rule
 * <p>
 * 用于对数字类型数据值的大小进行验证判断，高、低位为null时不验证
 */
class IntegerRangeRule extends ConditionRule<Integer> {

    IntegerRangeRule(Integer low, Integer high, String defaultMsg, String lowMsg, String highMsg, boolean allowsNull) {
        super(value -> {
            if (value != null) {
                // Both bounds are inclusive; a null bound is simply not checked.
                if (low != null && value < low) {
                    return lowMsg;
                } else if (high == null) {
                    return null;
                } else if (value > high) {
                    return highMsg;
                }
            } else if (!allowsNull) {
                return defaultMsg;
            }
            return null;
        });
    }

}
