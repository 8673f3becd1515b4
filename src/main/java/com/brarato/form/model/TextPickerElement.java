/*
 * Picker element with a String value that passes the hash of its literal name to
 * BasePickerElement.
 */
package com.brarato.form.model;

public final class TextPickerElement extends BasePickerElement<String> {

    public static TextPickerElement createInstance(String title) {
        return new TextPickerElement(title);
    }

    private TextPickerElement(String title) {
        super(title, "TextPickerElement".hashCode());
    }

}
