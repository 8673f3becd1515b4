/*
 * Generic three-part form row: a grey title, a grey middle text and an editable value whose text
 * is turned into T by a converter that each factory sets. The value is taken only when the field
 * loses focus. At that point the typed amount is checked against the number in the middle text,
 * and the accepted text, or null, is converted and stored 100 ms later through setValue. The
 * factories choose the keyboard type and the converter for String, Float and Integer values.
 */
package com.brarato.ui.form;

import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.base.utils.ToastUtilsKt;
import com.brarato.base.utils.ext.CursorExtKt;
import com.brarato.form.model.Element;
import com.brarato.form.model.helpers.Convert;

import io.reactivex.disposables.Disposable;

public final class EditThreeElement<T> extends Element<T> {

    private int mResId;
    private EditText mEditTextView;
    private String mMid;
    private int inputType;
    /**
     * Turns field text into T; eFloat, eInteger and eString set it, and without it stringToValue
     * yields null.
     */
    private Convert<String, T> format;
    private Disposable dispose;


    private EditThreeElement(String tag, int inputType) {
        super(tag);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_three_element);
    }

    public static EditThreeElement<String> eText(String tag) {
        return new EditThreeElement<>(tag, InputType.TYPE_CLASS_TEXT);
    }

    public static EditThreeElement<Float> eFloat(String tag) {
        // Empty or unparsable input becomes null instead of throwing: 12.5 gives 12.5f, and 1.2.3
        // gives null after a log entry.
        EditThreeElement<Float> element = new EditThreeElement<>(tag, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        element.setFormat(input -> {
            if (EmptyUtils.isEmpty(input)) {
                return null;
            }
            try {
                return Float.valueOf(input);
            } catch (NumberFormatException nfe) {
                LogUtil.e("Form", nfe.getLocalizedMessage());
                return null;
            }
        });
        return element;
    }

    public static EditThreeElement<Integer> eInteger(String tag) {
        // Integer.parseInt rejects decimals, so 3.5 maps to null with a log entry.
        EditThreeElement<Integer> element = new EditThreeElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        element.setFormat(input -> {
            if (EmptyUtils.isEmpty(input)) {
                return null;
            }
            try {
                return Integer.parseInt(input);
            } catch (NumberFormatException numberFormatException) {
                LogUtil.e(numberFormatException.getLocalizedMessage());
                return null;
            }
        });
        return element;
    }

    public static EditThreeElement<String> eString(String tag) {
        // Uses a number keyboard, but the value stays a String; empty text becomes null.
        EditThreeElement<String> element = new EditThreeElement<>(tag, InputType.TYPE_CLASS_NUMBER);
        element.setFormat(input -> EmptyUtils.isEmpty(input) ? null : input);
        return element;
    }

    /**
     * @param mid 中间部分文字
     */
    public EditThreeElement<T> setMidText(String mid) {
        mMid = mid;
        return this;
    }

    private String getMidText() {
        return mMid;
    }

    public EditThreeElement<T> setValueImgId(int resId) {
        mResId = resId;
        return this;
    }

    private int getValueImgId() {
        return mResId;
    }

    private void setFormat(Convert<String, T> format) {
        this.format = format;
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        LogUtil.w("Form", "tag: " + getTag() + "viewHolder :" + viewHolder);
        viewHolder.setText(R.id.elementTitle, getTitle())//标题
                .setText(R.id.elementMidText, getMidText())//中间部分
                .setText(R.id.elementValue, getValue() == null ? "" : String.valueOf(getValue()));//值
        TextView title = viewHolder.getView(R.id.elementTitle);
        TextView mid = viewHolder.getView(R.id.elementMidText);
        title.setTextColor(Color.GRAY);
        mid.setTextColor(Color.GRAY);
        mEditTextView = viewHolder.getView(R.id.elementValue);//值
        CursorExtKt.setCursorThemeColor(mEditTextView);// 设置光标颜色
        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint("请添加");
        mEditTextView.setInputType(inputType);
        mEditTextView.setEnabled(!isDisabled());
        mEditTextView.setSelection(mEditTextView.getText().length());

        if (getValueImgId() != 0) {
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(getValueImgId(), 0, 0, 0);
            mEditTextView.setCompoundDrawablePadding(10);
        }
        if (dispose != null) {
            dispose.dispose();
        }

        mEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only a loss of focus commits the value; typing alone never calls setValue.
                if (!hasFocus) {
                    String text = mEditTextView.getText().toString();
                    // Empty text is taken as 0, so an emptied field commits 0 if that passes the
                    // check below.
                    text = EmptyUtils.isEmpty(text) ? "0" : text;
                    // setMidText must have been called, and the middle text must hold a number.
                    // Plus signs, minus signs and commas are stripped, so -1,200.50 is compared as
                    // 1200.50, its magnitude.
                    String middleText = getMidText();
                    if (middleText.contains("+")) {
                        middleText = middleText.replace("+", "");
                    }
                    if (middleText.contains("-")) {
                        middleText = middleText.replace("-", "");
                    }
                    if (middleText.contains(",")) {
                        middleText = middleText.replace(",", "");
                    }
                    String finalText = null;
                    try {
                        // Amounts above the middle number are rejected with a toast. With a middle
                        // of 1200.50, typing 1300 leaves finalText null, while 1000 passes.
                        if ((Float.parseFloat(middleText) - Float.parseFloat(text)) < 0) {
                            ToastUtilsKt.toast("实际支付金额必须小于等于待处理金额", 0);
                        } else {
                            finalText = text;
                        }
                    } catch (NumberFormatException nfe) {
                        LogUtil.e("Form", nfe.getLocalizedMessage());
                    }
                    // Every loss of focus stores something: the accepted text, or null when the
                    // text was rejected or could not be parsed.
                    setValueText(finalText);
                }
            }
        });
    }

    /**
     * 当文字改变后读取值
     *
     * @param text string类型的value值
     */
    private void setValueText(String text) {
        // Converting and storing wait 100 ms on a Handler of the current thread.
        new Handler().postDelayed(() -> {
            LogUtil.i("Form", "text change observable subscribed. tag: " + getTag());
            setValue(stringToValue(text));
        }, 100);
    }

    /**
     * 转换为对应的类型
     *
     * @param text 文字内容
     */
    private T stringToValue(String text) {
        // Without a converter there is no way to turn the text into T, so a warning is logged and
        // null is returned.
        if (format == null) {
            LogUtil.w("Form", "will force cast. tag: " + getTag());
            return null;
        }
        return format.apply(text);
    }

    @Override
    public boolean requestFocus() {
        // Returns false until the first bind has set the field.
        if (mEditTextView != null) {
            mEditTextView.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void clearFocus() {
        if (mEditTextView != null) {
            mEditTextView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dispose != null) {
            dispose.dispose();
        }
    }
}
