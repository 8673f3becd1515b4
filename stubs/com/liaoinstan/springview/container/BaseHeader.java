// Small replacement for SpringView 1.x by liaoinstan (not served on Maven Central): only what this app calls.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/** A pull-down header of a SpringView. */
public abstract class BaseHeader implements SpringView.DragHander {
}
