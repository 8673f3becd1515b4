/*
 * Validates a String against a regular expression and returns msg on a mismatch, or on null unless
 * allowsNull is set. It returns null when valid.
 */
package com.brarato.form.rule;

import java.util.regex.Pattern;

public class RegExpRule extends Rule<String> {
    protected String regexp;
    protected boolean allowsNull;
    protected String msg;

    public RegExpRule(String regexp, boolean allowsNull, String msg) {
        this.regexp = regexp;
        this.allowsNull = allowsNull;
        this.msg = msg;
    }

    @Override
    public String isValid(String value) {
        if (value != null) {
            // Pattern.matches requires the whole string to match rather than a substring, and it
            // compiles the pattern on every call.
            return Pattern.matches(regexp, value) ? null : msg;
        } else {
            return allowsNull ? null : msg;
        }
    }

    public boolean isAllowsNull() {
        return allowsNull;
    }
}
