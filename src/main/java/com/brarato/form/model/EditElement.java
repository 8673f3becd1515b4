/*
 * Form input element that shows an EditText and turns its text into a typed value T through a
 * Convert function whenever the field loses focus. The factories choose the input type flags and
 * the converter. convert runs on each bind to a view holder: it writes the title, display text,
 * hint, length filter, input type and enabled state, then replaces the focus subscription. The
 * element keeps the last bound EditText, so requestFocus and clearFocus act on whichever view
 * currently shows it.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.brarato.utils.EmptyUtils;
import com.brarato.base.utils.LogUtil;
import com.brarato.utils.NumberUtils;
import com.brarato.ext.ViewExtKt;

import io.reactivex.disposables.Disposable;

import static android.content.Context.INPUT_METHOD_SERVICE;
import static android.text.InputType.TYPE_CLASS_NUMBER;
import static android.text.InputType.TYPE_CLASS_PHONE;
import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
import static com.brarato.form.Constant.FORM_TYPE_EDIT_TEXT;

/**
 * 输入框元素
 */
public final class EditElement<T> extends Element<T> {

    // 限制的文本最大长度
    private int maxLength ;
    // 限制的小数点后位数
    private int decimalNumber;

    /**
     * Hint text shown on bind. When a resource ID is pending, the resolved string overwrites it.
     */
    private String mHint ;

    /**
     * Pending hint resource; 0 means none. It is resolved and reset on the next bind, because
     * resolving needs the view's Context.
     */
    private int mHintResId;

    private int inputType ;

    /**
     * Null until the first bind; the focus methods do nothing while it is null.
     */
    private EditText mEditTextView;
    /**
     * Required by stringToValue. setFormat is private, so only the factories below assign it.
     */
    private Convert<String,T> format;
    /**
     * Subscription to focus changes of the currently bound EditText; it is replaced on every bind.
     */
    private Disposable dispose;

