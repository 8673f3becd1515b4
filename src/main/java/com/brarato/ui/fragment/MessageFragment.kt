/*
 * Builds the repair-management screen as a view pager whose content depends on the REPAIR_R
 * permission. With REPAIR_R it shows two titled tabs, the follow-up fragment and the finished
 * fragment, plus an add button in the title bar. Without it, it shows one untitled
 * NoRepairFragment page and hides the tab indicator. setViewpagerTitleDataList and createFragments
 * check the same permission, so their list sizes always match: one and one, or two and two.
 */
package com.brarato.ui.fragment

import android.support.v4.app.Fragment
import android.view.View
import com.brarato.R
import com.brarato.app.ext.setVisible
import com.brarato.modules.device.ui.activity.RepairAddActivity
import com.brarato.modules.device.ui.fragment.NoRepairFragment
import com.brarato.modules.device.ui.fragment.RepairFinishFragment
import com.brarato.modules.device.ui.fragment.RepairFollowFragment
import com.brarato.common.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseViewPagerDrawerFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import org.jetbrains.anko.startActivity

class MessageFragment : BaseViewPagerDrawerFragment<Any, BasePresenter<Any>>() {


    /**
     * springView is hidden in both branches. Only the indicator and the add action depend on
     * REPAIR_R.
     */
    override fun viewDidCreated() {
        super.viewDidCreated()
        titleBar.setTitle("报修管理")
        springView.setVisible(false)

        if (!UserManager.getInstance().hasPermission("REPAIR_R")) {
            magicIndicator.setVisible(false)
        } else {
            // The add button is shown to every REPAIR_R holder. REPAIR_X is checked only when it
            // is tapped, and without it the user gets a toast instead of RepairAddActivity.
            titleBar.addAction(object : TitleBar.ImageAction(R.drawable.icon_add_white) {
                override fun performAction(view: View) {
                    if (UserManager.getInstance().hasPermission("REPAIR_X"))
                        context.startActivity<RepairAddActivity>()
                    else {
                        ToastUtils.showShort(context, getString(R.string.tip_no_add_repair_permission))
                    }
                }
            })
        }
    }

    /**
     * The order must match createFragments: "跟进中" labels RepairFollowFragment and "已完成" labels
     * RepairFinishFragment. The single empty title belongs to the lone NoRepairFragment page.
     */
    override fun setViewpagerTitleDataList(): Array<String>? {
        return if (!UserManager.getInstance().hasPermission("REPAIR_R")) arrayOf("") else
            arrayOf("跟进中", "已完成")
    }

    override fun createFragments(): List<Fragment>? {
        // Builds a new list on each call, in the same order as the titles.
        return if (!UserManager.getInstance().hasPermission("REPAIR_R")) {
            ArrayList<Fragment>().apply {
                add(NoRepairFragment())
            }
        } else {
            ArrayList<Fragment>().apply {
                add(RepairFollowFragment())
                add(RepairFinishFragment())
            }
        }
    }
}
