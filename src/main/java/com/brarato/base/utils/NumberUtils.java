/*
 * Static helpers that format, parse, trim and round decimal numbers as text with grouping or two
 * fraction digits.
 */
package com.brarato.base.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

public class NumberUtils {

    private NumberUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String formatNum(Object num) {
        return new DecimalFormat(",##0.00").format(num);
    }

    public static Number parse(String num) {
        if (EmptyUtils.isNotEmpty(num)) {
            final DecimalFormat format = new DecimalFormat(",##0.00");
            try {
                return format.parse(num);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Empty or unparseable input yields 0 instead of an error.
        return 0;
    }

    public static String subZeroAndDot(String s) {
        if (s.indexOf(".") > 0) {
            // Only runs when a dot appears after index 0; the anchored pattern removes every
            // trailing zero, so "1.500" becomes "1.5" and "2.00" becomes "2." then "2".
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

    /**
     * @param amount 总额
     * @return 精确到小数点后两位数
     */
    public static String totalAmount(double amount) {
        BigDecimal b = new BigDecimal(amount);
        // new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below it,
        // rounds to 2.67.
        amount = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);
    }
}