    public EditElement(String title,int inputType){
        super(title,FORM_TYPE_EDIT_TEXT);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_element);
    }

    /**
     * Empty text gives null; "3.5" gives 3.5f; "abc" logs the parse error and gives null rather
     * than throwing.
     */
    public static EditElement<Float> eFloat(String title){
        EditElement<Float> element = new EditElement<>(title,TYPE_NUMBER_FLAG_DECIMAL| TYPE_CLASS_NUMBER);
        element.setFormat(text -> {
            if (EmptyUtils.isEmpty(text)) return null;
            try{
                return Float.valueOf(text);
            }catch (NumberFormatException e){
                LogUtil.e("Form",e.getLocalizedMessage());
                return null;
            }
        });
        element.setDisplayValue(value->NumberUtils.subZeroAndDot(String.valueOf(value)));
        return element;
    }

    /**
     * "12" gives 12; "1.5" fails Integer.parseInt and gives null. No display function is set here,
     * so display text comes from the base class.
     */
    public static EditElement<Integer> eInteger(String title){
        EditElement<Integer> element = new EditElement<>(title,TYPE_CLASS_NUMBER);
        element.setFormat(text -> {
            if (EmptyUtils.isEmpty(text)) return null;
            try{
                return Integer.parseInt(text);
            }catch (NumberFormatException e){
                LogUtil.e(e.getLocalizedMessage());
                return null;
            }
        });
        return element;
    }

    /**
     * Identity converter: the stored value is the raw text. ePassword and ePhone differ from this
     * only in input type.
     */
    public static EditElement<String> eText(String title){
        EditElement<String> element = new EditElement<>(title,TYPE_CLASS_TEXT);
        element.setFormat(text -> text);
        return element;
    }

    public static EditElement<String> ePassword(String title){
        EditElement<String> element = new EditElement<>(title,TYPE_CLASS_TEXT| TYPE_TEXT_VARIATION_PASSWORD);
        element.setFormat(text -> text);
        return element;
    }

    public static EditElement<String> ePhone(String title){
        EditElement<String> element = new EditElement<>(title,TYPE_CLASS_PHONE);
        element.setFormat(text -> text);
        return element;
    }

    private void setFormat(Convert<String, T> format) {
        this.format = format;
    }


    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        LogUtil.w("Form","tag: "+getTag()+"viewHolder :"+helper);
        helper.setText(R.id.elementTitle,getTitle())
                .setText(R.id.elementValue,getDisplayValue());
        EditText oldView = mEditTextView;
        mEditTextView = helper.getView(R.id.elementValue);
        mEditTextView.setHintTextColor(Color.GRAY);

        // Resolved here because a Context is only available at bind. Reset to 0 so later binds
        // reuse mHint instead of resolving again.
        if (mHintResId != 0) {
            mHint = mEditTextView.getContext().getString(mHintResId);
            mHintResId = 0;
        }
        mEditTextView.setHint(mHint);
        // The view may be recycled from another element, so filters are always set; a length of 0
        // or less clears any old limit.
        if (maxLength > 0) {
            mEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        } else {
            mEditTextView.setFilters(new InputFilter[0]);
        }
        mEditTextView.setInputType(inputType);
        mEditTextView.setEnabled(!isDisabled());
        // Puts the cursor after the text that was just written.
        mEditTextView.setSelection(mEditTextView.getText().length());


        //失去焦点时更新值
        if (dispose!= null) {
            // RxView.focusChanges installs itself as the view's OnFocusChangeListener, and
            // disposing clears that listener. When the holder now shows a different view, the old
            // view's current listener may belong to another element, so it is saved and restored
            // after disposing.
            View.OnFocusChangeListener other = (oldView != null && oldView != mEditTextView)
                    ? oldView.getOnFocusChangeListener() : null;
            dispose.dispose();
            if (other != null) oldView.setOnFocusChangeListener(other);
        }
        // skipInitialValue drops the state emitted at subscribe time, so only a real loss of focus
        // stores the text through setValue.
        dispose =  RxView.focusChanges(mEditTextView).skipInitialValue()
                .subscribe(hasFocus->{
                    if (!hasFocus){
                        setEditableText(mEditTextView.getText());
                    }
                });

        if (isDisabled()) {
            // Overrides the configured hint for disabled fields.
            mEditTextView.setHint("未填写");
            mEditTextView.setTextColor(Color.GRAY);
            mEditTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            mEditTextView.setTextColor(Color.BLACK);
            mEditTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        //设置内容小数点
        if (decimalNumber > 0) {
            ViewExtKt.keepDecimal(mEditTextView, decimalNumber);
        }
    }

    private void setEditableText(Editable text) {
        LogUtil.i("Form","text change observable subscribed. tag: "+getTag());
        // An AssertionError from stringToValue propagates out of the focus subscriber.
        setValue(stringToValue(text.toString()));
    }

    private T stringToValue(String input) {
        if (format == null) {
            throw new AssertionError("please set `formatter` for tag: " + getTag());
        }
        return format.apply(input);
    }

    /**
     * Clears any pending resource so the next bind does not replace this text with the resource
     * string.
     */
    public EditElement<T> setHint(String hint){
        mHint = hint;
        mHintResId = 0;
        reload();
        return this;

    }

    /**
     * No reload here: the resource is resolved on the next bind.
     */
    public EditElement<T> setHint(int resId) {
        mHintResId = resId;
        return this;
    }


    public EditElement<T> setMaxLength(int length){
        maxLength = length;
        return this;
    }

    public EditElement<T> setDecimal(int length) {
        decimalNumber = length;
        return this;
    }

    /**
     * Returns false before the first bind, since there is no view to focus.
     */
    @Override
    public boolean requestFocus() {
        if(mEditTextView != null){
            mEditTextView.requestFocus();
            showKeyboard();
            return true;
        }
        return false;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) mEditTextView.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditTextView, 0);
        }
    }

    @Override
    public void clearFocus() {
        if(mEditTextView != null){
            mEditTextView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the focus subscription, which also removes its listener from the last bound view.
        if (dispose!=null)dispose.dispose();
    }
}
