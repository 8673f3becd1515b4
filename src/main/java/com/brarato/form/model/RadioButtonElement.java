/*
 * Single-choice form row whose value is the chosen RadioModel. Each bind rebuilds the RadioGroup
 * from the options list, with one 60dp button per option and a 1dp divider between neighbours.
 * Checking a button sets the value and updates the checked flag on every option, so the next bind
 * restores the same selection.
 */
package com.brarato.form.model;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.cache.ThemeCache;
import com.brarato.base.utils.ResourceUtil;
import com.brarato.base.utils.ext.DimensionExtKt;
import com.brarato.form.R;
import com.brarato.form.model.helpers.RadioModel;

import java.util.List;

public class RadioButtonElement extends Element<RadioModel> {
    private List<RadioModel> options;

    /**
     * The class-name constructor gives all radio rows one view type.
     */
    private RadioButtonElement(String tag) {
        super(tag);
        setLayoutId(R.layout.form_radio_button_element);
    }

    public static RadioButtonElement createInstance(String tag) {
        return new RadioButtonElement(tag);
    }

    /**
     * Does not call super.convert, so the base height, hidden and required-star handling does not
     * apply to this row. setOptions must have been called before the first bind.
     */
    @Override
    public void convert(BaseViewHolder helper) {
        RadioGroup radioGroup = helper.getView(R.id.radioGroup);
        // Clears the buttons of an earlier bind so a recycled view does not collect duplicates.
        radioGroup.removeAllViews();
        for (int i = 0; i < options.size(); i++) {
            final RadioModel model = options.get(i);
            RadioButton radioButton = new RadioButton(getContext());
            // The model's id becomes the view id, which the checked-change listener matches
            // against checkedId.
            radioButton.setId(model.getId());
            radioButton.setChecked(model.isChecked());
            radioButton.setText(model.getTitle());
            //yes icon
            Drawable yesDrawable = getContext().getDrawable(R.drawable.icon_yes);
            yesDrawable = DrawableCompat.wrap(yesDrawable);
            yesDrawable.setTintList(ColorStateList.valueOf(ThemeCache.INSTANCE.getPrimary()));
            Drawable noDrawable = getContext().getDrawable(R.drawable.icon_no);
            Drawable compoundDrawable = ResourceUtil.getSelectedDrawable(yesDrawable, noDrawable, android.R.attr.state_checked);
            compoundDrawable.setBounds(0, 0, compoundDrawable.getMinimumWidth(), compoundDrawable.getMinimumHeight());
            radioButton.setCompoundDrawables(null, null, compoundDrawable, null);
            radioButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // An empty drawable replaces the default radio circle, leaving the end icon as the
            // only marker.
            radioButton.setButtonDrawable(new StateListDrawable());
            radioButton.setTextColor(ContextCompat.getColor(getContext(), R.color.fontDark));
            int height = DimensionExtKt.getDp(60);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height);
            radioButton.setLayoutParams(params);
            //add
            radioGroup.addView(radioButton);

            // Adds a divider after every button except the last, so n options get n-1 dividers.
            if (i != options.size() - 1) {
                View view = new View(getContext());
                int dividerHeight = DimensionExtKt.getDp(1);
                RadioGroup.LayoutParams paramsView = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, dividerHeight);
                view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorFormMasterDivider));
                view.setLayoutParams(paramsView);
                radioGroup.addView(view);
            }
            // Finds the option whose id was checked, makes it the value and checks only that one.
            // The flags live on the shared option objects, so they carry over to later binds.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                for (RadioModel curOption : options) {
                    if (curOption.getId() == checkedId) {
                        setValue(curOption);
                        curOption.setChecked(true);
                    } else {
                        curOption.setChecked(false);
                    }
                }
            });
        }
    }

    public RadioButtonElement setOptions(List<RadioModel> options) {
        this.options = options;
        return this;
    }
}
