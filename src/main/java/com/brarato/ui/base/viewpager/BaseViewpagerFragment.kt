/*
 * Fragment counterpart of the view-pager activity, hosting nested pages with a MagicIndicator tab
 * strip. After buildView inflates the layout, onViewCreated loads the subclass titles, builds the
 * child fragments and checks their count against the titles, installs the adapter, then binds the
 * indicator. Pages go through childFragmentManager, so they are nested under this fragment. Unlike
 * the activity it keeps no title views and sets no toolbar, so tab text cannot be reset later.
 */
package com.brarato.ui.base.viewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.ui.BaseFragment
import com.brarato.ext.bindMagicIndicator
import kotlinx.android.synthetic.main.base_view_pager_fragment.*

abstract class BaseViewpagerFragment : BaseFragment() {

    /**
     * viewpager 标题文本
     */
    private val titleList = ArrayList<String>()

    /**
     * Fragment List
     */
    private val fragmentList = ArrayList<Fragment>()

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_view_pager_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in onViewCreated because the synthetic viewPager and magicIndicator lookups need
        // the inflated view.
        initViewpagerTitleDataList()
        initViewpager()
        initMagicIndicator()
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
     * 初始化 viewpager
     */
    private fun initViewpager() {
        val fragmentList = createFragments()

        if (fragmentList.size != titleList.size) {
            // Same rule as the activity: every title needs exactly one fragment, or setup throws.
            throw RuntimeException("title and fragments Length discrepancy!")
        }

        this.fragmentList.clear()
        this.fragmentList.addAll(fragmentList)

        // Keeps only one neighbouring page on each side alive.
        viewPager.offscreenPageLimit = 1
        // The child manager ties the page fragments to this fragment rather than to the activity.
        viewPager.adapter = ViewPagerAdapter(childFragmentManager, this.fragmentList)
    }

    /**
     * 初始化 MagicIndicator
     */
    private fun initMagicIndicator() {
        viewPager.bindMagicIndicator(requireContext(), magicIndicator, titleList)
    }

    /**
     * 设置 viewpager title 数据
     */
    protected abstract fun setViewpagerTitleDataList(): Array<String>

    /**
     * setting fragments
     */
    protected abstract fun createFragments(): List<Fragment>
}
