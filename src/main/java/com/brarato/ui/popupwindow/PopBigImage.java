/*
 * Full-screen image viewer shown as a popup. A ViewPager holds one zoomable PhotoView per image,
 * starting at the given position. A text indicator shows the one-based page number and the image
 * count, and updates on each page change. Tapping an image or pressing back dismisses the popup.
 * showPop is overridden to display at a location without dimming or a dismiss listener.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.brarato.form.R;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.utils.ScreenUtils;
import com.brarato.utils.image.Image;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 点击放大的图片
 */
public class PopBigImage extends BasePop {
    /**
     * Holds the same activity passed to the base constructor.
     */
    private Activity activity;
    private List<Image> images;
    /**
     * This is a zero-based index into images, used only for the first page shown.
     */
    private int position;

    public PopBigImage(Activity act, List<Image> images, int position) {
        super(act);
        activity = act;
        this.images = images;
        this.position = position;

    }


    @Override
    public void initPop(View popView, PopupWindow window) {
        ViewPager viewPager = popView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImagePagerAdapter(activity, window, images));
        viewPager.setCurrentItem(position);
        TextView textView = popView.findViewById(com.brarato.R.id.tx_indicator);
        // Position and count are passed as one-based values. For example, opening index 2 of 4
        // images passes 3 and 4.
        textView.setText(String.format(activity.getString(com.brarato.R.string.format_indicater), position + 1, images.size()));
        popView.setFocusable(true);
        popView.setFocusableInTouchMode(true);
        // The listener returns false, so the back key event is not consumed after dismissing.
        popView.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK && window != null) {
                window.dismiss();
            }
            return false;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Here position is the newly selected page, so the indicator follows swipes.
                textView.setText(String.format(activity.getString(com.brarato.R.string.format_indicater), position + 1, images.size()));
            }
        });
    }

    /**
     * Unlike the base version, alpha is kept at 1, no background drawable or dismiss listener is
     * set, and the popup is placed with showAtLocation instead of as a drop-down. Closing it
     * therefore posts no dismiss events.
     */
    @Override
    public PopupWindow showPop(@LayoutRes int layoutRes, int x, int y, View relative, int gravity, int previewX, int previewY) {
        View popView = activity.getLayoutInflater().inflate(layoutRes, null);
        PopupWindow window = new PopupWindow(popView, x, y, true);
        setBackgroundAlpha(1f);// 改变屏幕透明度
        window.setAnimationStyle(com.brarato.R.style.popwin_anim_style_two);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.showAtLocation(relative, gravity, previewX, previewY);
        initPop(popView, window);
        return window;
    }

    /**
     * Builds each page on demand from the shared image list and dismisses the popup on a tap.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private Context context;
        private List<Image> images;
        private PopupWindow popupWindow;

        ImagePagerAdapter(Context context, PopupWindow pop, List<Image> images) {
            this.context = context;
            this.images = images;
            this.popupWindow = pop;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            // A new PhotoView is created for every page that is instantiated. Nothing is reused.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnClickListener(view -> {
                // The isShowing check keeps repeated taps from dismissing an already closed
                // window.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
            });
            Image image = images.get(position);
            int windowsWidth = ScreenUtils.getScreenWidth(context);
            int windowsHeight = ScreenUtils.getScreenHeight(context);
            // The bitmap is requested at screen width and height and delivered on the main thread
            // before it is set on the view. Errors go to the subscriber created by
            // CommonSubscribe.newInstanceWithToast.
            image.loadBitmap(context, windowsWidth, windowsHeight).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommonSubscribe.newInstanceWithToast(context, bitmap -> {
                        photoView.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
                    }));
            // The view is added at once, before the bitmap arrives, so the page exists while
            // loading.
            container.addView(photoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added, keeping the container in step with the
            // pager.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // This works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }
}
