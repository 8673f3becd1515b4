/*
 * Builds the whole element list of a settlement form and puts it into the given Form with one
 * replaceElements call. Settlement items already on a RefundResponse become locked rows, and an
 * add-row element lets the user append new ones. Both kinds feed a signed total in which paid
 * items count as positive and unpaid ones as negative. That total, the pay-now or scheduled choice
 * and two preference locks decide whether the handler field can be edited and whether the bank
 * account block is shown. Bank visibility is checked again through hideBank's predicate whenever
 * the picker or a refund row changes.
 */
package com.brarato.ui.form.create

import android.util.Log

import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.AddElement
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.modules.contract.service.entity.response.RefundResponse
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.RefundElement
import com.brarato.ui.form.RefundTitleElement
import com.brarato.ui.form.TitleElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.customElement.CustomerPickerElement
import com.brarato.ui.form.model.RefundRule

import java.util.Date

class CreateRevokeForm {
    companion object {
        fun create(form: Form, r: RefundResponse?) {
            val elements = mutableListOf<Element<*>>()
            // Bill types from preferences; when they are absent, no existing settlement item is
            // added.
            val bills = UserManager.preference?.billList
            elements.add(TxtElement.lightTitle("结算清单"))

            elements.add(RefundTitleElement.newInstance())

            // Signed total of the seeded items only. A hasPay of 1 adds the amount and any other
            // value subtracts it, so 100 paid and 150 unpaid give -50.
            var amount = 0.0

            // These three elements are held in variables so the refund change handler below can
            // re-check their visibility directly rather than by tag.
            val refundDivider = DividerElement.gap()
                .hideBank()
            val refundBankTitle = TitleElement("账户信息")
                .hideBank()
            val refundBankDivider =DividerElement.gap()
                .hideBank()

            // 只对已添加的结算项计数
            var refundIndex = 0
            r?.prList?.forEach { refund ->
                if(refund.typeId == null || bills == null) return@forEach
                // Resolves the display type from the bill list; it stays null when no bill id
                // matches.
                refund.type = getTypeById(refund.typeId!!, bills)

                // Seeded rows use the refund_d prefix and can be neither deleted nor edited.
                elements.add(
                    RefundElement.newInstance("refund_d$refundIndex")
                        .setCanDelete(false)
                        .setValue(refund)
                        .disable(true)
                )
                refundIndex++

                refund.amount?.also {
                    if(refund.hasPay != 1){
                        amount -= it
                    }else{
                        amount += it
                    }
                }
            }

            elements.add(
                AddElement.createElement("prList", {
                    // Rows the user adds are tagged refund_ plus the index AddElement supplies,
                    // and each must pass RefundRule.
                    RefundElement.newInstance("refund_$it")
                        .setHint("必填")
                        .onRefundChange {
                            form.getElementByTag("payee")?.evaluateHidden()
                            form.getElementByTag("accountNo")?.evaluateHidden()
                            form.getElementByTag("bankSub")?.evaluateHidden()
                            form.getElementByTag("bankId")?.evaluateHidden()
                            refundDivider.evaluateHidden()
                            refundBankTitle.evaluateHidden()
                            refundBankDivider.evaluateHidden()
                        }
                        .addRule(RefundRule.rule());
                }, null)
            )

            elements.add(
                DividerElement.gap()
            );

            // 如果权限允许
            val ifNowPayList = mutableListOf<Int>()
            // Option 1 (pay now) and option 2 (scheduled) are offered only with the matching
            // permission; with neither, the timing picker is left out.
            if (UserManager.hasPermission("FMCONINFOY_D")) {
                ifNowPayList.add(1)
            }
            if (UserManager.hasPermission("FMCONINFOY_T")) {
                ifNowPayList.add(2)
            }
            if (ifNowPayList.isNotEmpty()){
                elements.add(
                    PickerElement.createInstance<Int>("ifNowPay").setOptions(ifNowPayList).setOptionToString {
                        "${if(it == 1) "现在支付" else "预约支付"}"
                    }.valueChange{ picker ->
                        (form.getElementByTag("payDate") as? DateAndTimePickerElement)?.also {
                            if(picker.value != null && picker.value == 2){
                                it.setTitle("预约支付时间")
                            }else{
                                it.setTitle("实际支付时间")
                            }
                            it.reload()
                        }
                    }.setTitle("结算时间").setValue(ifNowPayList[0])
                )

            }

            // The first title matches the picker's default, which is 2 only when the pay-now
            // permission is missing.
            elements.add(
                DateAndTimePickerElement.newInstance("payDate")
                    .setTitle(if (ifNowPayList.isNotEmpty() && ifNowPayList[0] == 2) "预约支付时间" else "实际支付时间")
                    .setValue(Date())
            )


            // 支付方式
            val receTypeList = UserManager.receTypeList(false)
            // The first payment type is preselected, and only its ID is sent to the server.
            elements.add(
                PickerElement.createInstance<IdentifiableModel>("receType").setOptions(receTypeList).setOptionToString {
                    it.description
                }.setTitle("支付方式").setValueToServer {
                    hashMapOf(it.tag to it.value?.getID())
                }.setValue(receTypeList[0]).setNoValueDisplayText("请选择")
            )

            // 经办人
            val employeeElement = EmployeeElement("applyUserId")
                .setValue(UserManager.getDefaultEmployee())
                .setNoValueDisplayText("请选择")
                .setValueToServer {
                    hashMapOf(it.tag to it.value?.employeeId)
                }
                .setTitle("经办人")
            // Locks the handler when the seeded total is positive and incomePerLock is 1, or when
            // it is zero or below and outcomePerLock is 1, since && binds before ||. The total is
            // read once here, so rows added later do not change it.
            elements.add(
                employeeElement.disable(amount > 0 && UserManager.preference?.comm?.incomePerLock == 1 || amount <= 0 && UserManager.preference?.comm?.outcomePerLock == 1)
            )

            // The bank block runs divider, title, payee, account, bank, branch, divider, and every
            // part of it shares hideBank's condition.
            elements.add(refundDivider)
            elements.add(refundBankTitle)
            elements.add(
                InputElement.text("payee")
                    .setHint("请输入")
                    .setTitle("收款人")
                    .hideBank()
            )
            elements.add(
                InputElement.text("accountNo")
                    .setHint("请输入")
                    .setTitle("收款账户")
                    .hideBank()
            )

            elements.add(
                CustomerPickerElement.createBankId()
                    .setTitle("收款账户")
                    .hideBank()
            )

            elements.add(
                InputElement.text("bankSub")
                    .setHint("请输入")
                    .setTitle("支行")
                    .setDecoration(false)
                    .hideBank()
            )
            elements.add(refundBankDivider)


            elements.add(
                ImageSelectorElement("proofImages")
                    .setTitle("凭证")
            )

            elements.add(
                DividerElement.gap()
            )

            elements.add(
                TextAreaElement.createInstance("description")
                    .setHint("选填")
                    .setTitle("备注")
            )

            // Elements appear in list order.
            form.replaceElements(elements)
        }

        /**
         * Returns the first bill whose id equals typeId, or null when none does.
         */
        private fun getTypeById(typeId: Int, bills: List<PreferencesResponse.BillListBean>) : IdentifiableModel?{
            return bills.filter {
                it.id == typeId
            }.getOrNull(0)
        }

        // 现在支付或结算合计不为负时隐藏账户信息
        private fun Element<*>.hideBank() : Element<*>{
            hidden ({
                // Null when the picker was left out for lack of permission, and then only the
                // total decides.
                val payType = it.getElementByTag("ifNowPay") as? PickerElement

                // Sums every row whose tag starts with refund_, which takes in both refund_d and
                // refund_ rows. A paid row adds, others subtract and empty rows add 0, so 80 paid
                // and 200 unpaid give -120 and the block shows unless pay now is chosen.
                val refundsValue = it.elements.filter {
                    it.tag.startsWith("refund_")
                }.sumOf {
                    it as RefundElement
                    Log.e("wsl","tag: ${it.tag}")
                    it.value?.let {
                        if(it.hasPay == 1){
                            return@sumOf it.amount?.toDouble() ?: 0.0
                        }else{
                            return@sumOf -(it.amount?.toDouble() ?: 0.0)
                        }
                    }
                    return@sumOf 0.0
                }
                // Hidden when paying now or when the total is not negative.
                payType?.value == 1 || refundsValue >= 0
            },mutableListOf("ifNowPay").also {
                for(i  in 1..20) it.add("refund_d$i")
                for (i in 1..30) it.add("refund_$i")
            })
            return this
        }
    }
}
