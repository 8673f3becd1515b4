package com.brarato.ui.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/**
 * Shows the app's {@link BasePop} popups; one shared instance.
 */
public class PopupWindowManager {
    private static PopupWindowManager instance;

    private PopupWindowManager() {
    }

    public static synchronized PopupWindowManager getInstance() {
        if (instance == null) {
            instance = new PopupWindowManager();
        }
        return instance;
    }

    /**
     * Inflates layoutRes into the pop and shows it below relative, see
     * {@link BasePop#showPop(int, int, int, View, int, int, int)}.
     */
    public PopupWindow showPop(BasePop pop, @LayoutRes int layoutRes, int width, int height, View relative,
                               int gravity, int previewX, int previewY) {
        return pop.showPop(layoutRes, width, height, relative, gravity, previewX, previewY);
    }
}
