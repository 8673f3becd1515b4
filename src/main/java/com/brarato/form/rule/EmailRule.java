/*
 * Matches name@domain with a letters-only ending of at least two.
 */
package com.brarato.form.rule;

/**
 * Email address rule
 */
public class EmailRule extends RegExpRule {
    EmailRule(boolean allowsNull, String msg) {
        super("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", allowsNull, msg);
    }
}
