/*
 * Marks a TextView label as required by appending an asterisk in the given color. It returns early
 * when the text already ends with "*", so repeated calls leave a single star.
 */
package com.brarato.form.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtil {


    public static void addStarOnText(TextView textView, int color) {
        if (textView.getText().length() > 0 && textView.getText().subSequence(textView.getText().length() - 1, textView.getText().length()).toString().equals("*")) return;
        textView.append("*");
        SpannableString s = new SpannableString(textView.getText());
        // The span covers only the last character, which is the star just appended.
        s.setSpan(new ForegroundColorSpan(color), textView.getText().length() - 1, textView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(s);
    }
}
