/*
 * Tip row in a contract form that shows either a signing warning or a real-name quota notice, and
 * hides itself when the text is null or empty. The isOnline and isIdType flags choose the text.
 * changeTip replaces both flags, rebuilds the title, re-evaluates hiding and reloads the row, in
 * that order. The top-up link appears only with the SYSCOSTLOG_M permission and calls whatever
 * callback onTopUp registered, passing TopUpType.AUTH.
 */
package com.brarato.modules.contract_tenant.element

import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.ext.findColor
import com.brarato.ext.alert
import com.brarato.ext.click
import com.brarato.ext.hasPermission
import com.brarato.ext.rangeTo
import com.brarato.form.helper.Form
import com.brarato.modules.contract_tenant.model.TopUpType
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.ui.form.TipElement

class AuthTipElement(
    info: CompanyInfoResponse?,
    private var isOnline: Boolean,
    private var isIdType: Boolean
) : TipElement(KEY) {

    private var onTopUp: ((TopUpType) -> Unit)? = null

    companion object {
        const val KEY: String = "authTip"

        fun get(form: Form?): AuthTipElement? = form?.getElementByTag(
            KEY
        ) as? AuthTipElement
    }

    private val isSealOn =
        UserManager.preference.comm?.bestSign == 1
    /**
     * A null info counts as zero, so the offline ID case shows the shortage message.
     */
    private val authCount: Int = info?.realNameCount ?: 0
    private val realNameRemindFlag: Boolean = info?.realNameRemindFlag ?: true

    init {
        setTip()
        setTextColor(R.color.fontDark)
    }

    private fun setTip() {
        setTitle(tipTxt())
        hidden({ title.isNullOrEmpty() })
    }

    private fun tipTxt(): CharSequence? {
        return when {
            isOnline && !isIdType -> if (isSealOn) "身份证以外的证件签约，合同不盖章，无法律效力。" else "身份证以外的证件签约，无法律效力。"
            // Only the offline ID case checks the quota. For example, a count of 12 gives
            // "实名认证剩余", a highlighted "12", "份" and the top-up suffix. A count of 0 gives the
            // shortage text. Counts above 50 or below 0 return null, which hides the tip.
            !isOnline && isIdType -> return when (authCount) {
                in 1..50 -> // 1到50，包括1和50
                    "实名认证剩余".rangeTo(authCount.toString().alert)
                        .rangeTo("份")
                        .rangeTo(topUp())
                0 -> "实名认证份数不足".rangeTo(topUp())
                else -> null
            }

            else -> null
        }
    }

    private fun topUp(
        permit: String = "。",
        noPermit: String = "，请联系管理员充值。"
    ): CharSequence =
        //拥有权限
        if (hasPermission("SYSCOSTLOG_M"))
            permit.rangeTo(
                "去充值>".click(findColor(R.color.alert), false) {
                    // If no callback is registered yet, tapping the link does nothing.
                    onTopUp?.invoke(TopUpType.AUTH)
                })
        else noPermit

    fun changeTip(isOnline: Boolean, isIdType: Boolean) {
        this.isOnline = isOnline
        this.isIdType = isIdType
        setTip()
        evaluateHidden()
        reload()
    }

    fun onTopUp(onTopUp: (TopUpType) -> Unit) {
        this.onTopUp = onTopUp
    }

}
