package com.brarato.modules.billcenter.ui.form

import android.content.Context
import com.brarato.R
import com.brarato.ext.create
import com.brarato.ext.formatNum
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee
import com.brarato.common.UserManager
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.EditThreeElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.ReceiveElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.dialog.BankDialog
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Builds the entry form for settling the records of a PaymentInfoResponse: one editable amount row
 * per record, a matching balance row for each, a running total, then the date, method, handler,
 * proof images and remarks.
 */
class CreateBillReceivablesForm {

    companion object {
        private const val ELEMENT_DEAL_TITLE: String = "deal_title"

        private const val ELEMENT_DISPOSE_TITLE: String = "disposeTitle"

        private const val ELEMENT_PAYDATE: String = "payDate"

        private const val ELEMENT_RECETYPE: String = "receType"

        private const val ELEMENT_APPLYUSERID: String = "applyUserId"

        private const val ELEMENT_DESCRIPTION: String = "description"
    }

    /**
     * Elements are added in display order. Each amount row is tagged with its record id and each
     * balance row with "<id>_dispose". The amount rows' change listener uses these tags to refresh
     * the ELEMENT_DEAL_TITLE total and the matching balance row.
     */
    fun create(form: Form, response: PaymentInfoResponse): Form {
        return form.create {
            // 按类型数。
            val accMap = HashMap<Int, String>()
            // A null record list is handled as empty, so only the fixed rows are built.
            val recordList = response.recordList ?: ArrayList()
            for (data in recordList) {
                accMap[data.hasPay] = ""
            }
            // The map keys are the distinct hasPay values, so this is true only when records with
            // different hasPay values are mixed. For example, records with hasPay 1 and 0 give
            // size 2, and every amount row below is then disabled.
            val needCheckAccount = accMap.size > 1

            // 支付账户
            if (response.hasPay != 1) {
                this += DividerElement.gap()

                this += TextElement.createInstance(null)
                    .setTitle("支付账户信息")
                    .setValue("查阅 >")
                    .setDecoration(false)
                    .onClick {
                        showDialogAccountInfo(form.context, response)
                    }
            }

            // 费用明细
            this += TxtElement.lightTitle("费用明细")
            this += TextThreeElement()
                .setMidText("待处理")
                .setTitle("类型")
                .setValue("本次支付")
            // 账单
            for (data in recordList) {
                // 跳过0元的账单。
                if (data.leftPayment == 0f) {
                    // No amount row exists for a zero-balance record. nowMoneyCount therefore
                    // skips that record, and showOrHide returns true for it, so its balance row
                    // stays hidden.
                    continue
                }
                // The tag is the plain record id string, which nowMoneyCount and showOrHide look
                // up. Records with hasPay 1 get the add icon and a "+" sign; all others get the
                // reduce icon and "-".
                this += EditThreeElement.eFloat(data.id.toString())
                    .setValueImgId(if (data.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
                    .setMidText((if (data.hasPay == 1) "+" else "-") + data.leftPayment.formatNum())
                    .setValue(data.leftPayment)
                    .disable(needCheckAccount)
                    .addRule(
                        Rule.maxFloat(
                            data.leftPayment,
                            "实际支付金额必须小于等于待处理金额",
                            false
                        )
                    )
                    .valueChange {
                        // 计算本次出账的总金额
                        (form.getElementByTag(ELEMENT_DEAL_TITLE) as? TextElement)
                            ?.setValue(nowMoneyCount(form, recordList))
                        (it.value as Float?)?.let { action ->

                            // 余额处理：待处理金额减去本次支付金额。
                            (form.getElementByTag("${data.id}_dispose") as? ReceiveElement)?.setMid(
                                BigDecimal(data.leftPayment.toDouble()).setScale(2, RoundingMode.HALF_UP)
                                    .subtract(
                                        BigDecimal(action.toDouble()).setScale(
                                            2,
                                            RoundingMode.HALF_UP
                                        )
                                    ).toDouble())
                        }
                    }
                    .setTitle(data.typeName)
            }

            // This header is hidden when the elements passed to the check contain no
            // ReceiveElement that is itself visible. The record id tags are given as the elements
            // the check depends on.
            this += TxtElement.lightTitle("余额处理")
                .hidden({ elements ->
                    val data = elements.filter { it is ReceiveElement && !it.needHidden() }
                    data.isEmpty()
                }, recordList.map { it.id.toString() })
            // Its visibility uses the same check and tag list as the header above, so the two show
            // and hide together.
            this += TextThreeElement(ELEMENT_DISPOSE_TITLE)
                .setMidText("余额(元)")
                .setTitle("类型")
                .setValue("余额处理")
                .hidden({ elements ->
                    val data = elements.filter { it is ReceiveElement && !it.needHidden() }
                    data.isEmpty()
                }, recordList.map { it.id.toString() })

            // 金额处理。
            for (data in recordList) {
                val id = data.id
                val leftPayment = data.leftPayment
                // Unlike the amount rows, a balance row is created for every record, including
                // zero-balance ones. Its "<id>_dispose" tag must match the lookup in the amount
                // row's change listener.
                this += ReceiveElement.createInstance(
                    "${id}_dispose",
                    id.toLong(),
                    leftPayment.toDouble(),
                    response.paymentType,
                    data.hasPay == 1
                )
                    .setTitle(data.typeName)
                    .hidden({ f ->
                        showOrHide(f, leftPayment, id.toString())
                    }, id.toString())
            }

            this += DividerElement.gap()

            // 本次计算
            this += TextElement.createInstance(ELEMENT_DEAL_TITLE)
                .disable(true)
                .setValue(nowMoneyCountBase(recordList))
                .setTitle("本次处理(元)")
            // 时间
            this += DateAndTimePickerElement.newInstance(ELEMENT_PAYDATE)
                .setMaxDate(Date())
                .setValue(Date())
                .setTitle("支付时间")
                .setNoValueDisplayText("请选择")
            // 方式
            this += PickerElement.createInstance<IdentifiableModel>(ELEMENT_RECETYPE).apply {
                // The option list depends on whether billType equals 5. The first option is
                // preselected; an empty list leaves the value null.
                val receTypes = UserManager.receTypeList(response.billType == 5)
                setOptions(receTypes)
                    .setOptionToString { it.description }
                    .setValue(receTypes.firstOrNull())
                    .setTitle("支付方式")
                    .setValueToServer { hashMapOf(it.tag to (it.value as IdentifiableModel?)?.id) }
            }
            // 经办人
            this += EmployeeElement(ELEMENT_APPLYUSERID)
                .setValue(UserManager.getDefaultEmployee())
                .setNoValueDisplayText("请选择")
                .setValueToServer { hashMapOf(it.tag to (it.value as Employee?)?.employeeId) }
                .setTitle("经办人")
                .disable(
                    if (response.hasPay == 1) {
                        UserManager.preference?.comm?.incomePerLock == 1
                    } else {
                        UserManager.preference?.comm?.outcomePerLock == 1
                    }
                )

            // IMG
            this += ImageSelectorElement("proofImages")
                .setTitle("凭证")
                .setDecoration(false)
            this += DividerElement.gap()
            this += TextAreaElement.createInstance(ELEMENT_DESCRIPTION)
                .setHint("备注(选填)")
        }
    }

    /**
     * If no bank matches bankId, bankName is null.
     */
    private fun showDialogAccountInfo(context: Context, response: PaymentInfoResponse) {
        val payee = response.payee
        val accountNo = response.accountNo
        val bankName = BankData.findByKey(response.bankId)?.name

        BankDialog(context)
            .title("支付账户信息")
            .negativeTxt("关闭")
            .payee(payee)
            .bankNum(accountNo)
            .bankName(bankName)
            .show()
    }

    /**
     * Adds entered amounts for records with hasPay 1 and subtracts all others. Records without an
     * amount row or with a null value are skipped. For example, +50 and -20 give 30. Converting
     * through toString keeps the float's short decimal form rather than its binary expansion.
     */
    private fun nowMoneyCount(form: Form, recordListBeans: List<RecordListBean>): String {
        var dealTotal = BigDecimal.ZERO
        for (data in recordListBeans) {
            val element = form.getElementByTag(data.id.toString()) as? EditThreeElement<*> ?: continue

            val value = element.value as Float? ?: continue

            if (data.hasPay == 1) {
                dealTotal = dealTotal.add(BigDecimal(value.toString()))
            } else {
                dealTotal = dealTotal.subtract(BigDecimal(value.toString()))
            }
        }

        return dealTotal.formatNum()
    }

    /**
     * Same signed sum as nowMoneyCount, but it uses each record's full leftPayment instead of the
     * entered amounts.
     */
    private fun nowMoneyCountBase(recordListBeans: List<RecordListBean>): String {
        var dealTotal = BigDecimal.ZERO

        for (data in recordListBeans) {
            if (data.hasPay == 1) {
                dealTotal = dealTotal.add(BigDecimal(data.leftPayment.toString()))
            } else {
                dealTotal = dealTotal.subtract(BigDecimal(data.leftPayment.toString()))
            }
        }

        return dealTotal.formatNum()
    }

    /**
     * Returns true, meaning hide, when the amount row is missing, its value is null, or the
     * balance is not positive. For example, 100 - 100 = 0 is hidden, while 100 - 60 = 40 is shown.
     */
    private fun showOrHide(form: Form, leftPayment: Float, tag: String): Boolean {
        val element = form.getElementByTag(tag) as? EditThreeElement<*> ?: return true

        val dispose = element.value as Float? ?: return true

        val balance =
            BigDecimal(leftPayment.toString()).setScale(2, RoundingMode.HALF_UP).subtract(
                BigDecimal(dispose.toString()).setScale(2, RoundingMode.HALF_UP)
            )

        return balance.toDouble() <= 0.0
    }
}
