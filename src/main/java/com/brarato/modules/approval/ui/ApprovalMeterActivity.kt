/*
 * Shows three ApprovalMeterFragment pages, one per MeterStatusEnum value (PENDING, PASSED,
 * REPEAL), under a view-pager base with a matching tab title for each. The search menu item opens
 * a SearchDialogFragment anchored to the toolbar. The dialog posts the submitted text on Bus as a
 * FilterBySearchEvent. setTitlePendingCount rewrites the first tab title with a count.
 */
package com.brarato.modules.approval.ui

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.modules.approval.constant.MeterStatusEnum
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.ui.base.viewpager.BaseViewpagerActivity
import com.brarato.ui.fragment.SearchDialogFragment

class ApprovalMeterActivity : BaseViewpagerActivity() {
    private var dialogFragment: SearchDialogFragment? = null
    /**
     * Titles are matched to pages by index, so this order must match createFragments.
     */
    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf("待审批(0)", "已生成", "已作废")
    }

    override fun createFragments(): List<Fragment> {
        return arrayListOf(
            ApprovalMeterFragment.newInstance(MeterStatusEnum.PENDING),
            ApprovalMeterFragment.newInstance(MeterStatusEnum.PASSED),
            ApprovalMeterFragment.newInstance(MeterStatusEnum.REPEAL)
        )
    }

    override fun setTitleText() = "抄表审批"

    //region 初始化MenuOption
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    /**
     * Every menu item opens the search dialog, and returning true consumes the selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showSearchView(item)
        return true
    }

    private fun showSearchView(item: MenuItem) {
        // The dialog is built once and then reused on later taps.
        if (dialogFragment == null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            dialogFragment = SearchDialogFragment.newInstance(
                toolbar,
                item,
                "小区名/房间号"
            ) { Bus.send(FilterBySearchEvent(it)) }
        }

        dialogFragment?.apply {
            // Skipping show when the fragment is already added avoids adding the same fragment
            // twice.
            if (!isAdded) show(supportFragmentManager, null)
        }
    }

    //endregion

    fun setTitlePendingCount(count: Int) {
        // All three titles are passed again with only the first one changed, e.g. count 3 puts 3
        // in the first title's brackets.
        resetTitle(arrayListOf("待审批($count)", "已生成", "已作废"))
    }
}
