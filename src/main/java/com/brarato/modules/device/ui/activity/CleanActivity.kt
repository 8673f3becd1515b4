/*
 * Shows cleaning records on two pages, unfinished and finished. Each page is a ManagerFragment
 * built with 0 and a page value of 1 or 2. The add menu action opens WorkOrderAddActivity with
 * type 0, the cleaning form, but only when the CLEAN_X permission check passes.
 */
package com.brarato.modules.device.ui.activity

import android.view.Menu
import android.view.MenuItem

import com.brarato.R
import com.brarato.base.utils.ext.showError
import com.brarato.ext.hasPermission
import com.brarato.modules.device.ui.fragment.ManagerFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

/**
 * 保洁记录
 */
class CleanActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList() = arrayOf("未完成", "已完成")

    override fun createFragments() = listOf(
        ManagerFragment.newInstance(0, 1),
        ManagerFragment.newInstance(0, 2)
    )

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_add -> {
                // Without the permission, an error tip is shown and no screen opens; true is
                // returned either way.
                if (hasPermission("CLEAN_X")) {
                    WorkOrderAddActivity.actionStart(this, 0)
                } else {
                    getString(R.string.tip_no_add_repair_permission).showError()
                }
            }
        }
        return true
    }

    override fun setTitleText() = "保洁记录"
}
