// Small replacement for MPAndroidChart 3.x (not served on Maven Central): only what this app calls.
package com.github.mikephil.charting.components;

/** A text in the chart's corner. */
public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
