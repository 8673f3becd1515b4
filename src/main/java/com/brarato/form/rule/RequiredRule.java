/*
 * Fails a value with msg when it is empty; a DoubleDate also needs both of its dates.
 */
package com.brarato.form.rule;

import com.brarato.base.utils.EmptyUtils;
import com.brarato.form.model.helpers.DoubleDate;

/**
 * required rule
 *
 * @param <T> generic
 */
public class RequiredRule<T> extends Rule<T> {
    private String msg;

    public static <U> RequiredRule<U> rule(String msg) {
        RequiredRule<U> rule = new RequiredRule<>();
        rule.msg = msg;
        return rule;
    }

    @Override
    public String isValid(T value) {
        // A DoubleDate missing either date fails here before the emptiness check, while one with
        // both dates still goes through EmptyUtils.isEmpty.
        if (value instanceof DoubleDate) {
            DoubleDate dateValue = (DoubleDate) value;
            if (dateValue.getStartDate() == null || dateValue.getEndDate() == null) {
                return msg;
            }
        }
        return EmptyUtils.isEmpty(value) ? msg : null;
    }

}
