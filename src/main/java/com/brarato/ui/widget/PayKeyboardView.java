/*
 * Builds all of its child views in code in the constructor, from top to bottom. Digit keys call
 * input and the delete key calls delete. Both keep the password builder and the six boxes in step
 * through refreshBoxes. The listener is told onComplete when the sixth digit arrives. The close
 * and forgot links go straight to onCancel and onForgetPsw. A null listener silently drops every
 * callback.
 */
package com.brarato.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pay password panel: title with a close button, a content line (e.g. the amount), six boxes for
 * the digits, a "forgot password" link and a number pad. The listener hears onComplete with the
 * six digits once the last one is typed.
 */
public class PayKeyboardView extends LinearLayout {
    /**
     * Both the number of boxes and the maximum number of digits.
     */
    private static final int LENGTH = 6;

    private final TextView titleView;
    private final TextView contentView;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Digits live only here. The boxes show a mark per digit, never the digit itself.
     */
    private final StringBuilder password = new StringBuilder();
    private OnKeyboardListener listener;

    public PayKeyboardView(Context context) {
        this(context, null);
    }

    public PayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text("×", 22, Color.parseColor("#666666"));
        close.setPadding(dp(16), 0, dp(16), 0);
        close.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        header.addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));
        titleView = text("", 17, Color.parseColor("#333333"));
        // A weight of 1 gives the title all the width between the close button and the fixed 54dp
        // spacer.
        header.addView(titleView, new LayoutParams(0, dp(48), 1));
        View spacer = new View(context);
        header.addView(spacer, new LayoutParams(dp(54), dp(48)));
        addView(header);

        contentView = text("", 15, Color.parseColor("#333333"));
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text("", 20, Color.parseColor("#333333"));
            boxes[i].setBackgroundColor(Color.parseColor("#F2F2F2"));
            LayoutParams params = new LayoutParams(dp(40), dp(40));
            params.setMargins(dp(3), dp(8), dp(3), dp(8));
            boxRow.addView(boxes[i], params);
        }
        addView(boxRow);

        TextView forget = text("忘记密码？", 13, Color.parseColor("#1890FF"));
        forget.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        forget.setPadding(0, 0, dp(20), 0);
        forget.setOnClickListener(v -> {
            if (listener != null) listener.onForgetPsw();
        });
        addView(forget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(36)));

        GridLayout pad = new GridLayout(context);
        pad.setColumnCount(3);
        pad.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Twelve keys in three columns make four rows. The blank slot has the grid's grey colour
        // and no listener. 删除 uses smaller text and deletes.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        // Key width comes from the screen width, not this view's width. On a 1080px screen each
        // key is 359px with a 1px margin, so the grey grid background shows as lines between keys.
        int keyWidth = getResources().getDisplayMetrics().widthPixels / 3;
        for (String key : keys) {
            TextView keyView = text(key, 20, Color.parseColor("#333333"));
            keyView.setBackgroundColor(key.isEmpty() ? Color.parseColor("#DDDDDD") : Color.WHITE);
            if ("删除".equals(key)) {
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                keyView.setOnClickListener(v -> delete());
            } else if (!key.isEmpty()) {
                // Each lambda captures its own key string.
                keyView.setOnClickListener(v -> input(key));
            }
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keyWidth - 1;
            params.height = dp(52);
            params.setMargins(0, 0, 1, 1);
            pad.addView(keyView, params);
        }
        addView(pad);
    }

    private int dp(float value) {
        // Converts dp to pixels, truncating any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView text(String text, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private void input(String digit) {
        // Once six digits are held, more input is ignored until delete removes one. Typing the
        // sixth digit again then calls onComplete again.
        if (password.length() >= LENGTH) return;
        password.append(digit);
        refreshBoxes();
        // onComplete fires only on the step that reaches six. The digits are not cleared
        // afterwards.
        if (password.length() == LENGTH && listener != null) {
            listener.onComplete(password.toString());
        }
    }

    private void delete() {
        // Deleting with nothing typed does nothing.
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        refreshBoxes();
    }

    private void refreshBoxes() {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows a dot when at least i+1 digits are typed.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public String getContent() {
        return contentView.getText().toString();
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardListener {
        void onComplete(String password);

        void onForgetPsw();

        void onCancel();
    }
}
