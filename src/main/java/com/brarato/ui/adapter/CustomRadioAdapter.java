/*
 * Binds each Radio to the single chip TextView of item_custom_radio. Every bind sets the width,
 * text and a newly built background. Width comes from the adapter-wide type, so setType rebinds
 * every row. Colours come from ThemeCache when the radio is checked and from app colour resources
 * when it is not.
 */
package com.brarato.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.base.cache.ThemeCache;
import com.brarato.ui.widget.Radio;

import java.util.List;

/**
 * Chips of a radio row: a checked chip gets the theme colour for text and outline. Type 2 chips
 * wrap their text (horizontal lists); other types have the fixed grid width of 74dp.
 */
public class CustomRadioAdapter extends BaseQuickAdapter<Radio, BaseViewHolder> {
    /**
     * Read by every convert call. The default 0 takes the 74dp branch, like any value other than
     * 2.
     */
    private int type;

    public CustomRadioAdapter(List<Radio> data) {
        super(R.layout.item_custom_radio, data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        // Rebinds all rows, so chips that are already on screen pick up the new width.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Radio item) {
        TextView textView = helper.getView(R.id.tv_radio);
        ViewGroup.LayoutParams params = textView.getLayoutParams();
        // The 74dp is converted to pixels for the current screen. At density 3 it is 222px. Type 2
        // leaves the width to the text.
        params.width = type == 2 ? ViewGroup.LayoutParams.WRAP_CONTENT
                : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 74, mContext.getResources().getDisplayMetrics());
        textView.setLayoutParams(params);
        textView.setText(item.name);
        // A new drawable is made on each bind, so chips never share one background object. Its
        // corners get a 2dp radius.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()));
        if (item.checked) {
            int primary = ThemeCache.INSTANCE.getPrimary();
            textView.setTextColor(primary);
            // The stroke width is 1 pixel, not 1dp, so the outline stays one pixel thick on every
            // density.
            background.setStroke(1, primary);
            background.setColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // The unchecked branch adds no stroke. Because the drawable is fresh, no outline is
            // left over from an earlier checked bind.
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.fontDark));
            background.setColor(ContextCompat.getColor(mContext, R.color.background));
        }
        textView.setBackground(background);
    }
}
