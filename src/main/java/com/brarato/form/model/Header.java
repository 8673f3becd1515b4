package com.brarato.form.model;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.model.helpers.HeaderConfig;

/**
 * Header row with an explicit type and layout instead of the class-name type.
 */
public class Header<T> extends Element<T> {
    private HeaderConfig config;

    protected Header(String tag, int type, int layoutId) {
        super(tag, type);
        setLayoutId(layoutId);
    }

    public static <U> Header<U> createInstance(String tag, int type, int layoutId) {
        return new Header<>(tag, type, layoutId);
    }

    public Header<T> setConfig(HeaderConfig config) {
        this.config = config;
        return this;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        // config runs before the base bind, so hidden-row sizing is applied after it.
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
