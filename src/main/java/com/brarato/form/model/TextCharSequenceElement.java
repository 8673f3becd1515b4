/*
 * Binds a row that writes the title and a CharSequence value, which may carry styling, into two
 * text views on each convert.
 */
package com.brarato.form.model;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

public class TextCharSequenceElement extends Element<CharSequence> {

    private TextCharSequenceElement(String title) {
        super(title);
        setLayoutId(R.layout.form_text_element);
    }

    public static TextCharSequenceElement createInstance(String title) {
        return new TextCharSequenceElement(title);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue, getValue());
    }
}
