/*
 * Builds the move-out bill form from a RentResponse and the incoming and outgoing amounts, filling
 * a Form through its create block. The net total (in minus out) drives most of the form. Its sign
 * picks the wording and the default payment option. It also decides whether the tip, bank-account
 * fields and proof images show, through hidden conditions that read the total and the payment
 * picker. Edits the form cannot settle itself go to the host through two optional callbacks: a new
 * rent end date, and a tap on an amount row. The remark row opens a separate activity and writes
 * its result back.
 */
package com.brarato.modules.billcenter.ui.form

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.brarato.base.utils.NumberUtils
import com.brarato.common.UserManager
import com.brarato.ext.create
import com.brarato.ext.fillArgs
import com.brarato.ext.format
import com.brarato.ext.push
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextPickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.RemarkActivity
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.BillRentTipElement
import com.brarato.ui.form.CustomTextElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.TitleElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.customElement.CustomerPickerElement
import faraday.utils.FaradayMedia
import java.math.BigDecimal
import java.util.Date
import kotlin.math.abs

class CreateBillRentForm(private val context: FragmentActivity, val form: Form) {

    companion object {
        const val ELEMENT_TIP = "tip"
        const val ELEMENT_UNRENT_IMAGES = "unrentImages"
        const val ELEMENT_PROOFIMAGES = "proofImages"
        const val ELEMENT_TOTAL_AMOUNT = "total_amount"
        const val ELEMENT_TOTAL_OUT = "OUT_TOTAL"
        const val ELEMENT_TOTAL_IN = "IN_TOTAL"
        private const val ELEMENT_UNRENT_REMARK = "unrentRemark"
        private const val ELEMENT_RENT_END = "rentEnd"
        private const val ELEMENT_IFNOWPAY = "ifNowPay"
        private const val ELEMENT_PAY_DATE = "payDate"
        private const val ELEMENT_INCOME_NAME = "payee"
        private const val ELEMENT_INCOME_ACCOUNT = "accountNo"
        private const val ELEMENT_BANK_SUB = "bankSub"
        private const val ELEMENT_DESCRIPTION = "description"
    }

    /**
     * Optional host callback, given the new rent end as yyyy-MM-dd; when it is unset, infoRefresh
     * does nothing.
     */
    internal var infoRefreshMethod: ((String) -> Unit)? = null
    /**
     * Optional host callback for taps on an amount row, given the row title and a key: 2 for the
     * outgoing row, 1 for the incoming row. When unset, taps do nothing.
     */
    internal var infoModifyMethod: ((String, Int) -> Unit)? = null

    fun setOnInfoRefresh(method: ((newRentEnd: String) -> Unit)) {
        this.infoRefreshMethod = method
    }

    fun setOnInfoModify(method: ((title: String, key: Int) -> Unit)) {
        this.infoModifyMethod = method
    }

    private inline fun infoRefresh(newRentEnd: String) = infoRefreshMethod?.invoke(newRentEnd)

    private inline fun infoModify(titleName: String, key: Int) =
        infoModifyMethod?.invoke(titleName, key)

