/*
 * Static forwarders in this package to com.brarato.base.utils.NumberUtils, which does all the
 * formatting. The class keeps no state and cannot be instantiated.
 */
package com.brarato.utils;

/**
 * 金额格式 under its older name; see com.brarato.base.utils.NumberUtils.
 */
public class NumberUtils {

    private NumberUtils() {
        // Throwing here also stops instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String formatNum(Object num) {
        return com.brarato.base.utils.NumberUtils.formatNum(num);
    }

    public static String subZeroAndDot(String s) {
        return com.brarato.base.utils.NumberUtils.subZeroAndDot(s);
    }

    public static String totalAmount(double amount) {
        return com.brarato.base.utils.NumberUtils.totalAmount(amount);
    }
}
