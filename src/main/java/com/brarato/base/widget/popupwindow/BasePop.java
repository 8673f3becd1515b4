/*
 * Abstract helper that inflates a layout resource into a focusable PopupWindow anchored to a view,
 * dims the host activity's window while it is up, and restores full opacity when it is dismissed.
 * showPop builds and shows the window, stores it in popupWindow, and then passes the inflated view
 * to the subclass's initPop for wiring. isShowing reads the stored window. An OnDismissListener
 * set before dismissal runs after the alpha has been restored.
 */
package com.brarato.base.widget.popupwindow;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.brarato.base.R;

public abstract class BasePop {
    public FragmentActivity activity;
    public OnDismissListener onDismissListener;
    public PopupWindow popupWindow;
    public int resource;

    public BasePop(FragmentActivity activity, int resource) {
        this.activity = activity;
        this.resource = resource;
    }

    public PopupWindow showPop(int width, int height, View view, int gravity, int x, int y) {
        View mPopView = activity.getLayoutInflater().inflate(resource, null);
        PopupWindow mPopupWindow = new PopupWindow(mPopView, width, height, true);//宽 高
        // Dims the host window to half opacity before showing; the dismiss callback below sets it
        // back to 1.
        setBackgroundAlpha(0.5f);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);//点击外部消失
        // A non-null background drawable is set together with outside-touchable so that taps
        // outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        /*当PopuWindow消失的时候来设置背景色的透明度*/
        mPopupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1f);
            if (onDismissListener != null) {
                onDismissListener.dismiss();
            }
        });
        mPopupWindow.showAsDropDown(view, x, y, gravity);
        popupWindow = mPopupWindow;
        // initPop runs after the window is already showing. popupWindow is assigned first, so
        // isShowing already works from inside initPop.
        initPop(mPopView, mPopupWindow);
        return mPopupWindow;
    }

    public abstract void initPop(View mPopView, PopupWindow mPopupWindow);

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * 设置背景，1可变亮，0.5变暗
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = f;
        activity.getWindow().setAttributes(layoutParams);
    }

    public interface OnDismissListener {
        public void dismiss();
    }

    /**
     * Returns false before the first showPop call, while popupWindow is still null.
     */
    public Boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }
}
