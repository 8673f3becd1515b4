/*
 * Builds the element list for a manual receive or pay bill form from a PaymentInfoResponse and
 * swaps it into the Form in a single replaceElements call. Each record gets an editable amount
 * row, capped at its outstanding amount and tagged by its id. Editing that row recomputes the
 * "deal_title" total and the matching "<id>_dispose" balance row. The balance header and rows hide
 * through Conditions that are keyed to the record tags whenever no balance remains. For pay-outs,
 * an extra row opens an account info dialog, which this singleton keeps and onDestroy dismisses.
 */
package com.brarato.ui.form.create.bill

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.manager.UserManager
import com.brarato.ui.form.EditThreeElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.ReceiveElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TimePickerElement
import com.brarato.utils.NumberUtils

import io.reactivex.functions.Consumer

import java.math.BigDecimal


/**
 * 业管: 创建收款/付款单表单
 * 收、付款手动创建账单通用表单
 */
class CreateBillReceivablesForm private constructor() {
    /*账户信息对话框*/
    private var accountInfoDialog: MaterialDialog? = null

    /*创建*/
    fun create(form: Form, response: PaymentInfoResponse) {
        //判断是否是收款
        val isPayIn = response.hasPay == 1
        //创建表单
        val elements = ArrayList<Element<*>>()
        //如果是付款 加入账户信息item
        if (!isPayIn) {
            // Only pay-outs get the blank header and the clickable account row.
            elements.add(Header.blank())
            elements.add(TextElement.createInstance(null)
                    .setTitle("支付账户信息")
                    .setValue(defaultValue = "查阅 >")
                    .onClick(Consumer {
                        // The content is rebuilt from the response on every click.
                        showDialogAccountInfo(form.context, response)
                    }))
        }
        elements.add(CommonBothHeader.instance("费用明细"))
        //创建费用列表
        elements.add(TextThreeElement
                .createInstance(null)
                .setMidText("待处理")
                .setTitle("类型")
                .setValue("本次支付"))
        // The tags set on these amount rows are the ones that nowMoneyCount, showOrHide and the
        // hidden Conditions look up later.
        response.recordList
                .forEach { e ->
                    val originMoney = NumberUtils.formatNum(e.leftPayment)
                    // Each row starts at the full left payment, so at first it leaves no balance.
                    // maxFloat is not strict, so an amount equal to the left payment is accepted.
                    // For example, a left payment of 100 starts at 100, and entering 60 leaves a
                    // balance of 40.
                    elements.add(EditThreeElement
                            .eFloat(e.id.toString())
                            .setValueImgId(if (isPayIn) R.drawable.money_add else R.drawable.money_reduce)
                            .setMidText((if (isPayIn) '+' else '-') + originMoney)
                            .setValue(defaultValue = e.leftPayment.toFloat())
                            .addRule(Rule.maxFloat(
                                    max = e.leftPayment.toFloat(),
                                    errorHint = "实际支付金额必须小于等于待处理金额",
                                    isStrictly = false
                            ))
                            .valueChange(Consumer b@{ t: Element<Float> ->
                                val value = t.value ?: return@b
                                // The total row is looked up when the value changes rather than
                                // captured here, because it is added further down the list.
                                val totalElement = form.getElementByTag("deal_title") as TextElement?
                                totalElement?.setValue(nowMoneyCount(form, response.recordList, isPayIn))
                                //如果还存在余额处理型
                                val balanceElement = form.getElementByTag(e.id.toString() + "_dispose") as ReceiveElement?
                                val balance = BigDecimal(e.leftPayment)
                                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                                        .subtract(BigDecimal(value.toDouble())
                                                .setScale(2, BigDecimal.ROUND_HALF_UP))
                                        .toDouble()
                                // Both operands are rounded half-up to 2 places before
                                // subtracting, so 100.00 − 60.25 gives 39.75. If there is no
                                // dispose row for this record, nothing happens.
                                balanceElement?.setMid(balance)
                            })
                            .setTitle(e.typeName))
                }
        // The hidden Conditions below capture this list.
        val recList = response.recordList
        //余额处理
        elements.add(CommonBothHeader.instance("余额处理")
                .hidden(Condition
                {
                    // Hidden while the "disposeTitle" row is absent or while every record's entered
                    // amount leaves no balance. The condition is re-evaluated whenever any record row
                    // (tagged by its id) changes.
                    it.getElementByTag("disposeTitle") == null ||
                            recList.all { r -> showOrHide(it, r.leftPayment, r.id.toString()) }
                }, response.recordList.map { it.id.toString() }))

        // This row uses the same condition and dependencies as the header above, so the two show
        // and hide together.
        elements.add(TextThreeElement
                .createInstance("disposeTitle")
                .setMidText("余额(元)")
                .setTitle("类型")
                .setValue("余额处理")
                .hidden(Condition {
                    it.getElementByTag("disposeTitle") == null ||
                            recList.all { r -> showOrHide(it, r.leftPayment, r.id.toString()) }
                }, response.recordList.map { it.id.toString() }))

        //余额处理
        response.recordList
                .forEach { e ->
                    val id = e.id
                    // The tag "<id>_dispose" is what the amount row's valueChange uses to find
                    // this row. maxValue caps the balance handling at the record's left payment.
                    // The row stays hidden unless its own record leaves a positive balance.
                    elements.add(ReceiveElement.createInstance(
                            eTag = id.toString() + "_dispose",
                            typeId = id,
                            maxValue = e.leftPayment,
                            baseData = response.paymentType,
                            hasPay = isPayIn)
                            .setTitle(e.typeName)
                            .hidden(Condition {
                                //如果总计小于等于0 或者订单总价以 输入总价大于等于订单总价 则隐藏
                                showOrHide(it, e.leftPayment, id.toString())
                            }, id.toString()))
                }
        // The blank header, the total, the time, payment type, handler, proof and remark rows are
        // shared by receipts and payments.
        elements.add(Header.blank())
        // The initial total comes from the left payments, because each amount row starts there.
        // The row is disabled, so only valueChange updates it.
        elements.add(TextElement
                .createInstance("deal_title")
                .disable(isDisable = true)
                .setValue(nowMoneyCountBase(response.recordList, isPayIn))
                .setTitle("本次处理(元)"))
        //支付时间
        elements.add(TimePickerElement
                .createInstance("payDate")
                .setTitle("支付时间"))
        //支付方式
        val payTypes = UserManager.receTypeList(response.billType == 5)
        // setValue(payTypes[0]) needs a non-empty list, and billType 5 selects which list
        // receTypeList returns. The server value maps "receType" to the selected option's
        // receType.
        elements.add(PickerElement
                .createInstance("receType")
                .setOptions(payTypes)
                .setOptionToString { it.typeName }
                .setValue(payTypes[0])
                .setTitle("支付方式")
                .setValueToServer { mapOf("receType" to it.value!!.receType) })
        //经办人
        elements.add(PickerElement
                .createInstance(ELEMENT_APPLYUSERID)
                .setOptions(UserManager.getInstance().employees)
                .setOptionToString(EmployeeFirstNameConvert)
                .setValue(UserManager.getInstance().defaultEmployee)
                .setNoValueDisplayText("请选择")
                .setTitle("经办人")
                .setValueToServer(EmployeeIdConvert))
        //凭证
        elements.add(ImageSelectorElement.createElement("proofImages", 0)
                .setTitle("凭证"))
        //备注
        elements.add(Header.blank())
        // The remark is pre-filled from the response.
        elements.add(TextAreaElement.createInstance("description")
                .setHint("备注(选填)").setValue(response.remark))
        //替换表单元素
        form.replaceElements(elements)
    }

