/*
 * Gives BaseViewpagerActivity two tab titles (pending approval and approved), two
 * SettleApproveFragment lists for PENDING and PASSED, and the settlement approval screen title.
 * Titles and fragments are listed in the same order.
 */
package com.brarato.modules.approval.ui.activity

import androidx.fragment.app.Fragment

import com.brarato.modules.approval.constant.SettleStatusEnum
import com.brarato.modules.approval.ui.fragment.SettleApproveFragment
import com.brarato.ui.base.viewpager.BaseViewpagerActivity

/**
 * @description 结算单审批
 */

class SettleApproveListActivity : BaseViewpagerActivity() {
    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf("待审批", "已审批")
    }

    override fun createFragments(): List<Fragment> {
        return arrayListOf(
            SettleApproveFragment.newInstance(SettleStatusEnum.PENDING),
            SettleApproveFragment.newInstance(SettleStatusEnum.PASSED)
        )
    }

    override fun setTitleText(): String {
        return "结算单审批"
    }
}
