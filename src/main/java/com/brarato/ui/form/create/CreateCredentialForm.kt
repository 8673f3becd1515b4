/*
 * Builds the identity-document part of a form: document type, document number, birthday,
 * attachments and a warning line about signing with a document other than an ID card. Three flags
 * decide which fields are required or hidden, and an optional CredentialValue supplies the initial
 * values. The warning's wording depends on the user's realName preference. Its visibility is a
 * condition on the current idNumType selection, while the birthday's visibility is fixed when the
 * form is built.
 */
package com.brarato.ui.form.create

import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.manager.UserManager
import com.brarato.ui.form.ImageSelectorElement
import org.litepal.LitePal

class CreateCredentialForm {

    companion object {
        fun create(
            form: Form,
            /**
             * true 时证件类型与证件号为必填
             */
            isNeedIdCardInfo: Boolean,
            /**
             * true 时隐藏出生年月
             */
            isOwner: Boolean,
            isImgRequired: Boolean,
            credentialValue: CredentialValue?
        ) {
            val list = mutableListOf<Element<out Any>>()
            // When credentialValue is null, a fresh CredentialValue is used, so every field starts
            // from that type's defaults.
            val value = credentialValue ?: CredentialValue()
            list.add(Header.blank())
            //证件类型
            val allData = LitePal.findAll(IdCardTypeData::class.java)
            // The default type is the first entry named 身份证, or null if the table has none. It is
            // used only when the caller supplied no type.
            val defaultIdCardType = allData.asSequence().filter { it.name == "身份证" }.elementAtOrNull(0)
            // With isNeedIdCardInfo false the rule is Rule.nullRule(), so an empty selection
            // passes. idNum uses the same switch, and the images use isImgRequired.
            list.add(
                PickerElement.createInstance<IdCardTypeData>("idNumType")
                    .setOptions(allData)
                    .setOptionToString { it.name }
                    .setTitle("证件类型")
                    .setValue(value.idcardTypeData ?: defaultIdCardType)
                    .addRule(if (isNeedIdCardInfo) Rule.required("请选择证件类型") else Rule.nullRule())
                    .setNoValueDisplayText("请选择")
            )

            list.add(
                EditElement.eText("idNum")
                    .setHint(if (isNeedIdCardInfo) "必填" else "选填")
                    .setValue(value.idNum)
                    .addRule(if (isNeedIdCardInfo) Rule.required("请填写证件号") else Rule.nullRule())
                    .setTitle("证件号")
            )

            // hidden(isOwner) is decided once at build time, unlike the warning header below,
            // which uses a Condition.
            list.add(
                DatePickerElement.createInstance("birthday")
                    .setTitle("出生年月")
                    .setNoValueDisplayText("选填")
                    .setValue(value.birthday)
                    .hidden(isOwner)
            )

            list.add(
                ImageSelectorElement.createElement("certifsImages", 102)
                    .setTitle("附件")
                    .addRule(if (isImgRequired) Rule.required("请选择证件照") else Rule.nullRule())
                    .setValue(value.certifsImages)
            )

            // Elvis binds tighter than ==, so this reads as (realName ?: 0) == 1. A missing
            // preference, comm or realName counts as 0 and gives false.
            val isNeedAuth =
                UserManager.getInstance().preference?.comm?.realName ?: 0 == 1

            val infoString =
                if (isNeedAuth) {
                    "*使用非身份证以外的证件线上签约将无法实名认证并无法律效力"
                } else {
                    "*使用非身份证以外的证件线上签约将无法律效力"
                }

            list.add(
                Header.common(infoString)
                    .setColor(R.color.themeColor)
                    .setTextSize(12)
                    .setTitle(infoString)
                    // 选择身份证或为业主时隐藏提示
                    .hidden(Condition {
                        // The safe cast yields null when nothing is selected, so the name check
                        // fails and the warning shows unless isOwner is true. The second argument
                        // names idNumType, the field this condition reads.
                        isOwner || (form.getValue("idNumType") as? IdCardTypeData)?.name == "身份证"
                    }, "idNumType")
            )
            form.replaceElements(list)
        }
    }
}
