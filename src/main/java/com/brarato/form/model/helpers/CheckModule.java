/*
 * Contract for an item with an integer ID, a mutable checked flag and a description.
 */
package com.brarato.form.model.helpers;

public interface CheckModule {

    int getID();

    boolean isChecked();

    void setChecked(boolean checked);

    String getDescribe();
}
