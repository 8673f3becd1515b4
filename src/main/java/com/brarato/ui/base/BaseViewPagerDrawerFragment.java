/*
 * Abstract fragment base that pairs a ViewPager of subclass-supplied fragments with a
 * MagicIndicator tab strip titled from a subclass-supplied string array. viewDidCreated styles the
 * title bar, loads the titles, builds the pager and then the indicator. The titles must come first
 * because the pager checks their count and the indicator reads them. The title list lives in a
 * field that the indicator's adapter reads on demand, and ViewPagerHelper keeps pager and tabs in
 * step. The left drawer list and spring view are bound only; nothing in this class configures
 * them.
 */
package com.brarato.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.liaoinstan.springview.widget.SpringView;
import com.brarato.form.R;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.ViewPagerAdapter;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 封装好的 MagicIndicator — 配合 ViewPager
 * 默认已经绑定了 ViewPager 和 RecyclerView(left)
 * 泛型参数——不要用匿名类去声明
 */

public abstract class BaseViewPagerDrawerFragment<V, P extends BasePresenter<V>> extends BaseMvpFragment<V, P> {
    //默认的 MagicIndicator
    @BindView(com.brarato.R.id.magic_indicator)
    protected MagicIndicator magicIndicator;
    //默认的 ViewPager
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @BindView(com.brarato.R.id.left_drawer)
    protected RecyclerView recyclerViewLeftDrawer;

    @BindView(com.brarato.R.id.springView)
    protected SpringView springView;

    @BindView(com.brarato.R.id.titleBar)
    protected TitleBar titleBar;
    //ViewPager设置标题数据源
    protected List<String> mTitleDataList = new ArrayList<>();
    //ViewPager设置Fragment数据源
    private List<Fragment> mFragmentsList = new ArrayList<>();

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_viewpager_layout, container, false);
    }

    /**
     * 设置ViewPager title
     *
     * @return
     */
    protected abstract String[] setViewpagerTitleDataList();

    /**
     * 创建 Fragment create fragments
     *
     * @return
     */
    protected abstract List<Fragment> createFragments();

    @Override
    public void viewDidCreated() {
        initTitleBar();
        initViewpagerTitleDataList();
        initViewpager();
        initMagicIndicator();
    }

    /**
     * 初始化titleBar
     * 子类可以重写来修改定制化的titleBar
     */
    public void initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftTextColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftTextSize(20)
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    /**
     * 得到页面导航标题数据
     */
    private void initViewpagerTitleDataList() {
        // Cleared first so a repeated setup does not append the titles twice; a null array leaves
        // the list empty.
        mTitleDataList.clear();
        String[] strings = setViewpagerTitleDataList();
        if (strings != null) {
            List<String> stringList = Arrays.asList(strings);
            mTitleDataList.addAll(stringList);
        }
    }

    /**
     * With no titles the tab strip is hidden and the count check is skipped. Otherwise titles and
     * fragments must match one to one, so 3 titles with 2 fragments throws.
     */
    private void initViewpager() {
        mFragmentsList.clear();
        mFragmentsList.addAll(createFragments());
        if (EmptyUtils.isEmpty(mTitleDataList)) {
            magicIndicator.setVisibility(View.GONE);
        } else if (mFragmentsList.size() != mTitleDataList.size()) {
            throw new RuntimeException("title and fragments Length discrepancy!");
        }
        // The child fragment manager is used because the pages live inside this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mFragmentsList);
        mViewPager.setAdapter(adapter);
        // Keeps up to 3 pages on each side of the current one, so with 7 or fewer pages none is
        // torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the titles evenly across the strip width instead of letting the
        // strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simpleTitleView = new ColorTransitionPagerTitleView(context);
                simpleTitleView.setText(mTitleDataList.get(index));
                simpleTitleView.setTextSize(16);
                simpleTitleView.setNormalColor(ContextCompat.getColor(context, com.brarato.R.color.black));
                simpleTitleView.setSelectedColor(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
                simpleTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                    badgeTitleView.setBadgeView(null); // 设置为null才会消息
                });
                badgeTitleView.setInnerPagerTitleView(simpleTitleView);
                // Auto-cancel is off, so selecting the page by swiping leaves a badge in place;
                // only a tap clears it.
                badgeTitleView.setAutoCancelBadge(false);
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line is as wide as its title's text. The start interpolator accelerates one
                // edge and the end interpolator decelerates the other, so the line stretches and
                // shrinks as it moves between tabs.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.white));
        // Forwards the pager's scroll and selection events to the indicator so the tabs follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

}
