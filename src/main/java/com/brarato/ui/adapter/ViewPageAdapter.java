package com.brarato.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages made of views that are added and removed while the pager shows them; a page's position
 * is its index in the list.
 */
public class ViewPageAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * The index of the view, or POSITION_NONE once it is no longer a page.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = views.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    /**
     * Adds the view as the last page and returns its position.
     */
    public int addView(View view) {
        views.add(view);
        notifyDataSetChanged();
        return views.size() - 1;
    }

    /**
     * Removes the page of the view and returns the position it had.
     */
    public int removeView(ViewPager pager, View view) {
        return removeView(pager, views.indexOf(view));
    }

    /**
     * Removes the page at position and returns that position.
     */
    public int removeView(ViewPager pager, int position) {
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }

    /**
     * Removes every page.
     */
    public void removeAllView(ViewPager pager) {
        pager.setAdapter(null);
        views.clear();
        pager.setAdapter(this);
    }

    public void clearViews(ViewPager pager) {
        removeAllView(pager);
    }
}
