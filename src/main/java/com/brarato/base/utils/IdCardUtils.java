/*
 * Validates an ID number after trimming surrounding whitespace. A 15-digit number passes on its
 * birth date alone, with "19" put before its yyMMdd. An 18-digit number must also have a real
 * birth date that is not in the future, and a last character that matches the weighted sum of the
 * first 17 digits.
 */
package com.brarato.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验: 15 位 (yyMMdd 生日) 或 18 位 (yyyyMMdd 生日, 末位为 ISO 7064 MOD 11-2 校验码).
 */
public class IdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.matches("\\d{15}")) {
            return isValidBirth("19" + card.substring(6, 12));
        }
        if (!card.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        if (!isValidBirth(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum of digit times weight, taken mod 11, indexes CHECK_CODES: a remainder of 2
        // requires X. Either case of x is accepted.
        return Character.toUpperCase(card.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isValidBirth(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Non-lenient parsing rejects impossible dates such as 19800230 instead of rolling them
        // into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            return birth != null && !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
