package com.brarato.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the older screens that size views in code.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
