/*
 * Builds rows that head or separate form sections rather than take input, each with an explicit
 * view type and layout. common shows its title through a HeaderConfig callback, and blank is an
 * empty gap; both have a null tag and no decoration. convert runs the config before the base
 * binding, and isHeader reports true.
 */
package com.brarato.form.model;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;
import com.brarato.form.model.helpers.HeaderConfig;

public class Header<T> extends Element<T> {
    private HeaderConfig config;

    protected Header(String tag, int type, int layoutId) {
        super(tag, type);
        setLayoutId(layoutId);
    }

    public static <U> Header<U> createInstance(String tag, int type, int layoutId) {
        return new Header<>(tag, type, layoutId);
    }

    /**
     * Section header showing the title.
     */
    public static <U> Header<U> common(String title) {
        // Hashing a fixed string gives every common header one shared view type, kept apart from
        // the blank headers' type.
        Header<U> header = new Header<>(null, "HeaderCommon".hashCode(), R.layout.form_common_header);
        header.setTitle(title);
        header.setDecoration(false);
        return header.setConfig((holder, h) -> holder.setText(R.id.header, h.getTitle()));
    }

    /**
     * Blank gap between sections.
     */
    public static <U> Header<U> blank() {
        Header<U> header = new Header<>(null, "HeaderBlank".hashCode(), R.layout.form_blank_header);
        header.setDecoration(false);
        return header;
    }

    public Header<T> setConfig(HeaderConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        if (config != null) {
            config.operate(helper, this);
        }
        super.convert(helper);
    }

    @Override
    public boolean isHeader() {
        return true;
    }
}
