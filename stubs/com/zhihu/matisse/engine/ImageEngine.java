// Small replacement for Matisse (not served on Maven Central): only what this app calls; picks through the system photo picker.
package com.zhihu.matisse.engine;

/** Loads the thumbnails of the picker (the system picker draws its own). */
public interface ImageEngine {
}
