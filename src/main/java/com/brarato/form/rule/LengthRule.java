/*
 * Checks a String's length against an inclusive range and uses the same msg for every failure; a
 * null value fails unless allowsNull is set.
 */
package com.brarato.form.rule;

public class LengthRule extends Rule<String> {

    private int minLenth;
    private int maxLength;
    private boolean allowsNull;
    private String msg;

    LengthRule(int minLenth, int maxLength, boolean allowsNull, String msg) {
        this.minLenth = minLenth;
        this.maxLength = maxLength;
        this.allowsNull = allowsNull;
        this.msg = msg;
    }

    @Override
    public String isValid(String value) {
        if (value != null) {
            // With min 2 and max 5, "ab" and "abcde" pass, while "a" and "abcdef" return msg.
            return value.length() >= minLenth && value.length() <= maxLength ? null : msg;
        } else {
            return allowsNull ? null : msg;
        }

    }

}
