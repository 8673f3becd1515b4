// Small replacement for Android-PickerView by contrarywind (not served on Maven Central): only what this app calls.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
