package com.brarato.form.rule;

/**
 * Mobile phone number rule: 11 digits starting with 1
 */
public class PhoneRule extends RegExpRule {
    PhoneRule(boolean allowsNull, String msg) {
        super("^1\\d{10}$", allowsNull, msg);
    }
}
