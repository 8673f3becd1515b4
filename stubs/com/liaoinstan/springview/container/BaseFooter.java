// Small replacement for SpringView 1.x by liaoinstan (not served on Maven Central): only what this app calls.
package com.liaoinstan.springview.container;

import com.liaoinstan.springview.widget.SpringView;

/** A pull-up footer of a SpringView. */
public abstract class BaseFooter implements SpringView.DragHander {
}
