/*
 * Builds the one-line e-seal tip shown above the contract form. It picks a message from the
 * company's auth status, the saved bestSign switch and the remaining seal count, and hides the
 * element whenever no message applies. setTip computes the title at construction and again from
 * changeTip, which then re-evaluates the hidden condition and reloads the row. The top-up link
 * calls back through the handler registered with onTopUp.
 */
package com.brarato.modules.contract_tenant.element

import com.brarato.R
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.ext.alert
import com.brarato.ext.click
import com.brarato.ext.findColor
import com.brarato.ext.hasPermission
import com.brarato.ext.rangeTo
import com.brarato.form.helper.Form
import com.brarato.modules.contract_tenant.model.TopUpType
import com.brarato.form.model.helpers.Condition
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.ui.form.TipElement

/**
 * 此类用于 电子印章充值提示组件
 * 1.未开启，2.未认证，3.剩余份数提醒，
 */
class ESealTipElement(private var isOnline: Boolean, private val company: CompanyInfoResponse?, private val companyAuthed: Boolean) : TipElement(KEY) {
    init {
        setTip()
        setTextColor(R.color.fontDark)
        hidden(Condition { title.isNullOrEmpty() })
    }

    private var onTopUp: ((TopUpType) -> Unit)? = null

    private fun setTip() {
        val companyAuth = company?.authStatus == 2
        val isOpen = UserManager.preference.comm.bestSign == 1
        val surplusCount = company?.bestSignSurplusCount ?: 0

        var text: CharSequence? = null

        // When offline, text stays null, so the tip hides. The cases are checked in order, so an
        // unauthenticated account wins over everything, even a count of 0. A count of 30 gives the
        // remaining-30 text, 0 or less gives the shortage text, and 51 or more matches no case and
        // hides the tip.
        if (isOnline) {
            text = when {
                !companyAuth -> "账号".."未认证".alert.."，"..toAuth("SETTING_ENT")

                !companyAuthed -> "签约主体".."未认证".alert.."，"..toAuth("SETTING_SIGN")

                !isOpen -> "电子签章".."未开启".alert.."，合同不盖章，无法律效力。"

                surplusCount in 1..50 -> "电子签章剩余"..surplusCount.toString().alert.."份"..topUp("。", "，请联系管理员充值。")

                surplusCount <= 0 -> "电子签章份数不足，"..topUp("请充值后再签约。", "请联系管理员充值后再签约。")

                else -> null
            }
        }

        title = text

    }


    /**
     * Without the SYSCOSTLOG_M permission only the plain noPermit text is returned. Otherwise
     * permit is followed by a tappable link that passes TopUpType.SEAL to the onTopUp handler.
     */
    private fun topUp(permit: String, noPermit: String): CharSequence {
        return if (!"SYSCOSTLOG_M".hasPermission()) {
            noPermit
        } else {
            permit.."去充值>"
                    .click(findColor(R.color.alert), false) {
                        onTopUp?.invoke(TopUpType.SEAL)
                    }

        }
    }


    private fun toAuth(
            permission: String,
            permit: String = "无法签约合同。",
            noPermit: String = "请联系管理员认证后再签约。"): CharSequence {
        if (!permission.hasPermission()) return noPermit
        return permit..
                "去认证>".click(findColor(R.color.alert), false) {
                    toast("请前往网页端操作")
                }
    }

    fun changeTip(isOnline: Boolean) {
        this.isOnline = isOnline
        setTip()
        evaluateHidden()
        reload()
    }

    fun onTopUp(onTopUp: (TopUpType) -> Unit) {
        this.onTopUp = onTopUp
    }


    companion object {
        const val KEY = "sealTip"
        fun get(form: Form?): ESealTipElement? {
            return form?.getElementByTag(KEY) as? ESealTipElement
        }
    }
}
