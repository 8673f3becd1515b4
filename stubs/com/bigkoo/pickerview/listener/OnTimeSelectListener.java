// Small replacement for Android-PickerView by contrarywind (not served on Maven Central): only what this app calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
