/*
 * Base row for picker-style elements: it sets the picker layout and a default no-value text. On
 * bind it shows the title and display value, and styles the value text and the arrow by disabled
 * state and by whether a value exists.
 */
package com.brarato.form.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

public class BasePickerElement<T> extends Element<T> {
    protected BasePickerElement(String tag, int type) {
        super(tag, type);
        setLayoutId(R.layout.form_picker_element);
        setNoValueDisplayText("请选择");
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);

        helper.setText(R.id.title, getTitle())
                .setText(R.id.value, getDisplayValue());

        TextView valueView = helper.getView(R.id.value);
        ImageView rightView = helper.getView(R.id.img_arrow_right);

        // Dark text only for an enabled row with a non-null value; disabled or empty rows use the
        // light color.
        if ((!isDisabled()) && getValue() != null) {
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.fontDark));
        } else {
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.fontLight));
        }

        if (isDisabled()) {
            rightView.setVisibility(View.GONE);
            if (getValue() == null) {
                valueView.setText("未添加");
            }
        } else if (getForm() != null) {
            rightView.setVisibility(View.VISIBLE);
            valueView.setText(getDisplayValue());
        }
    }
}