    /**
     * The outgoing amount is shown with a leading minus and the incoming one with a plus, and the
     * net total is amountIn minus amountOut. paymentType controls the contract type default and
     * lock and the inspection-only decorate flag.
     */
    fun create(
        detail: RentResponse, amountIn: Double, amountOut: Double, paymentType: RentFromWhereEnum
    ): Form {
        return form.create {

            // Payment options allowed for this detail. When the list is empty, no payment picker
            // is added and the pay date keeps the actual-time title.
            val list = detail.payNowOrBookPayPermission()

            add(TxtElement.lightTitle("退租信息"))
            // Contract type defaults to 1 when the detail has none (0) or in RENT_CHECK mode. It
            // is locked in CHECK mode or when the type is 15.
            add(
                CustomerPickerElement.createRentConType()
                    .setValue(if (detail.rentConType == 0 || paymentType == RentFromWhereEnum.RENT_CHECK) 1 else detail.rentConType)
                    .disable(paymentType == RentFromWhereEnum.CHECK || detail.rentConType == 15)
            )
            // The decorate flag picker appears only in inspection mode for bills of type 1.
            if (paymentType == RentFromWhereEnum.RENT_CHECK) { //验房模式
                if (detail.billType == 1) {
                    add(CustomerPickerElement.createDecorateFlag().setValue(detail.decorateFlag))
                }
            }
            // Once the bill has an unrent id the end date is read-only. Otherwise every non-null
            // pick is passed to infoRefresh so the host can recompute.
            add(
                DatePickerElement.createInstance(ELEMENT_RENT_END)
                    .setValue(detail.rentEnd?.toDate("yyyy-MM-dd")).valueChange { element ->
                        (element.value as Date?)?.let {
                            infoRefresh(it.format("yyyy-MM-dd"))
                        }
                    }.setRequiredTitle(true).disable(detail.unrentId != null).setDecoration(false)
                    .addRule(Rule.required("请选择实际退租时间"))
                    .setTitle("实际退租时间")
            )
            add(DividerElement.gap())
            // Row titles depend on billType: type 1 speaks of the tenant, any other type of the
            // owner.
            val outTitle = if (detail.billType == 1) "应退租客金额" else "业主扣除公寓金额"
            add(
                TextPickerElement.createInstance(
                    ELEMENT_TOTAL_OUT
                ).setTitle(outTitle)
                    .setValue("-" + NumberUtils.formatNum(amountOut)).onClick {

                        infoModify(outTitle, 2)
                    }
            )

            val inTitle = if (detail.billType == 1) "扣除租客金额" else "业主应退公寓金额"
            add(
                TextPickerElement.createInstance(ELEMENT_TOTAL_IN).setTitle(inTitle)
                    .setValue("+" + NumberUtils.formatNum(amountIn)).onClick {

                        infoModify(inTitle, 1)
                    }
            )

            val who = if (detail.billType == 1) "向租客" else "向业主"

            // The net total uses BigDecimal built from the doubles' string forms, so 0.3 minus 0.1
            // gives 0.2 instead of 0.19999999999999998. The subtitle states the direction: a
            // positive total means collect, zero or negative means pay, followed by the absolute
            // amount.
            val totalElement = CustomTextElement.createInstance(ELEMENT_TOTAL_AMOUNT)
            // Editing is locked by the user preference for the matching direction: incomePerLock
            // when collecting, outcomePerLock otherwise. A missing preference counts as 0 and
            // leaves the total editable.
            totalElement.setSubTitle(
                "($who" + (if ((amountIn - amountOut) > 0.0) "收取" else "支付") + " ¥" + abs(
                    BigDecimal(amountIn.toString()).subtract(BigDecimal(amountOut.toString()))
                        .toDouble()
                ) + ")"
            ).setValue(
                BigDecimal(amountIn.toString()).subtract(BigDecimal(amountOut.toString())).toDouble()
                    .toString()
            ).setTitle("总计").setDecoration(false).disable(
                if ((amountIn - amountOut) > 0.0) (UserManager.getPreference()?.comm?.incomePerLock
                    ?: 0) == 1
                else (UserManager.getPreference()?.comm?.outcomePerLock ?: 0) == 1
            )

            // Reloading the payment picker re-runs its option labels, which read the total's sign.
            totalElement.valueChange { _ ->

                (totalElement.form?.getElementByTag(ELEMENT_IFNOWPAY) as? PickerElement)?.reload()

            }

            add(totalElement)
            add(DividerElement.gap())
            add(
                ActionElement(ELEMENT_UNRENT_REMARK)
                    .action { editRemark(it) }.setHint("编辑")
                    .setValue(detail.unrentRemark)
                    .setTitle("退租备注")
            )
            // Each stored image name may yield several media from FaradayMedia.fromServer, so the
            // lists are flattened into one. With no stored images the value stays null.
            val images = detail.unrentImages?.map { FaradayMedia.fromServer(it.name) }?.let { arr ->

                ArrayList<FaradayMedia>().also { list ->
                    for (s in arr) {
                        list.addAll(s)
                    }
                }
            }
            add(
                ImageSelectorElement(ELEMENT_UNRENT_IMAGES)
                    .setMaxImageSize(25)
                    .setValue(images)
                    .setTitle("退租照片").setDecoration(false)
            )
            add(DividerElement.gap())
            // The tip hides while the total is positive, with the total's tag given as the element
            // the condition reads. A total of 120.0 hides it and -80.0 shows it.
            add(
                BillRentTipElement(ELEMENT_TIP)
                    .hidden({
                        val price =
                            (form.getElementByTag(ELEMENT_TOTAL_AMOUNT) as? CustomTextElement)?.value
                                ?: "0"
                        price.toDouble() > 0
                    }, ELEMENT_TOTAL_AMOUNT)
            )

            // Added only when options exist. It defaults to the first option when collecting and
            // the last when paying. On change, it retitles the pay date (option 2 means a
            // scheduled time) and shows proof images only for option 1.
            if (list.isNotEmpty())
                add(
                    PickerElement.createInstance<Int>(ELEMENT_IFNOWPAY).setOptions(list)
                        .setOptionToString { int ->
                            val price = ((form.getElementByTag(ELEMENT_TOTAL_AMOUNT)
                                    as? CustomTextElement)?.value ?: "0").toDouble()
                            // Labels depend on the current total. Option 1 reads as collect now
                            // when the total is positive and offline payment otherwise. Any other
                            // option reads as scheduled collection or online payment.
                            if (int == 1) {

                                if (price > 0) "现在收款" else "线下付款"
                            } else {

                                if (price > 0) "预约收款" else "线上付款"
                            }
                        }.valueChange {
                            (form.getElementByTag(ELEMENT_PAY_DATE))?.setTitle(if (it.value == 2) "预约支付时间" else "实际支付时间")
                                ?.reload()

                            (form.getElementByTag(ELEMENT_PROOFIMAGES))?.hidden(it.value != 1)?.evaluateHidden()

                        }
                        .setValue(
                            if ((amountIn - amountOut) > 0) list.first() else list.last()
                        )
                        .setTitle("付款方式")
                )

            // The title repeats the picker's default choice, so the first render matches the
            // picker before any change fires.
            add(
                DateAndTimePickerElement.newInstance(ELEMENT_PAY_DATE)
                    .setValue(Date()).setTitle(
                        if (list.isNotEmpty() && (if ((amountIn - amountOut) > 0) list.first() else list.last()) == 2) "预约支付时间" else "实际支付时间"
                    )
            )
            // The receipt type list is fetched with a flag that is true only for bills of type 5.
            add(CustomerPickerElement.createReceType(UserManager.receTypeList(detail.billType == 5)))

            // The applicant picker is created with a flag telling whether this bill collects
            // money.
            add(
                CustomerPickerElement.createApplyUserId(amountIn > amountOut)
                    .setDecoration(false)
            )

            // Every element in the bank account block uses hideBank, so the block appears only
            // when paying out.
            add(
                DividerElement.gap()
                    .hideBank()
            )
            add(
                TitleElement("收款账户信息")
                    .hideBank()
            )
            add(
                InputElement.text(ELEMENT_INCOME_NAME).setHint("请输入").setTitle("收款人")
                    .hideBank()
            )
            add(
                InputElement.text(ELEMENT_INCOME_ACCOUNT).setHint("请输入").setTitle("收款账户")
                    .hideBank()
            )
            add(
                CustomerPickerElement.createBankId()
                    .hideBank()
            )
            add(
                InputElement.text(ELEMENT_BANK_SUB).setHint("请输入").setTitle("支行")
                    .setDecoration(false)
                    .hideBank()
            )
            add(
                DividerElement.gap()
                    .hideBank()
            )
            // The proof section uses hideProof, so it tracks payment option 1.
            add(
                TxtElement.lightTitle("已结账凭证")
                    .hideProof()
            )
            add(
                ImageSelectorElement(ELEMENT_PROOFIMAGES).setTitle("凭证")
                    .hideProof()
                    .setDecoration(false)
            )
            add(DividerElement.gap().hideProof())
            add(
                TextAreaElement.createInstance(ELEMENT_DESCRIPTION)
                    .setHint("退租或支付等相关信息可以在这里备注哦~").setTitle("备注").setDecoration(false)
            )
            add(DividerElement.bottom())
        }
    }

