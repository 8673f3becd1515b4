/*
 * Plain text row that binds title and display value. It darkens the value only when the row is
 * enabled and EmptyUtils finds the value non-empty, and shows a not-filled placeholder when a
 * disabled row has an empty value.
 */
package com.brarato.form.model;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.form.R;

public class CommonElement<T> extends Element<T> {

    CommonElement(String tag, int type) {
        super(tag, type);
        setLayoutId(R.layout.form_text_element);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);

        helper.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue, getDisplayValue());

        TextView valueView = helper.getView(R.id.elementValue);

        if ((!isDisabled()) && (!EmptyUtils.isEmpty(getValue()))) {
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.fontDark));
        } else {
            valueView.setTextColor(ContextCompat.getColor(getContext(), R.color.fontLight));
        }

        if (isDisabled() && (EmptyUtils.isEmpty(getValue()))) {
            valueView.setText("未填写");
        }

    }

}
