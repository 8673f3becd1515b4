/*
 * Builds the refund settlement screen of a bill form from a PaymentRefundResponse and keeps its
 * signed total in step with the user's edits. create fills the form with a deposit row, one
 * editable cost row per prList entry (each tagged "<id>_dispose"), an add row, a total row and the
 * payment-detail fields, then replaces the form's elements in one call. The pickers, the delete
 * dialog and the value-change handlers later look a cost row up by that tag, update both the row
 * and its PrListBean, and then call changeTotalMoney, which rewrites the total row. create must
 * run first, because every other method depends on the elements it adds. The single shared
 * instance also holds the open dialogs; this lets it block a second dialog of the same kind and
 * close them all in onDestroy.
 */
package com.brarato.ui.form.create.bill

import android.content.Context
import android.text.Html

import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.freeler.iosdialog.IOSDialog
import com.brarato.R
import com.brarato.form.adapter.ElementDecoration
import com.brarato.form.helper.Form
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.Convert
import com.brarato.modules.billcenter.service.entity.response.PaymentRefundResponse
import com.brarato.service.entity.event.BillRefundDelItemIdEvent
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.manager.UserManager
import com.brarato.ui.form.CostSettlementElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.TextImageElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TimePickerElement
import com.brarato.ui.form.rule.CostSettlementRangeRule
import com.brarato.utils.NumberUtils

import kotlin.LazyThreadSafetyMode

import org.litepal.LitePal

/**
 * The constructor is private, so the lazy instance is the only object, and its dialog fields are
 * shared by every form that uses it.
 */
class CreateBillRefundForm private constructor() {

