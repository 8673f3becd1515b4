package com.brarato.form.model.helpers;

/**
 * One option of a radio group: its id (also the RadioButton id), title and checked state.
 */
public class RadioModel {
    private final int id;
    private final String title;
    private boolean checked;

    public RadioModel(int id, String title, boolean checked) {
        this.id = id;
        this.title = title;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
