/*
 * Abstract activity base that shows subclass-supplied fragments in a ViewPager under a
 * MagicIndicator tab strip, with a title bar whose back button calls onBackPressed. viewDidCreated
 * loads the title array before building the pager, which requires one fragment per title. It then
 * builds the indicator, whose adapter reads the same title list. It creates no presenter of its
 * own.
 */
package com.brarato.ui.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.brarato.form.R;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.adapter.ViewPagerAdapter;
import com.brarato.ui.widget.TitleBar;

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
 * 带viewpager的activity
 */
public abstract class BaseViewpagerActivity extends BaseMvpActivity {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(com.brarato.R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(com.brarato.R.id.titleBar)
    protected TitleBar titleBar;
    /**
     * Tab titles, read lazily by the indicator adapter; this list and the fragment list below are
     * refilled in place on each setup.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    private List<Fragment> mFragmentsList = new ArrayList<>();
    /**
     * Created once and reused if initViewpager runs again, always over the same mFragmentsList
     * instance.
     */
    private ViewPagerAdapter adapter;

    @Override
    protected int buildView() {
        return com.brarato.R.layout.base_view_pager_layout;
    }

    @Override
    public void viewDidCreated() {
        initViewpagerTitleDataList();
        initTitleBar();
        initViewpager();
        initMagicIndicator();
    }

    public void initTitleBar() {
        titleBar.setTitle(setTitleText())
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(view -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    private void initViewpagerTitleDataList() {
        // Unlike the fragment base, a null title array is not tolerated: Arrays.asList throws
        // NullPointerException before the list is touched.
        List<String> stringList = Arrays.asList(setViewpagerTitleDataList());
        mTitleDataList.clear();
        mTitleDataList.addAll(stringList);
    }

    private void initViewpager() {
        // Keeps one page on each side of the current one alive; pages further away may be
        // destroyed as the user swipes.
        mViewPager.setOffscreenPageLimit(1);
        List<Fragment> fragmentList = createFragments();
        // Checked before the lists change, so a mismatch such as 2 titles and 3 fragments throws
        // and leaves the previous fragments in place; zero titles with zero fragments passes.
        if (fragmentList.size() != mTitleDataList.size()) {
            throw new RuntimeException("title and fragments Length discrepancy!");
        }
        mFragmentsList.clear();
        mFragmentsList.addAll(fragmentList);
        if (adapter == null) {
            // Uses the activity's support fragment manager, since the pages belong directly to
            // this activity.
            adapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentsList);
        }
        mViewPager.setAdapter(adapter);

    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode shares the strip width evenly among the titles.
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
                badgeTitleView.setAutoCancelBadge(false);
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Line width follows the title text; the accelerating start and decelerating end
                // interpolators make the line stretch and shrink as it slides.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(ContextCompat.getColor(context, com.brarato.R.color.themeColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.white));
        // Pager scroll and selection events drive the indicator so the tabs track swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * 设置titleBar
     *
     * @return
     */
    protected abstract String setTitleText();

    /**
     * 创建 Fragment create fragments
     *
     * @return
     */
    protected abstract List<Fragment> createFragments();

    /**
     * 设置ViewPager title
     *
     * @return
     */
    protected abstract String[] setViewpagerTitleDataList();

    /**
     * No presenter is created at this level.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
