/*
 * Header row that shows a title on the left and, optionally, the header's own value as text on the
 * right. The right text can carry a click handler, a custom color and a left or right image.
 * Chainable setters only store these settings in fields; convert applies them when the row is
 * bound, so changes made after binding show only once the row is bound again.
 */
package com.brarato.form.model;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.base.cache.ThemeCache;
import com.brarato.form.R;

public class CommonBothHeader extends Header<String> {
    private boolean isRightShow = true;
    private int leftImgId;
    private int rightImgId;
    private int textColor;
    private View.OnClickListener onClickListener;

    private CommonBothHeader(String title) {
        super(title, "CommonBothHeader".hashCode(), R.layout.form_common_both_header_element);
        setTitle(title);
    }

    public static CommonBothHeader instance(String title) {
        return new CommonBothHeader(title);
    }

    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        helper.setText(R.id.header, getTitle());

        TextView textView = helper.getView(R.id.tv_right);
        if (!isRightShow) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(getValue());
            int textColor = ContextCompat.getColor(getContext(), android.R.color.darker_gray);
            // A color of 0 counts as unset, so the right text falls back to the system dark gray;
            // fully transparent black cannot be chosen this way.
            if (getRightTextColor() != 0) textColor = getRightTextColor();
            textView.setTextColor(textColor);
            // The wrapper reads onClickListener at tap time, so a listener set after binding still
            // takes effect; with none set the tap does nothing.
            textView.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            });
            if (leftImgId != 0) {
                Drawable drawable = getContext().getResources().getDrawable(leftImgId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                // Only the left image is tinted with the theme's primary color; the right image
                // keeps its own colors.
                drawable.setTint(ThemeCache.INSTANCE.getPrimary());
                textView.setCompoundDrawables(drawable, null, null, null);//画在左边
                textView.setCompoundDrawablePadding(5);
            }
            if (rightImgId != 0) {
                Drawable drawable = getContext().getResources().getDrawable(rightImgId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
                // setCompoundDrawables replaces all four positions, so when both image ids are set
                // only the right image remains.
                textView.setCompoundDrawables(null, null, drawable, null);//画在右边
                textView.setCompoundDrawablePadding(5);
            }
        }
    }


    public CommonBothHeader setOnRightTextClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    public CommonBothHeader setRightTextImgLeft(@DrawableRes int drawableRes) {
        this.leftImgId = drawableRes;
        return this;
    }

    public CommonBothHeader setRightTextImgRight(@DrawableRes int drawableRes) {
        this.rightImgId = drawableRes;
        return this;
    }


    public CommonBothHeader setRightTextColor(@ColorInt int color) {
        this.textColor = color;
        return this;
    }

    public int getRightTextColor() {
        return textColor;
    }


    public CommonBothHeader setRightShow(boolean isRightShow) {
        this.isRightShow = isRightShow;
        return this;
    }

    public boolean isRightShow() {
        return isRightShow;
    }

}
