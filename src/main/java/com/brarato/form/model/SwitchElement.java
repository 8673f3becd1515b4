/*
 * Binds a form row whose Boolean value is shown and changed through a ToggleButton with a themed
 * drawable on its right. Each convert rebuilds that drawable, sets clickability from the disabled
 * flag, shows the stored value and then listens for toggles to write the new state back.
 */
package com.brarato.form.model;

import android.graphics.drawable.Drawable;
import android.widget.ToggleButton;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.utils.ResourceUtil;
import com.brarato.form.R;
import com.brarato.form.drawable.SwitchThemeDrawable;

public class SwitchElement extends Element<Boolean> {


    private SwitchElement(String title) {
        super(title);
        setLayoutId(R.layout.form_switch_layout);
    }

    public static SwitchElement newInstance(String title) {
        return new SwitchElement(title);
    }


    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.elementTitle, getTitle());
        ToggleButton button = holder.getView(R.id.element_switch);
        Drawable switchThemeDrawable = new SwitchThemeDrawable();
        Drawable drawable = ResourceUtil.getSelectedDrawable(switchThemeDrawable,
                getContext().getDrawable(R.drawable.ic_switch_off), android.R.attr.state_checked);
        // setCompoundDrawables uses the drawable's current bounds, so without these bounds it
        // would draw nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, null, drawable, null);
        button.setClickable(!isDisabled());
        // Cleared before setChecked so that restoring the state does not fire a listener left by
        // an earlier bind; a null value leaves the toggle as it was.
        button.setOnCheckedChangeListener(null);
        if (getValue() != null) {
            button.setChecked(getValue());
        }
        button.setOnCheckedChangeListener((b, isChecked) -> {
            setValue(b.isChecked());
        });
    }

}
