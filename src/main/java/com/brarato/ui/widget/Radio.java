package com.brarato.ui.widget;

/**
 * One choice of a radio row (CustomRadioGroup and the horizontal radio lists): its name and
 * whether it is checked.
 */
public class Radio {
    public String name;
    public boolean checked;

    public Radio(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
