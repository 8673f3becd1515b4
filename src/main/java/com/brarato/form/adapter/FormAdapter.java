/*
 * Supplies a list of form elements to a multi-type adapter and lets each element bind its own row
 * by calling the element's convert method with the FormViewHolder. The other two overrides simply
 * forward to the superclass.
 */
package com.brarato.form.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.brarato.form.model.Element;

import java.util.List;

public class FormAdapter extends BaseMultiItemQuickAdapter<Element<?>, FormViewHolder> {

    public FormAdapter(List<Element<?>> data) {
        super(data);
    }

    @Override
    public void addItemType(int type, int layoutResId) {
        super.addItemType(type, layoutResId);
    }

    @Override
    protected void convert(FormViewHolder helper, Element<?> item) {
        item.convert(helper);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