    //显示或者隐藏
    private fun showOrHide(f: Form, left: Double, tag: String): Boolean {
        // The method returns true, meaning hide, when the amount row is missing.
        val totalElement = f.getElementByTag(tag) as EditThreeElement<*>? ?: return true
        // It also returns true when the amount row has no value yet.
        val newValue = totalElement.value as Float? ?: return true
        // Both sides are built from strings, so a Float such as 0.1 keeps its decimal form. With a
        // left payment of 100, entering 100 gives 0 and the row hides, while entering 80 gives 20
        // and the row shows.
        return BigDecimal(left.toString())
                .setScale(2, BigDecimal.ROUND_HALF_UP)
                .subtract(BigDecimal(newValue.toString())
                        .setScale(2, BigDecimal.ROUND_HALF_UP))
                .toDouble() <= 0
    }

    /*显示账户信息对话框*/
    private fun showDialogAccountInfo(context: Context, response: PaymentInfoResponse) {
        val name: String
        val accountNo: String
        val bankName: String
        //显示支付账户信息
        name = if (response.payee.isNullOrEmpty()) "未填写" else response.payee
        accountNo = if (response.accountNo.isNullOrEmpty()) "未填写" else response.accountNo
        val bankData = BankData.findByKey(response.bankId)
        // The text falls back to "未填写" when no BankData matches bankId or its name is empty.
        bankName = if (bankData?.name?.isEmpty() != false) "未填写" else bankData?.name!!
        val accountInfoContent = "收款人: $name" + "\n收款账号: $accountNo" + "\n银行: $bankName"
        // A second click while the dialog is still showing does nothing. The content built above
        // is simply discarded.
        if (accountInfoDialog != null && accountInfoDialog!!.isShowing) {
            return
        }
        accountInfoDialog = MaterialDialog.Builder(context)
                .title("支付账户信息")
                .content(accountInfoContent)
                .positiveText("确定").show()
    }

