/*
 * Shows checkable options as rows made of a title and a SmoothCheckBox, and keeps each item's
 * checked flag in step with its box. A click that would check another box is ignored once maxSize
 * items are already checked, and a maxSize of -1 means there is no limit. The box's checked color
 * is set to the theme's primary color by writing its mCheckedColor field through reflection.
 */
package com.brarato.form.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.cache.ThemeCache;
import com.brarato.form.R;
import com.brarato.form.model.helpers.CheckModule;
import com.brarato.form.model.helpers.SmoothCheckBox;

import java.lang.reflect.Field;
import java.util.List;

public class MultiPickerAdapter<T extends CheckModule> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * This is the same list given to the superclass, and selectedSize counts over it.
     */
    private List<T> data;

    private int maxSize;

    public MultiPickerAdapter(List<T> data, int maxSize) {
        super(R.layout.item_multi_picker, data);
        this.data = data;
        this.maxSize = maxSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        TextView txTitle = helper.getView(R.id.tx_title);
        SmoothCheckBox checkBox = helper.getView(R.id.smooth_checkbox);
        txTitle.setText(item.getDescribe());
        setCheckBoxTheme(checkBox);
        checkBox.setOnClickListener(v -> {
            // Unchecking is always allowed. For example, with maxSize 3 and three items checked,
            // clicking an unchecked box does nothing, while clicking a checked box unchecks it.
            if (maxSize != -1 && selectedSize() >= maxSize && !checkBox.isChecked())
                return;
            checkBox.onClick();
        });
        // Rows are recycled, so each bind replaces the listener so that it writes into the current
        // item.
        checkBox.setOnCheckedChangeListener((check, isCheck) -> item.setChecked(isCheck));
        checkBox.setChecked(item.isChecked(), false);
    }

    private void setCheckBoxTheme(SmoothCheckBox checkBox) {
        try {
            // If the field is missing or cannot be set, the stack trace is printed and the box
            // keeps its default color.
            Field mCheckedColor = SmoothCheckBox.class.getDeclaredField("mCheckedColor");
            mCheckedColor.setAccessible(true);
            mCheckedColor.set(checkBox, ThemeCache.INSTANCE.getPrimary());
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts checked items across the whole data list, not just the visible rows, so the limit
     * applies to the full selection.
     */
    public int selectedSize() {
        int size = 0;
        for (T t : data) {
            if (t.isChecked()) size++;
        }
        return size;
    }
}
