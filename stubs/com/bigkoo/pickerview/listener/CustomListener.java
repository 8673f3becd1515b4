// Small replacement for Android-PickerView by contrarywind (not served on Maven Central): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the inflated custom layout of a picker, to set up its own views. */
public interface CustomListener {
    void customLayout(View v);
}
