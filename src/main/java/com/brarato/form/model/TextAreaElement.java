/*
 * Binds a multi-line text input row that keeps a String value. Chained setters store display
 * options, and convert applies them on every bind. Because the adapter may reuse views for other
 * rows, convert first detaches what an earlier bind attached before it wires new listeners. The
 * typed text is copied into the value only when the field loses focus, while an optional counter
 * tracks length live. Title and sub-text clicks go to ClickAction callbacks, and onDestroy ends
 * the focus subscription.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.form.R;

import io.reactivex.disposables.Disposable;

public class TextAreaElement extends Element<String> {

    /**
     * View from the latest bind; requestFocus and clearFocus act on it.
     */
    private EditText textArea;
    private String subText = "";
    /**
     * For textColor, subTextColor and maxSize, -1 means unset. Opaque white is also -1 as an ARGB
     * int, so passing white keeps the default colour.
     */
    private int textColor = -1;
    private int subTextColor = -1;
    private int maxSize = -1;
    /**
     * Drawable resource ids, where 0 means none.
     */
    private int drawableStart = 0;
    private int drawableEnd = 0;
    private int drawableTip = 0;
    private int minLine = 5;
    private int maxLine = Integer.MAX_VALUE;
    private String hint;
    private ClickAction action;
    private ClickAction titleAction;
    /**
     * Focus subscription of the latest bind, replaced on each convert and disposed in onDestroy.
     */
    private Disposable disposable;

    private TextAreaElement(String title) {
        super(title);
        setLayoutId(R.layout.form_text_area);
        setDecoration(false);
    }

    public static TextAreaElement createInstance(String title) {
        return new TextAreaElement(title);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        TextView title = holder.getView(R.id.title_txt);
        title.setText(getTitle());
        title.setOnClickListener(view -> {
            if (titleAction != null) {
                titleAction.onClick(this);
            }
        });
        TextView count = holder.getView(R.id.tv_count);
        TextView subTextView = holder.getView(R.id.tv_sub);
        textArea = holder.getView(R.id.text_area);
        // The watcher from an earlier bind is kept as a tag on the view. Removing it before
        // setText stops the reused view's old counter from reacting to this element's text.
        Object oldWatcher = textArea.getTag(R.id.text_area);
        if (oldWatcher instanceof TextWatcher) {
            textArea.removeTextChangedListener((TextWatcher) oldWatcher);
            textArea.setTag(R.id.text_area, null);
        }
        CursorExtKt.setCursorThemeColor(textArea);
        textArea.setMinLines(minLine);
        textArea.setMaxLines(maxLine);
        textArea.setText(getValue());
        textArea.setHint(hint);
        // Disabled areas take no focus and turn gray; a textColor set later overrides both gray
        // and black.
        if (isDisabled()) {
            textArea.setFocusable(false);
            textArea.setFocusableInTouchMode(false);
            textArea.setTextColor(Color.GRAY);
        } else {
            textArea.setFocusable(true);
            textArea.setFocusableInTouchMode(true);
            textArea.setTextColor(Color.BLACK);
        }

        // Disposing first keeps a single focus observer per element even after repeated binds.
        if (this.disposable != null) {
            this.disposable.dispose();
        }
        // skipInitialValue drops the focus state emitted at subscription, so only a later loss of
        // focus copies the text into the value. Text typed without leaving the field is not yet in
        // getValue(). Errors are ignored.
        this.disposable = RxView.focusChanges(textArea).skipInitialValue().subscribe(hasFocus -> {
            if (!hasFocus) {
                setValue(textArea.getText().toString());
            }
        }, throwable -> {
        });

        if (isDisabled()) {
            textArea.setHint("");
            // The placeholder goes into the field only; the value stays null or empty.
            if (getValue() == null || getValue().equals("")) {
                textArea.setText("未填写");
            }
        }
        if (-1 != textColor) {
            textArea.setTextColor(textColor);
        }
        // With maxSize 200 and value "abc", the counter starts at "3/200". The LengthFilter then
        // caps input at 200 characters, and the watcher refreshes the counter after each edit.
        if (maxSize != -1) {
            if (getValue() == null) {
                count.setText("0/" + maxSize);
            } else {
                count.setText(getValue().length() + "/" + maxSize);
            }
            textArea.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    count.setText(editable.toString().length() + "/" + maxSize);
                }
            };
            // Tagged so the next bind can find this watcher and remove it.
            textArea.setTag(R.id.text_area, watcher);
            textArea.addTextChangedListener(watcher);
        }

        // ll_container is hidden only when the element is disabled and its value is null or empty.
        boolean valueBlank = getValue() == null || getValue().isEmpty();
        ((LinearLayout) holder.getView(R.id.ll_container)).setVisibility(valueBlank && isDisabled() ? View.GONE : View.VISIBLE);

        subTextView.setText(subText);
        if (subTextColor != -1) {
            subTextView.setTextColor(subTextColor);
        }
        subTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableEnd, 0);
        subTextView.setOnClickListener(view -> {
            if (action != null) {
                action.onClick(this);
            }
        });
        TextView titleTxt = holder.getView(R.id.title_txt);
        // Each call replaces all four relative compound drawables, so when drawableStart and
        // drawableTip are both nonzero only drawableTip stays, at the end.
        if (drawableStart != 0) {
            titleTxt.getPaint().setFakeBoldText(true);
            titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, 0, 0, 0);
        }
        if (drawableTip != 0) {
            titleTxt.getPaint().setFakeBoldText(true);
            titleTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableTip, 0);
        }
        // Keeps a scrolling parent from taking the gesture while the text area is touched, and
        // returns false so the EditText still handles the event.
        textArea.setOnTouchListener((v, event) -> {
            // Disallow the parent to intercept touch events.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // Allow parent to intercept touch events.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    public TextAreaElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public TextAreaElement setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextAreaElement setMaxLength(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public TextAreaElement setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        return this;
    }

    public TextAreaElement setMinLine(int minLine) {
        this.minLine = minLine;
        return this;
    }

    public TextAreaElement setSubText(String subText) {
        this.subText = subText;
        return this;
    }

    public TextAreaElement setSubTextColor(int subTextColor) {
        this.subTextColor = subTextColor;
        return this;
    }

    public TextAreaElement setDrawableStart(int drawableStart) {
        this.drawableStart = drawableStart;
        return this;
    }

    public TextAreaElement setDrawableEnd(int drawableEnd) {
        this.drawableEnd = drawableEnd;
        return this;
    }

    public TextAreaElement setDrawableTip(int drawableTip) {
        this.drawableTip = drawableTip;
        return this;
    }

    public TextAreaElement onAction(ClickAction action) {
        this.action = action;
        return this;
    }

    public TextAreaElement onTitleAction(ClickAction action) {
        this.titleAction = action;
        return this;
    }

    /**
     * Returns false when no view has been bound yet.
     */
    @Override
    public boolean requestFocus() {
        if (textArea != null) {
            textArea.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearFocus() {
        if (textArea != null) {
            textArea.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.disposable != null) {
            this.disposable.dispose();
        }
    }

    /**
     * Callback handed this element; it is used for the sub-text click and the title click.
     */
    public interface ClickAction {
        void onClick(TextAreaElement element);
    }
}