    companion object {
        const val ELEMENT_RECETYPE = "receType"
        const val ELEMENT_PAYDATE = "payDate"
        const val ELEMENT_APPLYUSERID = "applyUserId"
        const val ELEMENT_DESCRIPTION = "description"
        const val ELEMENT_PROOFIMAGES = "proofImages"
        const val ELEMENT_TOTAL_AMOUNT = "total_amount"

        /**
         * The SYNCHRONIZED lazy builds the object once on first access and returns that same
         * object on every later access.
         */
        val instance: CreateBillRefundForm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CreateBillRefundForm()
        }
    }

    /**
     * These references exist so a repeated tap returns early while the same dialog is showing, and
     * so onDestroy can close each one.
     */
    private var accountInfoDialog: MaterialDialog? = null
    private var titlePickerDialog: MaterialDialog? = null
    private var inoutCostPickerDialog: MaterialDialog? = null
    private var delItemDialog: IOSDialog? = null

    fun create(form: Form, response: PaymentRefundResponse, paymentType: Int) {
        val list = mutableListOf<Element<*>>()

        // Payment types 4 and 7 add the account row and also change the deposit title and the
        // section header text below.
        if (paymentType == 4 || paymentType == 7) {
            list.add(Header.blank())
            list.add(TextElement.createInstance(null).setTitle("支付账户信息").setValue("查阅 >").onClick {
                showDialogAccountInfo(form.context, response)
            })
        }

        list.add(Header.blank())
        list.add(TextCharSequenceElement.createInstance(null)
                .setValue(response.paidDeposit.toString())
                .setTitle(if (paymentType == 4 || paymentType == 7) "已付押金(元)" else "已收定金(元)")
        )

        list.add(CommonBothHeader.instance(if (paymentType == 4 || paymentType == 7) "退租结算" else "退定结算"))

        list.add(TextThreeElement.createInstance(null).setMidText("收支").setTitle("类别").setValue("金额(元)"))

        // A null prList becomes an empty list; this one list is captured by all row callbacks, so
        // removals in delItem are seen by changeTotalMoney.
        val prList = response.prList ?: mutableListOf()

        // Initial totals: hasPay 1 counts as income and any other value as expense; for example,
        // 300 in and 120 out show 180 as 收款.
        var inTotal = 0.0
        var outTotal = 0.0
        for (i in prList) {
            val hasPay = i.hasPay
            if (hasPay == 1) {
                inTotal += i.amount
            } else {
                outTotal += i.amount
            }

            // The tag "${i.id}_dispose" is the lookup key for every later change; two entries with
            // the same id would share a tag. Rows with status 1 are disabled and not clickable.
            list.add(CostSettlementElement.createInstance(
                    "${i.id}_dispose", i.id, i.typeId, i.amount, hasPay,
                    i.subTypeId, 0, i.rentEnd, i.rentStart, i.description)
                    .setTitleImgId(R.drawable.icon_del_item)
                    .setValueImgId(if (hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
                    .setMidText(form.context.getString(if (hasPay == 1) R.string.pay_in else R.string.pay_out))
                    .setClickable(i.status != 1)
                    .setonMidClick {
                        showMidPicker(form, prList, i)
                    }
                    .setonTitleClick {
                        showTitlePicker(form, prList, i)
                    }
                    .setonTitleDelClick {
                        delItem(form, prList, i)
                    }
                    .setEdtValue(i.amount.toFloat())
                    .valueChange {
                        // The edited amount is copied into the row's item, and then the total is
                        // recomputed from the edit values of all rows.
                        val value = it.value!!
                        value.setAmount(value.element.edtValue)

                        changeTotalMoney(form, prList)
                    }
                    .setTitle(i.typeName)
                    .addRule(CostSettlementRangeRule(0.0f, form.context.getString(R.string.rule_cost_money)))
                    .disable(i.status == 1))
        }

        list.add(TextImageElement.createInstance(null)
                .setTitleImgId(R.drawable.icon_add_item)
                .setTitle("添加费用项")
                .onClick {
                    // The handler receives this instance, the form and the shared prList, so items
                    // it adds join the same list that changeTotalMoney reads.
                    addCostItemConsumer(this, form, prList).accept(it)
                })

        list.add(Header.blank())
        list.add(
                TextCharSequenceElement.createInstance(ELEMENT_TOTAL_AMOUNT)
                        .setValue(Html.fromHtml(
                                NumberUtils.formatNum(inTotal - outTotal) + "<font color='#FF4B5E'><small>" +
                                        "  *该笔为" + (if (inTotal - outTotal > 0) "收款" else "付款") + "总额" + "</small></font>"
                        ))
                        .valueChange {
                            // When the total text starts with "0.00", the five payment fields are
                            // hidden; a null value gives false, so they stay shown.
                            val hideForm = it.value?.subSequence(0, 4)?.toString() == "0.00"

                            form.getElementByTag(ELEMENT_PAYDATE)?.hidden(hideForm)?.evaluateHidden()
                            form.getElementByTag(ELEMENT_RECETYPE)?.hidden(hideForm)?.evaluateHidden()
                            form.getElementByTag(ELEMENT_APPLYUSERID)?.hidden(hideForm)?.evaluateHidden()
                            form.getElementByTag(ELEMENT_PROOFIMAGES)?.hidden(hideForm)?.evaluateHidden()
                            form.getElementByTag(ELEMENT_DESCRIPTION)?.hidden(hideForm)?.evaluateHidden()
                        }
                        .setTitle("总额(元)")
        )

        // The flags enable year through minute and leave seconds off; setRangDate(null, null) sets
        // no range limit.
        list.add(TimePickerElement.createFormatInstance(ELEMENT_PAYDATE, "yyyy-MM-dd HH:mm")
                .setTimePickerBuilderOptionsListener { builder ->
                    builder.setType(booleanArrayOf(true, true, true,
                            true, true, false))
                            .setRangDate(null, null)
                            .setTitleText("实际支付时间")
                }
                .setTitle("实际支付时间"))

        // billType 5 chooses which receive-type list to use; the default falls back to the first
        // option, or to null when the list is empty.
        val paymentList = UserManager.receTypeList(response.billType == 5)
        val defaultRaceType = UserManager.getDefaultRaceType(response.billType == 5)
                ?: if (paymentList.isNotEmpty()) paymentList[0] else null

        list.add(PickerElement.createInstance(ELEMENT_RECETYPE)
                .setOptions(paymentList)
                .setOptionToString(Convert { it.description })
                .setValue(defaultRaceType)
                .setTitle("支付方式")
                .setValueToServer { e -> object : HashMap<String, Any>() {
                    init { put(e.tag, e.value!!.id) }
                } })
        list.add(PickerElement.createInstance(ELEMENT_APPLYUSERID)
                .setOptions(UserManager.getInstance().employees)
                .setOptionToString(Convert { it.firstName })
                .setValue(UserManager.getInstance().defaultEmployee)
                .setNoValueDisplayText("请选择")
                .setTitle("经办人")
                .setValueToServer { e -> object : HashMap<String, Any>() {
                    init { put(e.tag, e.value!!.employeeId) }
                } })
        list.add(ImageSelectorElement.createElement(ELEMENT_PROOFIMAGES, 0)
                .setTitle("凭证"))
        list.add(TextAreaElement.createInstance(ELEMENT_DESCRIPTION).setHint("备注(选填)"))

        form.replaceElements(list)
    }

    /**
     * An empty payee, account or bank name is shown as 未填写; the bank name comes from the local
     * LitePal table, matched on bankId.
     */
    private fun showDialogAccountInfo(context: Context, response: PaymentRefundResponse) {
        val receiver = if (response.payee.isNullOrEmpty()) "未填写" else response.payee
        val accountNumber = if (response.accountNo.isNullOrEmpty()) "未填写" else response.accountNo
        val bank = LitePal.where("bankId = ?", response.bankId.toString()).findFirst(BankData::class.java)
        val bankName = if (bank?.name.isNullOrEmpty()) "未填写" else bank?.name


        val content = "收款人: $receiver\n" +
                "收款账号: $accountNumber\n" +
                "银行: $bankName"

        // The content is built first, but the dialog is not shown again while one is already on
        // screen.
        if (accountInfoDialog?.isShowing == true) {
            return
        }
        accountInfoDialog = MaterialDialog.Builder(context)
                .title("支付账户信息").content(content)
                .positiveText("确定")
                .show()
    }

    /**
     * The row is deleted only after the user confirms in the dialog.
     */
    internal fun delItem(
            form: Form,
            prList: MutableList<PaymentRefundResponse.PrListBean>,
            prListBean: PaymentRefundResponse.PrListBean
    ) {
        if (delItemDialog?.isShowing == true) {
            return
        }
        delItemDialog = IOSDialog.Builder(form.context)
                .setTitle("是否要删除该费用项")
                .setNegativeText("取消").setPositiveText("确定")
                .settNegativeColor(R.color.darkGrayColor).setPositiveColor(R.color.themeColor)
                .setOnNegativeClickListener { _, dialog -> dialog.dismiss() }
                .setOnPositiveClickListener { _, dialog ->
                    dialog.dismiss()
                    // The cast throws if no element in the form carries this tag.
                    val element = form.getElementByTag("${prListBean.id}_dispose") as CostSettlementElement
                    form.deleteFormElement(element)

                    // The bean is removed from the shared list only if it is still there, which
                    // keeps a repeated delete from touching the list.
                    val indexOf = prList.indexOf(prListBean)
                    if (indexOf != -1) {
                        prList.removeAt(indexOf)
                        // A delete event with the item id is sent only for entries whose
                        // localTypeId is not 2.
                        if (prListBean.localTypeId != 2) {
                            Bus.send(BillRefundDelItemIdEvent(prListBean.id))
                        }
                    }

                    // The total is recomputed even when the bean was missing, because the element
                    // has already been removed from the form.
                    changeTotalMoney(form, prList)
                }
                .show()
    }

    /**
     * The picker shows the descriptions from UserManager.getBillCostList; the chosen index maps
     * back into that same list.
     */
    internal fun showTitlePicker(
            form: Form,
            prList: MutableList<PaymentRefundResponse.PrListBean>,
            prListBean: PaymentRefundResponse.PrListBean
    ) {
        if (titlePickerDialog?.isShowing == true) {
            return
        }
        val typeList = UserManager.getBillCostList()
        val strings = mutableListOf<String>()

        typeList.forEach {
            strings.add(it.description)
        }

        titlePickerDialog = MaterialDialog.Builder(form.context).title("类别")
                .items(strings).itemsCallback { dialog, _, which, _ ->
                    dialog.dismiss()
                    val element = form.getElementByTag("${prListBean.id}_dispose") as CostSettlementElement
                    element.setTitle(typeList[which].description)
                    element.reload()
                    // The type id is written to both the bean and the row's item so that both stay
                    // the same.
                    prListBean.typeId = typeList[which].id
                    element.item.typeId = typeList[which].id

                    changeTotalMoney(form, prList)
                }
                .build()
        // The decoration is added after build and before show, once per newly built dialog.
        titlePickerDialog!!.recyclerView.addItemDecoration(ElementDecoration())
        titlePickerDialog!!.show()
    }

    /**
     * Switches a row between income and expense; the current choice is preselected by matching its
     * midText, and no match gives -1, which means nothing is preselected.
     */
    internal fun showMidPicker(
            form: Form,
            prList: MutableList<PaymentRefundResponse.PrListBean>,
            prListBean: PaymentRefundResponse.PrListBean
    ) {
        if (inoutCostPickerDialog?.isShowing == true) {
            return
        }
        val element = form.getElementByTag("${prListBean.id}_dispose") as CostSettlementElement
        val strings = listOf(form.context.getString(R.string.pay_in), form.context.getString(R.string.pay_out))
        val indexOf = strings.indexOf(element.midText)

        inoutCostPickerDialog = MaterialDialog.Builder(form.context)
                .title("收支类型").items(strings)
                .itemsCallbackSingleChoice(indexOf) { dialog, _, which, _ ->
                    element.setMidText(strings[which])
                    // Index 0 sets hasPay 1 (income) and index 1 sets hasPay 2 (expense) on both
                    // the item and the bean; changeTotalMoney reads the bean's hasPay, so the
                    // total's sign follows this choice.
                    when (which) {
                        0 -> {
                            element.setValueImgId(R.drawable.money_add)
                            // The row's own value is set again along with the new icon.
                            element.setValue(element.value as CostSettlementElement.Item)
                            element.item.hasPay = 1
                            prListBean.hasPay = 1
                        }
                        1 -> {
                            element.setValueImgId(R.drawable.money_reduce)
                            element.setValue(element.value as CostSettlementElement.Item)
                            element.item.hasPay = 2
                            prListBean.hasPay = 2
                        }
                    }
                    element.reload()
                    changeTotalMoney(form, prList)
                    dialog.dismiss()
                    // Returning true accepts the chosen item.
                    true
                }
                .build()
        inoutCostPickerDialog!!.recyclerView.addItemDecoration(ElementDecoration())
        inoutCostPickerDialog!!.show()
    }

    /**
     * Sums the edit value of each row still in the form, adding when the bean's hasPay is 1 and
     * subtracting otherwise; beans with no row are skipped. For example, 200.5 in and 50 out give
     * 150.5. The total uses the edit values, not the beans' amount fields.
     */
    internal fun changeTotalMoney(form: Form, prList: List<PaymentRefundResponse.PrListBean>) {
        var amount = 0.0f
        prList.forEach {
            val element = form.getElementByTag("${it.id}_dispose") as CostSettlementElement?
            if (element != null) {
                val value = element.edtValue

                if (it.hasPay == 1) {
                    amount += value
                } else {
                    amount -= value
                }
            }
        }

        // If the total row is absent, nothing is updated.
        val element = form.getElementByTag(ELEMENT_TOTAL_AMOUNT) as TextCharSequenceElement?
        element?.setValue(Html.fromHtml(
                NumberUtils.formatNum(amount) + "<font color='#FF4B5E'><small>" +
                        "  *该笔为" + (if (amount > 0) "收款" else "付款") + "总额" + "</small></font>"
        ))
    }

    /**
     * Because the instance is shared, this should be called when the screen goes away, so that no
     * dialog stays open or stays referenced after that.
     */
    fun onDestroy() {
        accountInfoDialog?.dismiss()
        accountInfoDialog = null
        titlePickerDialog?.dismiss()
        titlePickerDialog = null
        inoutCostPickerDialog?.dismiss()
        inoutCostPickerDialog = null
        delItemDialog?.dismiss()
        delItemDialog = null
    }
}