    /**
     * Hides the element while a payment picker exists and its value is not 1. Without a picker it
     * stays visible. Returns the receiver so it chains inside add.
     */
    private fun Element<*>.hideProof(): Element<*> {
        this.hidden({ form ->
            val pickerElement = form.getElementByTag(ELEMENT_IFNOWPAY) as? PickerElement
            pickerElement != null && pickerElement.value != 1
        }, ELEMENT_IFNOWPAY, ELEMENT_TOTAL_AMOUNT)
        return this
    }

    /**
     * Hides the element when the payment option is 1 or the total is zero or more, so bank details
     * show only for payouts on other options. For example, a total of -50.0 with option 2 shows
     * them, and a total of 30.0 hides them.
     */
    private fun Element<*>.hideBank(): Element<*> {
        hidden({ form ->
            val pickerElement = form.getElementByTag(ELEMENT_IFNOWPAY) as? PickerElement
            val textElement = form.getElementByTag(ELEMENT_TOTAL_AMOUNT) as? CustomTextElement
            pickerElement?.value == 1 || NumberUtils.parse(textElement?.value).toDouble() >= 0
        }, ELEMENT_IFNOWPAY, ELEMENT_TOTAL_AMOUNT)
        return this
    }


    /**
     * Opens RemarkActivity with the current remark. On RESULT_OK with data, it writes back the
     * returned remark, using an empty string when the extra is missing. Any other result leaves
     * the value unchanged.
     */
    private fun editRemark(element: ActionElement) {
        context.push(
            Intent(context, RemarkActivity::class.java).fillArgs(
                "title" to "退租备注",
                "remark" to element.value, "hint" to "请输入您的备注..."
            )
        ) { code, intent ->
            if (code == Activity.RESULT_OK && intent != null) {
                element.setValue(intent.getStringExtra("remark") ?: "")
            }
        }
    }

}
