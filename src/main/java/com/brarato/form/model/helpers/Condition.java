/*
 * Predicate evaluated against a whole Form that returns true or false.
 */
package com.brarato.form.model.helpers;

import com.brarato.form.helper.Form;

public interface Condition {
    boolean execute(Form form);
}
