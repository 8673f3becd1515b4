/*
 * Builds the refund/settlement form from a PaymentRefundResponse, with one editable
 * CostSettlementElement per prList entry, a running signed total, and payment-detail fields shown
 * only while that total is non-zero. Each cost row is tagged "<id>_dispose". The pickers, the
 * delete action and changeTotalMoney all use that tag to find the row again. They share the same
 * mutable prList copy that create builds. Every edit path ends in changeTotalMoney, which rewrites
 * the total element. The total element's valueChange then hides or shows the payment fields and
 * re-locks the handler picker.
 */
package com.brarato.modules.billcenter.ui.form

import android.content.Context
import com.brarato.R
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.RichText
import com.brarato.ext.create
import com.brarato.ext.formatNum
import com.brarato.ext.getAlert
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.ui.form.CostSettlementElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.rule.CostSettlementRangeRule
import com.brarato.ui.widget.dialog.BankDialog
import java.util.Date

class CreateBillRefundForm {

    /**
     * Tags shared between create and the callbacks that look elements up with
     * form.getElementByTag; ELEMENT_TOTAL_AMOUNT and ELEMENT_PROOFIMAGES are public so code
     * outside this class can read those elements.
     */
    companion object {
        /**
         * 总金额
         */
        const val ELEMENT_TOTAL_AMOUNT = "total_amount"
        private const val ELEMENT_PAYDATE = "payDate"
        private const val ELEMENT_RECETYPE = "receType"
        const val ELEMENT_PROOFIMAGES = "proofImages"
        private const val ELEMENT_APPLYUSERID = "applyUserId"
        private const val ELEMENT_DESCRIPTION = "description"
    }

