/*
 * Builds the form for adding or modifying one rent bill item: a bill-type picker, start and end
 * date pickers capped at actRentEnd, an amount input and, when editing, a read-only remark area.
 * Which fields are locked comes from the bean's canModify and canAmountModify, and a null bean
 * means every field is editable. Typing an amount triggers onAmountChange, which finds the remark
 * area by ELEMENT_TAG_DOC and rewrites it, so the tag constants link the elements to each other.
 */
package com.brarato.modules.billcenter.ui.form

import com.brarato.common.UserManager
import com.brarato.ext.create
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import java.util.Date

class CreateBillRentModifyForm {

    fun create(form: Form, prListBean: RentResponse.PrListBean?, isAdd: Boolean, actRentEnd: String) = form.create {

        // With no bean the item counts as new, so it can be modified and is not a deposit, which
        // keeps both date pickers visible.
        val canModify = prListBean?.canModify() ?: true
        val isDeposit = prListBean?.isDeposit ?: false

        add(DividerElement.gap())

        // The same list supplies both the picker options and the preselected entry; with no bean
        // the first configured type is preselected.
        val billList = UserManager.billList()
        // Fall back to a bill type built from the bean when it is not in the configured list
        add(PickerElement.createInstance<IdentifiableModel>(ELEMENT_TAG_TYPE)
            .setOptions(billList)
            .setOptionToString {
                it.description
            }.setValue(billList.find { item ->
                prListBean?.typeId == item.getID()
            } ?: (if (prListBean == null) billList.first() else
                PreferencesResponse.BillListBean().also { model ->
                    model.id = prListBean.typeId
                    // For example, a bean whose typeId matches no configured entry shows a
                    // synthesized entry carrying that typeId and typeName.
                    model.name = prListBean.typeName
                }
                    ))
            .setTitle("费用类型")
            .setValueToServer {
                // Only the selected type's ID is sent, keyed by the picker's tag, not the whole
                // model.
                hashMapOf(it.tag to it.value?.getID())
            }
            .addRule(Rule.required("请选择费用类型"))
            .disable(!canModify)
        )

        // The start date cannot be after actRentEnd (parsed as yyyy-MM-dd). With no stored start,
        // an editable form defaults to today and a locked one stays empty. The picker is hidden
        // for deposits, or when it is locked with nothing stored, since nothing could be shown or
        // entered.
        add(DatePickerElement.createInstance(ELEMENT_TAG_START)
            .setMaxDate(actRentEnd.toDate("yyyy-MM-dd"))
            .setValue(prListBean?.rentStart?.toDate("yyyy-MM-dd")
                ?: if (!canModify) null else Date())
            .setTitle("开始时间")
            .hidden(isDeposit
                || (!canModify && prListBean?.rentStart?.toDate("yyyy-MM-dd") == null))
            .disable(!canModify))

        // Uses the same rules as the start picker, applied to rentEnd.
        add(DatePickerElement.createInstance(ELEMENT_TAG_END)
            .setMaxDate(actRentEnd.toDate("yyyy-MM-dd"))
            .setValue(prListBean?.rentEnd?.toDate("yyyy-MM-dd")
                ?: if (!canModify) null else Date())
            .hidden(isDeposit
                || (!canModify && prListBean?.rentEnd?.toDate("yyyy-MM-dd") == null))
            .setTitle("结束时间")
            .disable(!canModify))

        // An amount of exactly 0.0 shows as 0f, and a null amount leaves the field empty.
        add(InputElement.float(ELEMENT_TAG_MONEY)
            .setHint("必填")
            .setMaxSizeEnable(true, 7, 2)
            .onValueChange {
                // A cleared input counts as 0, so the remark is still recomputed.
                onAmountChange(form, prListBean, it ?: 0f)
            }
            .setTitle("金额")
            .setValue(if (prListBean?.amount == 0.0) 0f else prListBean?.amount?.toFloat())
            .addRule(Rule.required("请填写金额"))
            .setDecoration(!isAdd)
            .disable(!(prListBean?.canAmountModify() ?: true)))
        // This area exists only when editing. In add mode the lookup in onAmountChange finds
        // nothing and does nothing.
        if (!isAdd) add(TextAreaElement.createInstance(ELEMENT_TAG_DOC)
            .setTitle("注释")
            .setValue(prListBean?.remark)
            .setDecoration(false)
            .disable(true))
    }

    /**
     * Only payType 3 rewrites the remark. With preAmount 1000 and input 800, the difference 200 is
     * positive, so the text reads refund 800, deposit 1000 minus penalty 200. Any input of 1000 or
     * more yields the full-refund, no-penalty text.
     */
    private fun onAmountChange(form: Form, prListBean: RentResponse.PrListBean?, value: Float) {
        if (prListBean?.payType == 3) {
            val remark = (prListBean.preAmount - value).run {
                if (this > 0) "实退${value}元,(押金${prListBean.preAmount}元-需扣除违约金${this}元)"
                else "全款退押金${prListBean.preAmount}元·无违约金"
            }
            (form.getElementByTag(ELEMENT_TAG_DOC) as? TextAreaElement)?.setValue(remark)
        }
    }

    /**
     * These tags identify elements in the Form for lookups, and the type picker also uses its tag
     * as the key sent to the server.
     */
    companion object {
        const val ELEMENT_TAG_TYPE = "elementTagType"
        const val ELEMENT_TAG_START = "startTimeElement"
        const val ELEMENT_TAG_END = "endTimeElement"
        const val ELEMENT_TAG_MONEY = "moneyElement"
        const val ELEMENT_TAG_DOC = "docElement"
    }
}