    /*获取当前金额*/
    private fun nowMoneyCount(form: Form, recordListBeans: List<PaymentInfoResponse.RecordListBean>, isPayIn: Boolean): String {
        // Sums the entered Float values and skips rows with no value. Pay-outs get a "-" prefix;
        // for example, 50 and 30.5 sum to 80.5, which is formatted and shown with a "-" prefix.
        var totalMoneyCount = BigDecimal.ZERO
        // The amounts are read from the form's current elements, not from the records.
        recordListBeans.forEach { e ->
            val newValueElement = form.getElementByTag(e.id.toString()) as EditThreeElement<*>?
            val newValue = (newValueElement?.value as Float?) ?: return@forEach
            // Adding the Float's string form avoids binary expansion. For example, 50 and 30.5
            // give exactly 80.5.
            totalMoneyCount = totalMoneyCount.add(BigDecimal(newValue.toString()))
        }
        return if (isPayIn) NumberUtils.formatNum(totalMoneyCount.toDouble())
        else "-${NumberUtils.formatNum(totalMoneyCount.toDouble())}"
    }

    /**
     * This method sums every record's outstanding amount for the initial total shown before any
     * edit. For example, 100 and 50.5 give 150.5, and a pay-out shows it with a leading "-".
     */
    private fun nowMoneyCountBase(recordListBeans: List<PaymentInfoResponse.RecordListBean>, isPayIn: Boolean): String {
        var totalMoneyCount = BigDecimal.ZERO
        recordListBeans.forEach {
            // Going through the Double's string form keeps the decimal value, such as 50.5,
            // instead of its binary expansion.
            totalMoneyCount = totalMoneyCount.add(BigDecimal(it.leftPayment.toString()))
        }
        return if (isPayIn) NumberUtils.formatNum(totalMoneyCount)
        else "-${NumberUtils.formatNum(totalMoneyCount)}"
    }

    /*销毁*/
    fun onDestroy() {
        //销毁账户信息对话框
        accountInfoDialog?.dismiss()
        // Clearing the reference stops the singleton from holding the dialog and its context after
        // dismissal.
        accountInfoDialog = null
    }

    /**
     * These tag constants match the literal tags used in create. Only ELEMENT_APPLYUSERID is
     * referenced by name there.
     */
    companion object {
        //元素定义
        const val ELEMENT_DEAL_TITLE = "deal_title"
        const val ELEMENT_DISPOSE_TITLE = "disposeTitle"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_APPLYUSERID = "applyUserId"
        const val ELEMENT_RECETYPE = "receType"
        const val ELEMENT_PAYDATE = "payDate"
        /*单例*/
        val instance: CreateBillReceivablesForm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The lazy, synchronized instance is shared by every caller, and so is the dialog
            // reference.
            CreateBillReceivablesForm()
        }
    }
}
