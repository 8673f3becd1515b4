/*
 * Shows direct-connection reconciliation as a two-tab view pager with an overview tab and a bills
 * tab. The title array and the fragment list are matched by position, so their orders must stay
 * aligned.
 */
package com.brarato.modules.wallet.ui.activity

import androidx.fragment.app.Fragment
import com.brarato.modules.wallet.ui.fragment.DirectOverviewFragment
import com.brarato.modules.wallet.ui.fragment.DirectTradesFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

class DirectTradeActivity : BaseViewpagerActivity() {


    override fun setViewpagerTitleDataList() = arrayOf("概览", "账单")

    override fun createFragments() = mutableListOf<Fragment>(DirectOverviewFragment.newInstance(), DirectTradesFragment.newInstance())

    override fun setTitleText() = "直连对账"
}
