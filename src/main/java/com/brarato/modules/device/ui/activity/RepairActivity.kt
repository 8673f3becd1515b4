/*
 * Shows repair orders on two pages, in follow-up and finished. Each page is a ManagerFragment
 * built with 1 and a page value of 1 or 2. The add menu action opens WorkOrderAddActivity with
 * type 1, which selects the repair form.
 */
package com.brarato.modules.device.ui.activity

import android.view.Menu
import android.view.MenuItem

import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.ext.hasPermission
import com.brarato.modules.device.ui.fragment.ManagerFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

class RepairActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList() = arrayOf("跟进中", "已完成")

    override fun createFragments() = listOf(
        ManagerFragment.newInstance(1, 1),
        ManagerFragment.newInstance(1, 2)
    )

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> {
                // The add action is gated on REPAIR_X; without it, only the error tip appears.
                if (hasPermission("REPAIR_X")) {
                    WorkOrderAddActivity.actionStart(this, 1)
                } else {
                    getString(R.string.tip_no_add_repair_permission).showError()
                }
            }
        }
        // Returns true for every item id, not just item_add.
        return true

    }

    override fun setTitleText() = "报修管理"
}
