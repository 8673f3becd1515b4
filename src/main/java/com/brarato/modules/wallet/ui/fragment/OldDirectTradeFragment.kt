/*
 * Pairs two pager tabs with their pages by position: the overview titled 概览 and the bill list
 * titled 账单.
 */
package com.brarato.modules.wallet.ui.fragment

import androidx.fragment.app.Fragment
import com.brarato.ui.base.viewpager.BaseViewpagerFragment

class OldDirectTradeFragment : BaseViewpagerFragment() {

    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf("概览", "账单")
    }

    override fun createFragments(): List<Fragment> {
        return mutableListOf<Fragment>(
                DirectOverviewFragment.newInstance(),
                DirectTradesFragment.newInstance()
        )
    }
}
