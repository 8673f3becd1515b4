/*
 * Gives typed references to the splash and guide screen: a guide image and page, a ViewPager2, its
 * PageIndicator and a skip button. inflate inflates detached, optionally adds the root to a
 * parent, then calls bind. bind resolves five ids one after another and stops at the first absent
 * one with a NullPointerException naming it. The root is exposed through getRoot as a
 * RelativeLayout.
 */
package com.brarato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.brarato.R;
import com.brarato.ui.widget.PageIndicator;

public final class ActivitySplashLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView guideImg;

    /**
     * Unlike a container taken from the root, this RelativeLayout is found by its own id, so it is
     * a separate view from rootView.
     */
    @NonNull
    public final RelativeLayout guidePage;

    @NonNull
    public final PageIndicator indicator;

    @NonNull
    public final TextView skipBtn;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivitySplashLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView guideImg, @NonNull RelativeLayout guidePage,
            @NonNull PageIndicator indicator, @NonNull TextView skipBtn,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.guideImg = guideImg;
        this.guidePage = guidePage;
        this.indicator = indicator;
        this.skipBtn = skipBtn;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is used, so the root is unattached and gets no container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root for bind; attaching with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.activity_splash_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order is guideImg, guidePage, indicator, skipBtn, viewPager; if indicator and viewPager
        // are both absent, the message names indicator.
        missingId: {
            id = R.id.guideImg;
            ImageView guideImg = ViewBindings.findChildViewById(rootView, id);
            if (guideImg == null) {
                break missingId;
            }

            id = R.id.guidePage;
            RelativeLayout guidePage = ViewBindings.findChildViewById(rootView, id);
            if (guidePage == null) {
                break missingId;
            }

            id = R.id.indicator;
            PageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.skipBtn;
            TextView skipBtn = ViewBindings.findChildViewById(rootView, id);
            if (skipBtn == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all five views exist; a root that is not a RelativeLayout throws
            // ClassCastException.
            return new ActivitySplashLayoutBinding((RelativeLayout) rootView, guideImg, guidePage,
                    indicator, skipBtn, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
