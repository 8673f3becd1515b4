/*
 * Shared base for this package's popups. showPop inflates a layout into a focusable popup anchored
 * below a view. It dims the activity window while the popup is open and passes the content view
 * and window to the subclass's initPop. On dismiss it restores full opacity and posts a dismiss
 * event for both house and search listeners on the default EventBus.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.service.entity.FragmentSearchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * PopWindow基类
 */
public abstract class BasePop {
    /**
     * Subclasses reach the host activity through this field to inflate views and change the window
     * alpha.
     */
    public Activity activity;

    public BasePop(Activity activity) {
        this.activity = activity;
    }

    /**
     * 展示一个popWin
     *
     * @param layoutRes popView
     * @param x         width
     * @param y         height
     * @param relative  相对View
     * @param gravity   对齐方式
     * @param previewX  偏移量
     * @param previewY  偏移量
     * @return 展示的popWin
     */
    public PopupWindow showPop(@LayoutRes int layoutRes, int x, int y, View relative, int gravity, int previewX, int previewY) {
        View popView = activity.getLayoutInflater().inflate(layoutRes, null);
        PopupWindow window = new PopupWindow(popView, x, y, true);
        setBackgroundAlpha(0.5f);// 改变屏幕透明度
        window.setAnimationStyle(R.style.popwin_anim_style);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window on older platform versions.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOnDismissListener(() -> {
            // This undoes the 0.5 dim applied when the popup opened, for every way the popup can
            // be closed.
            setBackgroundAlpha(1f);
            // Two separate event types are posted, so subscribers to either FragmentHouseEvent or
            // FragmentSearchEvent learn that the popup closed.
            EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_DISMISS));
            EventBus.getDefault().post(new FragmentSearchEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_DISMISS));
        });
        window.showAsDropDown(relative, previewX, previewY, gravity);
        // initPop runs after the window is shown, so subclasses fill in views that are already on
        // screen.
        initPop(popView, window);
        return window;
    }

    /**
     * 设置背景透明度
     */

    public void setBackgroundAlpha(float alpha) {
        // Changing alpha on the activity window's attributes dims the whole screen behind the
        // popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public abstract void initPop(View popView, PopupWindow window);
}
