package com.brarato.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar helpers of the screens.
 */
public class StatusBarUtil {

    /**
     * Turns the status bar light (dark icons). Returns 0 when the system can't, else a non-zero
     * code.
     */
    public static int StatusBarLightMode(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return 3;
    }
}
