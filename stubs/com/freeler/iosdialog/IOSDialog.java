// Small replacement for IOSDialog (com.freeler.iosdialog, not served on Maven Central): only what this app calls.
package com.freeler.iosdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * A centred dialog: title, sub title, an optional content layout and a negative/positive button
 * row. A button with no listener dismisses the dialog; one with a listener leaves that to it.
 */
public class IOSDialog {

    public interface OnClickPositiveListener {
        void onClick(View v, AlertDialog alertDialog);
    }

    public interface OnClickNegativeListener {
        void onClick(View v, AlertDialog alertDialog);
    }

    private final AlertDialog dialog;
    private final View root;

    private IOSDialog(AlertDialog dialog, View root) {
        this.dialog = dialog;
        this.root = root;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) root.findViewById(id);
    }

    public void setChildViewClick(int id, View.OnClickListener listener) {
        View view = root.findViewById(id);
        if (view != null) view.setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence subTitle;
        private int contentLayout;
        private CharSequence positiveText = "确定";
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private int titleColor;
        private int subTitleColor;
        private boolean cancelable = true;
        private OnClickPositiveListener positiveListener;
        private OnClickNegativeListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setContentView(int layoutResId) {
            this.contentLayout = layoutResId;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        /** colorRes: a colour resource id. */
        public Builder setPositiveColor(int colorRes) {
            this.positiveColor = colorRes;
            return this;
        }

        /** colorRes: a colour resource id. */
        public Builder settNegativeColor(int colorRes) {
            this.negativeColor = colorRes;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            this.titleColor = colorRes;
            return this;
        }

        public Builder setSubTitleColor(int colorRes) {
            this.subTitleColor = colorRes;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnPositiveClickListener(OnClickPositiveListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setOnNegativeClickListener(OnClickNegativeListener listener) {
            this.negativeListener = listener;
            return this;
        }

        private int color(int colorRes, int fallback) {
            return colorRes != 0 ? ContextCompat.getColor(context, colorRes) : fallback;
        }

        private TextView text(CharSequence value, float sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sizeSp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            return view;
        }

        public IOSDialog show() {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            if (title != null) {
                TextView t = text(title, 17, color(titleColor, Color.BLACK));
                t.setPadding(pad, pad, pad, pad / 2);
                root.addView(t);
            }
            if (subTitle != null) {
                TextView t = text(subTitle, 14, color(subTitleColor, Color.DKGRAY));
                t.setPadding(pad, 0, pad, pad);
                root.addView(t);
            }
            if (contentLayout != 0) {
                LayoutInflater.from(context).inflate(contentLayout, root, true);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));

            final AlertDialog dialog = new AlertDialog.Builder(context).setView(root).setCancelable(cancelable).create();
            final IOSDialog iosDialog = new IOSDialog(dialog, root);
            if (negativeText != null || negativeListener != null) {
                TextView negative = text(negativeText != null ? negativeText : "取消", 16, color(negativeColor, Color.DKGRAY));
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) negativeListener.onClick(v, dialog);
                        else dialog.dismiss();
                    }
                });
                buttons.addView(negative, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
            TextView positive = text(positiveText, 16, color(positiveColor, 0xFF007AFF));
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) positiveListener.onClick(v, dialog);
                    else dialog.dismiss();
                }
            });
            buttons.addView(positive, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            dialog.show();
            return iosDialog;
        }
    }
}
