package com.brarato.base.widget.popupwindow;

import android.view.View;
import android.widget.PopupWindow;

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
     * Shows the pop below relative, see {@link BasePop#showPop(int, int, View, int, int, int)}.
     */
    public PopupWindow showPop(BasePop pop, int width, int height, View relative, int gravity, int previewX, int previewY) {
        return pop.showPop(width, height, relative, gravity, previewX, previewY);
    }
}
