package com.brarato.form.model;

public final class TextElement extends CommonElement<String> {

    public static TextElement createInstance(String title) {
        return new TextElement(title);
    }

    public TextElement(String title) {
        // The second argument is the hash of a fixed string, so every TextElement passes the same
        // number.
        super(title, "TextElement".hashCode());
    }

    /**
     * create disabled instance of {@link TextElement}
     *
     * @param title title of the text element
     * @param value value of the text element
     * @return TextElement
     */
    public static TextElement disable(String title, String value) {
        // Created with a null title. The title is set afterwards, before the value and the
        // disabled flag.
        TextElement element = new TextElement(null);
        element.setTitle(title).setValue(value).disable(true);
        return element;
    }
}
