/*
 * Base activity that shows subclass-supplied fragments in a ViewPager with a MagicIndicator tab
 * strip. onCreate loads the titles, builds the fragments and checks they match the titles one for
 * one, installs the adapter, binds the indicator, and only then sets the toolbar text. Titles must
 * be loaded before initViewpager, because its size check compares against titleList. Subclasses
 * supply the titles, pages and toolbar text through the three abstract methods.
 */
package com.brarato.ui.base.viewpager

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.bindMagicIndicator
import kotlinx.android.synthetic.main.base_view_pager_activity.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

abstract class BaseViewpagerActivity : BaseActivity() {

    /**
     * viewpager 标题文本
     */
    private val titleList = ArrayList<String>()

    /**
     * Fragment List
     */
    private val fragmentList = ArrayList<Fragment>()

    /**
     * Handed to bindMagicIndicator during setup; resetTitle writes new text into whatever views
     * this list holds.
     */
    private val titleViews = ArrayList<ColorTransitionPagerTitleView>()

    /**
     * 初始化标题、viewpager 和指示器
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The order matters: the fragment count check needs titleList filled, and the indicator is
        // bound to a pager that already has its adapter.
        initViewpagerTitleDataList()
        initViewpager()
        initMagicIndicator()

        setToolbar(setTitleText())
    }

    /**
     * 设置 viewpager title 数据
     */
    private fun initViewpagerTitleDataList() {
        val list = setViewpagerTitleDataList()
        titleList.clear()
        titleList.addAll(list.toList())
    }

    /**
     * 重置标题文本，数量不一致时不处理
     */
    protected fun resetTitle(list: ArrayList<String>) {
        // A size mismatch is ignored silently, e.g. three tab views and two new titles leave all
        // three texts unchanged.
        if (titleViews.size == list.size) {
            titleViews.forEachIndexed { index, colorTransitionPagerTitleView ->
                colorTransitionPagerTitleView.text = list[index]
            }
        }
    }

    /**
     * 初始化 viewpager
     */
    private fun initViewpager() {
        val fragmentList = createFragments()

        // Fails onCreate outright, e.g. three titles with two fragments throws instead of showing
        // a partial pager.
        if (fragmentList.size != titleList.size) {
            throw RuntimeException("title and fragments Length discrepancy!")
        }

        // The adapter keeps this field's list, so the fragments are copied into it rather than
        // passing the local list.
        this.fragmentList.clear()
        this.fragmentList.addAll(fragmentList)

        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // recreate them.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, this.fragmentList)
    }

    /**
     * 初始化 MagicIndicator
     */
    private fun initMagicIndicator() {
        viewPager.bindMagicIndicator(this, magicIndicator, titleList, titleViews = titleViews)
    }

    override fun buildView(): Int = R.layout.base_view_pager_activity

    /**
     * 设置 viewpager title 数据
     */
    protected abstract fun setViewpagerTitleDataList(): Array<String>

    /**
     * setting fragments
     */
    protected abstract fun createFragments(): List<Fragment>

    /**
     * setting title text
     */
    protected abstract fun setTitleText(): String
}
