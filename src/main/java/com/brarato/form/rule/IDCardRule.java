package com.brarato.form.rule;

/**
 * ID card number rule by form: 15 digits, or 17 digits and a digit or X
 */
public class IDCardRule extends RegExpRule {
    IDCardRule(boolean allowsNull, String msg) {
        super("^(\\d{15}|\\d{17}[\\dXx])$", allowsNull, msg);
    }
}