    /**
     * @param [form] 表单
     * @return [Form]
     */
    fun create(
        form: Form,
        response: PaymentRefundResponse,
        isPaymentRefund: Boolean,
        removeMethod: (Long) -> Unit
    ) =
        form.create {
            // The account-info row appears only for payment refunds; the deposit row below also
            // switches its title on this flag.
            if (isPaymentRefund) {
                add(DividerElement.gap())
                //用户信息
                add(TextElement.createInstance(null)
                    .setTitle("支付账户信息")
                    .setValue("查阅 >")
                    .setDecoration(false)
                    .onClick {
                        form.context.showDialogAccountInfo(response)
                    })
            }

            //紧密分割
            add(DividerElement.gap())
            //已付押金
            add(
                TextElement.createInstance(null)
                    .setDecoration(false)
                    .setValue(response.paidDeposit.toString())
                    .setTitle(if (isPaymentRefund) "已付押金(元)" else "已收定金(元)")
            )

            //收支明细
            add(TxtElement.lightTitle(if (isPaymentRefund) "退租结算" else "退定结算"))
            add(
                TextThreeElement()
                    .setMidText("收支")
                    .setTitle("类别")
                    .setValue("金额(元)")
            )
            //费用元素
            val prList = response.prList?.toMutableList() ?: arrayListOf()
            // Income entries (hasPay == 1) add to the total and every other hasPay value
            // subtracts. For example, +100 income and 30 expense give 70.0, so the payment fields
            // start visible.
            var totalMoney = 0.0
            prList.forEach { prListBean ->
                //如果是收入
                if (prListBean.hasPay == 1) {
                    totalMoney += prListBean.amount
                } else {
                    totalMoney -= prListBean.amount
                }
                // The tag "${id}_dispose" is the only link between a prList entry and its row. Ids
                // must be unique or lookups and deletion will hit the wrong row.
                add(
                    CostSettlementElement
                        .createInstance("${prListBean.id}_dispose", prListBean)
                        .setTitleImgId(R.drawable.icon_del_item)
                        .setValueImgId(if (prListBean.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
                        .setMidText(form.context.getString(if (prListBean.hasPay == 1) R.string.pay_in else R.string.pay_out))
                        .setClickable(false)
                        .setonMidClick { showMidPicker(form, prList, prListBean) }
                        .setonTitleClick { showTitlePicker(form, prList, prListBean) }
                        .setonTitleDelClick { delItem(form, prList, prListBean, removeMethod) }
                        .setEdtValue(prListBean.amount.toFloat())
                        .valueChange {
                            (it.value as PaymentRefundResponse.PrListBean?)?.amount =
                                (it as? CostSettlementElement)?.edtValue?.toDouble() ?: 0.0
                            // The edited value is first written back into the bean's amount, then
                            // the total is recomputed from every row's edtValue.
                            changeTotalMoney(form, prList)
                        }
                        .setTitle(prListBean.typeName)
                        .addRule(CostSettlementRangeRule(0f, form.context.getString(R.string.rule_cost_money)))
                        .disable(prListBean.status == 1 || prListBean.relateId != null))
            }

            //分割
            add(DividerElement.gap())
            //总额
            add(TextCharSequenceElement
                .createInstance(ELEMENT_TOTAL_AMOUNT)
                .setTitle("总额(元)")
                .setValue(totalMoney.formatNum().RichText(getAlert("*该笔为${if (totalMoney > 0) "收款" else "付款"}总额")))
                .valueChange {
                    // Compares only the first four characters of the displayed text against "0.00"
                    // to decide whether the payment fields collapse.
                    val isZero = (it.value as CharSequence?)?.subSequence(0, 4)?.toString() == "0.00"
                    //隐藏实际支付时间
                    form.getElementByTag(ELEMENT_PAYDATE)?.hidden(isZero)?.evaluateHidden()
                    //支付方式
                    form.getElementByTag(ELEMENT_RECETYPE)?.hidden(isZero)?.evaluateHidden()
                    //凭证
                    form.getElementByTag(ELEMENT_PROOFIMAGES)?.hidden(isZero)?.evaluateHidden()
                    //备注
                    form.getElementByTag(ELEMENT_DESCRIPTION)?.hidden(isZero)?.evaluateHidden()
                    //经办人
                    form.getElementByTag(ELEMENT_APPLYUSERID)?.hidden(isZero)?.apply {
                        // The amount for choosing the lock rule is parsed from those same four
                        // characters, so only its sign matters. A positive value uses
                        // incomePerLock and anything else uses outcomePerLock; a missing
                        // preference leaves the picker enabled.
                        val amount = (it.value as CharSequence?)?.subSequence(0, 4)?.toString()?.toDoubleOrNull()
                            ?: 0.0
                        val disabled = if (amount > 0) UserManager.preference?.comm?.incomePerLock == 1
                        else UserManager.preference?.comm?.outcomePerLock == 1
                        disable(disabled)?.reload()
                    }
                })

            //实际支付时间
            add(
                DateAndTimePickerElement.newInstance(ELEMENT_PAYDATE)
                    .setValue(Date())
                    .setTitle("实际支付时间")
                    .setNoValueDisplayText("请选择")
                    .hidden(totalMoney == 0.0)
            )

            //支付方式（收租类型）
            add(PickerElement.createInstance<IdentifiableModel>(ELEMENT_RECETYPE)
                .apply {
                    // billType 5 selects a different set of payment types and a different default.
                    // When there is no default, the first option is used, or null if the list is
                    // empty.
                    val options = UserManager.receTypeList(response.billType == 5)
                    val defaultRaceType = UserManager.getDefaultRaceType(response.billType == 5)
                    setTitle("支付方式")
                    // Only the selected option's id is sent to the server under this element's
                    // tag.
                    setOptions(options)
                        .setOptionToString { it.description }
                        .setValue(defaultRaceType ?: options.firstOrNull())
                        .setValueToServer { hashMapOf(Pair(it.tag, it.value?.id)) }
                }
                .hidden(totalMoney == 0.0))

            //经办人
            add(EmployeeElement(ELEMENT_APPLYUSERID)
                .apply {
                    // Same lock rule as the total's valueChange, evaluated once from the initial
                    // total; a total of exactly zero counts as outgoing.
                    val disabled = if (totalMoney > 0) UserManager.preference?.comm?.incomePerLock == 1
                    else UserManager.preference?.comm?.outcomePerLock == 1
                    setTitle("经办人")
                        .setValue(UserManager.getDefaultEmployee())
                        .setNoValueDisplayText("请选择")
                        .setValueToServer { hashMapOf(Pair(it.tag, it.value?.employeeId)) }
                        .disable(disabled)
                        .hidden(totalMoney == 0.0)

                })

            //凭证
            add(ImageSelectorElement(ELEMENT_PROOFIMAGES)
                .setTitle("凭证")
                .hidden(totalMoney == 0.0)
            )

            //备注(选填)
            add(TextAreaElement
                .createInstance(ELEMENT_DESCRIPTION)
                .setHint("备注(选填)")
                .hidden(totalMoney == 0.0))
        }

    /**
     * Shows the payee, account number and bank name resolved from bankId; the bank name is null
     * when BankData has no entry for that key.
     */
    internal fun Context.showDialogAccountInfo(response: PaymentRefundResponse) {
        val payee = response.payee
        val bankNum = response.accountNo
        val bankName = BankData.findByKey(response.bankId)?.name
        BankDialog(this)
                .title("支付账户信息")
                .payee(payee)
                .bankNum(bankNum)
                .bankName(bankName)
                .show()
    }

    /**
     * Runs only after the user confirms the tip dialog. The row element and its prList entry are
     * both removed before the total is recomputed, so the deleted amount no longer counts.
     */
    internal fun delItem(form: Form, prList: MutableList<PaymentRefundResponse.PrListBean>, prListBean: PaymentRefundResponse.PrListBean, removeMethod: (Long) -> Unit) {
        TipDialog(form.context).show("是否要删除该费用项") {
            form.deleteFormElement(form.getElementByTag("${prListBean.id}_dispose"))
            val iterator = prList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                // Matches by equality, so every entry equal to prListBean is removed, not just the
                // first.
                if (item == prListBean) {
                    iterator.remove()
                    // Entries with localTypeId 2 are removed only locally; all others are also
                    // reported to the caller through removeMethod with their id.
                    if (prListBean.localTypeId != 2) {
                        removeMethod(prListBean.id)
                    }
                }
            }
            // Recomputing after removal updates the total text, and with it the visibility of the
            // payment fields.
            changeTotalMoney(form, prList)
        }
    }

    /**
     * Lets the user change a row's cost type. Both the bean and the element's item get the new
     * typeId, and the bean's shareFlag is recalculated.
     */
    internal fun showTitlePicker(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>,
        prListBean: PaymentRefundResponse.PrListBean
    ) {
        val options = UserManager.getBillCostList()
        // Yields -1 when the current typeId is not among the options.
        val selection = options.indexOfFirst { it.id == prListBean.typeId }
        SinglePicker(form.context, options.map { it.description })
            .setSelection(selection)
            .show { position, option ->
                val element =
                    form.getElementByTag("${prListBean.id}_dispose") as? CostSettlementElement
                        ?: return@show
                // The title is set and the row reloaded before the bean changes. If the row is no
                // longer in the form, nothing at all is updated.
                element.setTitle(option)
                element.reload()
                prListBean.typeId = options[position].id
                // Must follow the typeId assignment, because shareFlag reads the new type.
                prListBean.shareFlag = shareFlag(prListBean.typeId)
                element.item.typeId = options[position].id
                changeTotalMoney(form, prList)
            }
    }

    /**
     * Toggles a row between income and expense. Position 0 maps to hasPay 1 and position 1 to
     * hasPay 2; the bean and the element's item are kept in step.
     */
    internal fun showMidPicker(
        form: Form,
        prList: MutableList<PaymentRefundResponse.PrListBean>,
        prListBean: PaymentRefundResponse.PrListBean
    ) {
        // Looked up before the dialog opens, so a row deleted in the meantime ends the call
        // without showing a picker.
        val element =
            form.getElementByTag("${prListBean.id}_dispose") as? CostSettlementElement ?: return
        val options = listOf(form.context.getString(R.string.pay_in), form.context.getString(R.string.pay_out))
        // Preselects the row's current label, or -1 if the label matches neither string.
        val selection = options.indexOf(element.midText)
        SinglePicker(form.context, options)
            .setSelection(selection)
            .show { position, option ->
                element.setMidText(option)
                when (position) {
                    0 -> {
                        element.setValueImgId(R.drawable.money_add)
                        // Re-assigns the current value so the row redraws with the new icon.
                        element.setValue(element.value)
                        element.item.hasPay = 1
                        prListBean.hasPay = 1
                    }
                    1 -> {
                        element.setValueImgId(R.drawable.money_reduce)
                        element.setValue(element.value)
                        element.item.hasPay = 2
                        prListBean.hasPay = 2
                    }
                }
                element.reload()
                changeTotalMoney(form, prList)
            }
    }

    /**
     * Recomputes the signed total in Float from each row's edtValue rather than the bean amount.
     * Entries whose row cannot be found are skipped. For example, rows of +50 income and 80
     * expense give -30, and the text is labelled 付款. A total of exactly 0 is labelled 付款 as well.
     */
    internal fun changeTotalMoney(form: Form, prList: MutableList<PaymentRefundResponse.PrListBean>) {
        var totalMoney = 0.0f
        prList.forEach {
            // A missing row makes the entry count as zero instead of stopping the sum.
            val element =
                form.getElementByTag("${it.id}_dispose") as? CostSettlementElement ?: return@forEach
            if (it.hasPay == 1) {
                totalMoney += element.edtValue
            } else {
                totalMoney -= element.edtValue
            }
        }
        (form.getElementByTag(ELEMENT_TOTAL_AMOUNT) as? TextCharSequenceElement)?.setValue(
            totalMoney.formatNum()
                .RichText(getAlert("*该笔为${if (totalMoney > 0) "收款" else "付款"}总额"))
        )
    }

    /**
     * Returns 1 when the type id is in the preference's shareFeeType collection. It returns 0
     * otherwise, including when the preference or that collection is null.
     */
    internal fun shareFlag(typeId: Int): Int {
        return if (UserManager.preference?.comm?.shareFeeType?.contains(typeId) == true) 1 else 0
    }
}
