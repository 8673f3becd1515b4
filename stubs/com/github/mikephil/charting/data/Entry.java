// Small replacement for MPAndroidChart 3.x (not served on Maven Central): only what this app calls.
package com.github.mikephil.charting.data;

/** A point of a line. */
public class Entry {
    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
