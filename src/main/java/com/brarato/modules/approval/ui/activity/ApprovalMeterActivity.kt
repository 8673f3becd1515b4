/*
 * Shows meter-reading approvals in three view pager tabs, one ApprovalMeterFragment per status.
 * The search menu item opens one lazily created search dialog whose query is broadcast over Bus as
 * a FilterBySearchEvent.
 */
package com.brarato.modules.approval.ui.activity

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.modules.approval.constant.MeterStatusEnum
import com.brarato.modules.approval.ui.fragment.ApprovalMeterFragment
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.ui.base.viewpager.BaseViewpagerActivity
import com.brarato.ui.fragment.SearchDialogFragment

class ApprovalMeterActivity : BaseViewpagerActivity() {
    /**
     * Order must match createFragments; the pending count starts at zero until
     * setTitlePendingCount runs.
     */
    override fun setViewpagerTitleDataList() = arrayOf(
        "待审批(0)",
        "已生成",
        "已作废"
    )

    override fun setTitleText() = "抄表审批"

    override fun createFragments() = arrayListOf(
        ApprovalMeterFragment.newInstance(MeterStatusEnum.PENDING), //待审批
        ApprovalMeterFragment.newInstance(MeterStatusEnum.PASSED), //已生成
        ApprovalMeterFragment.newInstance(MeterStatusEnum.REPEAL) //已作废
    )

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    /**
     * Any selected item opens the search dialog.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showSearchView(item)
        return true
    }

    /**
     * Built once, then reused with the toolbar and item from its first call.
     */
    private var searchDialogFragment: SearchDialogFragment? = null

    private fun showSearchView(item: MenuItem) {
        if (searchDialogFragment == null) {
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            searchDialogFragment =
                SearchDialogFragment.newInstance(toolbar, item, "小区名/房间号") {
                    Bus.send(FilterBySearchEvent(it))
                }
        }
        // Skips show when already added, so the fragment is not added twice.
        if (searchDialogFragment?.isAdded == true) {
            return
        } else {
            searchDialogFragment?.show(supportFragmentManager, null)
        }
    }

    /**
     * All three titles are resent; count 5 gives 待审批(5).
     */
    fun setTitlePendingCount(count: Int) {
        resetTitle(arrayListOf("待审批($count)", "已生成", "已作废"))
    }
}
