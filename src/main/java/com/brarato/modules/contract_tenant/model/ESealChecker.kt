/*
 * Decides whether online signing may go ahead, based on the company's authStatus, the bestSign
 * preference and the remaining signing count. The preference is read once, when the object is
 * built. check then fetches company info inside activity.loading, and either calls next, shows a
 * dialog whose callback calls next, or shows only a tip.
 */
package com.brarato.modules.contract_tenant.model

import androidx.fragment.app.FragmentActivity
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.modules.contract_tenant.api.ContractApi

class ESealChecker {
    //电子章是否开启
    private val isSealOn: Boolean

    init {
        val preference = UserManager.getInstance().preference
        // A null preference or comm counts as off.
        isSealOn = preference?.comm?.bestSign == 1
    }

    fun check(
        activity: FragmentActivity,
        isOnline: Boolean,
        isModify: Boolean,
        next: () -> Unit,
    ) {
        // Offline or modify flows skip every server check.
        if (!isOnline || isModify) {
            next.invoke()
            return
        }
        activity.loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val companyInfo = api.getCompanyInfo()
            val surplus = companyInfo.bestSignSurplusCount

            // Any authStatus other than 2 continues without the seal checks.
            if (companyInfo.authStatus != 2) {
                next.invoke()
                return@loading
            }

            if (!isSealOn) {
                //电子签章未开启
                TipDialog(activity).show(
                    "电子签章提示",
                    "电子签章未开启，请联系管理员开启。",
                    negativeTxt = "暂不签约",
                    positiveTxt = "继续签约",
                ) {
                    next.invoke()
                }
                return@loading
            }

            // A surplus of exactly 0 stops here and next is never called. Any other value,
            // including a negative one, continues.
            if (surplus == 0) {
                //不足签约
                TipDialog(activity).showTip(
                    "电子签章提示",
                    "电子签章份数不足，请联系管理员充值后再签约。"
                )
            } else {
                next.invoke()
            }
        }
    }
}
