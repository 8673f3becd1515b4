/*
 * Lists viewing appointments on unfinished and finished pages, each a ManagerFragment built with 2
 * and 1 or 2; unlike the other two screens it has no add menu.
 */
package com.brarato.modules.device.ui.activity

import com.brarato.modules.device.ui.fragment.ManagerFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

class ViewOrderActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList() = arrayOf("未完成", "已完成")

    override fun createFragments() = listOf(
        ManagerFragment.newInstance(2, 1),
        ManagerFragment.newInstance(2, 2)
    )

    override fun setTitleText() = "预约带看"
}
