/*
 * Builds a tabbed screen from two lists that a subclass supplies: a list of tab titles and a list
 * of page fragments. After the view is created, the titles are copied first, then the fragments
 * are checked against the title count and handed to the ViewPager's adapter, and last a
 * MagicIndicator navigator is built from the same title list and bound to the pager. This order
 * matters: the size check and the navigator's count both read mTitleDataList, so it must already
 * be filled. Tapping a tab selects its page and clears that tab's badge.
 */
package com.brarato.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import com.brarato.form.R
import com.brarato.ui.adapter.ViewPagerAdapter
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import android.support.v4.view.ViewPager

/**
 * describe: tab标题及页面列表基类
 */
abstract class BaseViewpagerFragment : BaseFragment() {
    /**
     * Read once per viewDidCreated, and its length must equal the size of the list from
     * createFragments, or initViewpager throws.
     */
    abstract fun setViewpagerTitleDataList(): Array<String>//子类需要设置tab标题
    abstract fun createFragments(): List<Fragment>//子类需要创建tab内容
    /**
     * Both lists are cleared and then refilled on each viewDidCreated, so a later call replaces
     * the entries instead of adding duplicates; the navigator adapter reads mTitleDataList live
     * for its count and text.
     */
    private val mTitleDataList = ArrayList<String>()
    private val mFragmentsList = ArrayList<Fragment>()

    /**
     * initViewpager and initMagicIndicator both use this view, so it must be bound before
     * viewDidCreated runs, or the lateinit access throws.
     */
    @BindView(R.id.view_pager)
    internal lateinit var mViewPager: ViewPager

    @BindView(com.brarato.R.id.magic_indicator)
    internal lateinit var magicIndicator: MagicIndicator

    /**
     * Inflates without attaching to the container; the layout must hold both bound views.
     */
    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(com.brarato.R.layout.base_view_pager_fragment, container, false)
    }

    /**
     * The indicator is set up last so that it binds to a pager that already has its adapter.
     */
    override fun viewDidCreated() {
        initViewpagerTitleDataList()
        initViewpager()
        initMagicIndicator()
    }


    private fun initViewpagerTitleDataList() {
        val titles = setViewpagerTitleDataList()
        mTitleDataList.clear()
        mTitleDataList.addAll(titles.asList())
    }

    private fun initViewpager() {
        val list = createFragments()
        // For example, 3 titles and 2 fragments throw a RuntimeException, while equal sizes pass,
        // including both empty.
        if (list.size != mTitleDataList.size)
            throw RuntimeException("title and fragments Length discrepancy!")
        mFragmentsList.clear()
        mFragmentsList.addAll(list)
        // Keeps one page on each side of the current page alive.
        mViewPager.offscreenPageLimit = 1
        // Uses childFragmentManager because the pages are nested inside this fragment.
        mViewPager.adapter = ViewPagerAdapter(childFragmentManager, mFragmentsList)
    }

    private fun initMagicIndicator() {
        with(magicIndicator) {
            val commonNavigator = CommonNavigator(context)
            // Adjust mode makes the titles share the navigator's width.
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return mTitleDataList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    // Wraps the colored title in a badge holder so a badge can be shown on the
                    // tab.
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.text = mTitleDataList[index]
                    titleView.normalColor = ContextCompat.getColor(context, com.brarato.R.color.itemTextViewShallow)
                    titleView.selectedColor = ContextCompat.getColor(context, com.brarato.R.color.themeColor)
                    //点击切换页面并清除角标
                    titleView.setOnClickListener {
                        mViewPager.currentItem = index
                        // Setting badgeView to null removes any badge on this tab once it is
                        // tapped.
                        badgePagerTitleView.badgeView = null
                    }
                    badgePagerTitleView.innerPagerTitleView = titleView
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // The line under the selected tab is as wide as the title's content.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.setColors(ContextCompat.getColor(context, com.brarato.R.color.themeColor))
                    return indicator
                }
            }
            navigator = commonNavigator
            setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.white))
            // Keeps the indicator's selection in step with page swipes and scrolls.
            ViewPagerHelper.bind(this, mViewPager)
        }
    }
}
