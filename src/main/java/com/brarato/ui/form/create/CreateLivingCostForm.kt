/*
 * Builds the living-cost entry form: reads every LivingCostTypeData row from LitePal to fill the
 * item picker, then adds pickers, float fields, an image selector, a header and a remark area, and
 * hands the whole list to form.replaceElements. When isEditable is false, every element except the
 * header is disabled, so the same layout can also show saved data read-only. The payment-mode
 * picker's value listener finds the balance field through the form by its tag, which ties those
 * two elements together through ELEMENT_BALANCE.
 */
package com.brarato.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.ui.fragment.model.LivingCostType
import com.brarato.service.entity.litepal.LivingCostTypeData
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_BALANCE
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_FEE_METER
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_IMAGES
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_PAYMENT_MODE
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_REMARK
import com.brarato.ui.form.create.CreateLivingCostForm.ElementTagConstants.Companion.ELEMENT_TYPE_ID
import org.litepal.LitePal

class CreateLivingCostForm {
    /**
     * Tags identify elements inside the form; the payment-mode listener finds the balance field by
     * ELEMENT_BALANCE, so a renamed tag must stay in step with every lookup that uses it.
     */
    class ElementTagConstants {
        companion object {
            const val ELEMENT_TYPE_ID = "typeId"
            const val ELEMENT_PAYMENT_MODE = "paymentMode"
            const val ELEMENT_FEE_METER = "feeMeter"
            const val ELEMENT_BALANCE = "balance"
            const val ELEMENT_IMAGES = "images"
            const val ELEMENT_REMARK = "remark"
            const val ELEMENT_FAMILY_NO = "familyNo"
        }
    }

    companion object {
        fun create(form: Form, isEditable: Boolean) {
            // Elements collect in this list and reach the form only through the single
            // replaceElements call at the end.
            val elements = mutableListOf<Element<*>>()
            // 费用类型数据
            val sourceLivingCostTypeDataList =
                LitePal.findAll(LivingCostTypeData::class.java)
            // 类型
            val livingCostTypeList =
                sourceLivingCostTypeDataList.map {
                    // Each stored row becomes a LivingCostType that carries its key and name; an
                    // empty table leaves the required picker with no options.
                    LivingCostType(it.key, it.name)
                }.toList()
            val typeIdElement = PickerElement.createInstance<LivingCostType>(ELEMENT_TYPE_ID)
                .setOptions(livingCostTypeList)
                .setOptionToString { it.name }
                .addRule(Rule.required("请选择项目"))
                .setTitle("项目")
                .disable(!isEditable)
            elements.add(typeIdElement)
            // 缴费方式
            val paymentModeList = listOf(0, 1)
            // The options are the ints 0 and 1: 0 shows 预付费 and any other value shows 后付费;
            // choosing 1 hides the balance field, and choosing 0 shows it again.
            val paymentModeElement = PickerElement
                .createInstance<Int>(ELEMENT_PAYMENT_MODE)
                .setOptions(paymentModeList)
                .setOptionToString { if (it == 0) "预付费" else "后付费" }
                .valueChange {
                    // 余额只对预付费有意义
                    form.getElementByTag(ELEMENT_BALANCE)?.hidden(it.value != 0)
                }
                .addRule(Rule.required("请选择缴费方式"))
                .disable(!isEditable)
                .setTitle("缴费方式")
            elements.add(paymentModeElement)

            // Both float fields are optional and capped at 6 characters by setMaxLength.
            elements.add(
                EditElement.eFloat(ELEMENT_FEE_METER)
                    .setHint("选填")
                    .setMaxLength(6)
                    .setTitle("底数").disable(!isEditable)
            )
            elements.add(
                EditElement.eFloat(ELEMENT_BALANCE)
                    .setHint("选填")
                    .setMaxLength(6)
                    .setTitle("余额").disable(!isEditable)
            )
            elements.add(
                ImageSelectorElement(ELEMENT_IMAGES)
                    .setTitle("附件").disable(!isEditable)
            )
            elements.add(Header.common<Any>("描述"))
            elements.add(TextAreaElement.createInstance(ELEMENT_REMARK).setHint("选填").disable(!isEditable))
            form.replaceElements(elements)
        }
    }
}
