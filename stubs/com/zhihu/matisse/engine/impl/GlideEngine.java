// Small replacement for Matisse (not served on Maven Central): only what this app calls; picks through the system photo picker.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
