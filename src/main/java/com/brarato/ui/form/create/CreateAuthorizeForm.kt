/*
 * Builds the element list for a door lock authorization form and installs it into the given Form,
 * for both creating a new authorization and editing an existing one. The open-type picker drives
 * the rest of the form. Most other elements register a hidden predicate tied to ELEMENT_OPEN_TYPE,
 * which reads the picker's selected LockAuthType and decides whether that element is visible. In
 * edit mode, values are pre-filled from lockData and several fields are disabled. The start and
 * end pickers check each other on every change and clear the edited value when the order is
 * broken.
 */
package com.brarato.ui.form.create

import com.brarato.base.utils.ext.showError
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.SwitchElement
import com.brarato.form.rule.Rule
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse
import com.brarato.service.entity.response.LockAuthType
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_AUTH_FLAG
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_END
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_ID_CARD
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_MOBILE_PHONE
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_NAME
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_OPEN_TYPE
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_PWD
import com.brarato.ui.form.create.CreateAuthorizeForm.ElementTagConstants.Companion.ELEMENT_START
import java.util.Date

class CreateAuthorizeForm {
    companion object {
        /**
         * Builds every element and then hands the whole list to form.replaceElements. If authTypes
         * is empty, the picker starts with no value and the ID card field is never added. lockData
         * is read only when isEdit is true, except in the one-time password branch, which also
         * requires isEdit.
         */
        fun create(
            form: Form,
            authTypes: List<LockAuthType>,
            isEdit: Boolean,
            lockData: DeviceLockAuthResponse?,
            onTapSubTip: () -> Unit,
        ) {
            // The check reads only the first type's providerCode, and its result decides whether
            // the ID card field is added at all.
            val appId = authTypes.firstOrNull()?.providerCode == "chidu"
            // Elements appear in the form in the order they are added to this list.
            val elements: MutableList<Element<*>> = mutableListOf()
            // 大间隙
            elements.add(DividerElement.gap())
            // 开门方式
            val type = lockData?.let {
                // In edit mode this finds the first auth type whose id equals lockData.openType.
                // For example, openType 5 with type ids [2, 5] picks the type with id 5. The
                // result is null when not editing, when lockData is null, or when no id matches.
                if (isEdit) authTypes.asSequence()
                    .filter { auth -> auth.id == it.openType }
                    .elementAtOrNull(0)
                else null
            }
            // An option label is the name followed by desc in parentheses, e.g. name "A" with desc
            // "B" gives "A(B)". The collapsed display shows only the name. The server map sends
            // the selected id under the "openType" tag, or null if nothing is selected. The picker
            // is disabled in edit mode, so the matched type cannot be changed.
            val doorOpenType =
                PickerElement.createInstance<LockAuthType>(ELEMENT_OPEN_TYPE)
                    .setOptions(authTypes)
                    .setOptionToString { "${it.name}${if (it.desc == null) "" else "(${it.desc})"}" }
                    .setDisplayValue { it.name }
                    .setValueToServer { hashMapOf(it.tag to it.value?.id) }
                    .addRule(Rule.required("请选择开门方式"))
                    .setTitle("开门方式")
                    .disable(isEdit)
                    .setValue(if (isEdit) type else authTypes.getOrNull(0))
            elements.add(doorOpenType)


            // 是否允许为其他人授权
            val allowOtherAuth =
                SwitchElement.newInstance(ELEMENT_AUTH_FLAG)
                    .setTitle("允许为其他人授权")
                    .setValue(false)
                    .setValueToServer {
                        // A switch that is on sends 1. Off, or a null value, sends 2.
                        hashMapOf(
                            it.tag to if (it.value != true)
                                2
                            else
                                1
                        )
                    }
                    .hidden(
                        {
                            // The switch is hidden unless the selected type's authFlag is 1. With
                            // no selection, the expression yields null, which is not equal to 1,
                            // so the switch stays hidden.
                            val openTypeElement =
                                it.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                            (openTypeElement?.value as LockAuthType?)?.authFlag != 1
                        },
                        ELEMENT_OPEN_TYPE
                    )
                    .setValue(isEdit && lockData?.enabledAuthFlag == 1)
            // The final setValue overrides the earlier false. The switch therefore starts on only
            // when editing a record whose enabledAuthFlag is 1.
            elements.add(allowOtherAuth)

            // 密码
            val password =
                InputElement
                    .text(ELEMENT_PWD)
                    .setHint("必填")
                    .setTitle("密码")
                    .hidden(
                        {

                            // The required password field is visible only when the selected type's
                            // id is 2. With any other type or no selection, it is hidden.
                            val doorOpenElement =
                                it.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                            (doorOpenElement?.value as LockAuthType?)?.id != 2
                        },
                        ELEMENT_OPEN_TYPE
                    )
                    .addRule(Rule.required("请填写密码"))
                    .setValue(if (isEdit && lockData != null)
                        lockData.password
                    else
                        null
                    )
            elements.add(password)
            // When editing a record with openType 5, a read-only password row tagged "once_pwd" is
            // added. This tag is not one of the constants. The "分享" sub-tip appears only when the
            // password is non-empty, and tapping it calls the caller's onTapSubTip. A null
            // password displays "生成中".
            if (isEdit && lockData?.openType == 5) {
                val otp = InputElement
                    .text("once_pwd")
                    .setSubTip(if (lockData.password.isNullOrEmpty()) null else "分享")
                    .onTapSubTip {
                        onTapSubTip()
                    }
                    .setTitle("密码")
                    .disable(true)
                    .setValue(lockData?.password ?: "生成中")
                elements.add(otp)
            }


            // 开始时间
            val startTime =
                DateAndTimePickerElement.newInstance(
                    ELEMENT_START
                ).hidden(
                    {
                        // The start picker is hidden unless the selected type has startTime equal
                        // to 1.
                        val doorOpenElement =
                            it.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                        (doorOpenElement?.value as LockAuthType?)?.startTime != 1
                    },
                    ELEMENT_OPEN_TYPE
                ).setNoValueDisplayText("必选")
                    .valueChange {
                        // On a start change, the end picker is looked up. The check is skipped if
                        // that element is missing, is not a date picker, is hidden or is empty, or
                        // if the start itself was cleared. A start of 10:00 against an end of
                        // 09:00 shows the error and clears the start. Equal times pass, because
                        // after is strict.
                        form.getElementByTag(
                            ELEMENT_END
                        )?.let { element ->
                            if (element !is DateAndTimePickerElement || element.isHidden || element.value == null)
                                return@valueChange
                            if (it.value == null)
                                return@valueChange
                            if ((it.value as Date).after(element.value as Date)) {
                                showError("开始时间要小于结束时间")
                                it.value = null
                            }
                        }
                    }
                    .setTitle("开始时间")
                    .addRule(Rule.required("请填写开始时间"))
                    .setValue(if (isEdit && lockData != null) Date(lockData.start) else null)
            // In edit mode the start value comes from Date's long constructor, so lockData.start
            // is read as milliseconds since the epoch. The end picker does the same with
            // lockData.end.
            elements.add(startTime)

            // 结束时间
            val endTime =
                DateAndTimePickerElement
                    .newInstance(
                        ELEMENT_END,
                    )
                    .hidden(
                        {
                            // Unlike the start predicate, this reads the picker through the
                            // captured form rather than the predicate argument. The end picker is
                            // hidden unless endTime equals 1.
                            val doorOpenElement =
                                form.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                            (doorOpenElement?.value as LockAuthType?)?.endTime != 1
                        },
                        ELEMENT_OPEN_TYPE
                    )
                    .setNoValueDisplayText("必选")
                    .valueChange {
                        form.getElementByTag(
                            ELEMENT_START
                        )?.let { element ->
                            if (element !is DateAndTimePickerElement || element.isHidden || element.value == null)
                                return@valueChange
                            if (it.value == null)
                                return@valueChange
                            // This mirrors the start check: an end earlier than the current start
                            // is rejected and cleared. An end equal to the start is accepted,
                            // because before is strict.
                            if ((it.value as Date).before(element.value as Date)) {
                                showError("结束时间要大于开始时间")
                                it.value = null
                            }
                        }
                    }
                    .setTitle("结束时间")
                    .addRule(Rule.required("请填写结束时间"))
                    .setValue(if (isEdit && lockData != null) Date(lockData.end) else null)
            elements.add(endTime)

            // 手机号
            val addPhone = InputElement
                .phone(ELEMENT_MOBILE_PHONE)
                .setHint("必填")
                .setTitle("手机号")
                .addRule(Rule.required("请填写手机号码"))
                .disable(isEdit)
                .setValue(if (isEdit && lockData != null) lockData.phone else null)
                .hidden({
                    // The phone field is hidden only when creating and the selected type's id is
                    // 5. In edit mode it always shows, but it is disabled.
                    val doorOpenElement = form.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                    (!isEdit)
                            && (doorOpenElement?.value as LockAuthType?)?.id == 5
                }, ELEMENT_OPEN_TYPE)
            elements.add(addPhone)

            // 姓名
            val addName =
                InputElement.text(ELEMENT_NAME)
                    .setHint("必填")
                    .setTitle("姓名")
                    .addRule(Rule.required("请填写姓名"))
                    .setValue(if (isEdit && lockData != null) lockData.name else null)
                    .hidden({
                        // Same rule as the phone field: the name is hidden only for type id 5
                        // during creation. Unlike the phone, it stays editable in edit mode.
                        val doorOpenElement =
                            form.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                        (!isEdit)
                                && (doorOpenElement?.value as LockAuthType?)?.id == 5
                    }, ELEMENT_OPEN_TYPE)
            elements.add(addName)
            // 身份证号
            if (appId) {
                // The ID card field exists only when the first auth type's providerCode matched.
                // It uses the same visibility rule as the password: shown only for type id 2.
                val idCard =
                    InputElement
                        .text(ELEMENT_ID_CARD)
                        .setHint("必填")
                        .setTitle("身份证号")
                        .disable(isEdit)
                        .hidden(
                            {
                                // 开门方式
                                val doorOpenElement =
                                    it.getElementByTag(ELEMENT_OPEN_TYPE) as? PickerElement
                                (doorOpenElement?.value as LockAuthType?)?.id != 2
                            },
                            ELEMENT_OPEN_TYPE
                        )
                        .addRule(Rule.required("请填写身份证号"))
                        .setValue(if (isEdit && lockData != null) lockData.icCard else null)
                elements.add(idCard)
            }

            // Any elements the form held before are swapped for this list.
            form.replaceElements(elements)
        }
    }

    /**
     * These tags identify elements for getElementByTag lookups and hidden dependencies. The picker
     * and switch also use them as keys in their server maps.
     */
    class ElementTagConstants {
        companion object {
            const val ELEMENT_END = "endStr"
            const val ELEMENT_OPEN_TYPE = "openType"
            const val ELEMENT_NAME = "name"
            const val ELEMENT_MOBILE_PHONE = "phone"
            const val ELEMENT_AUTH_FLAG = "enabledAuthFlag"
            const val ELEMENT_PWD = "password"
            const val ELEMENT_START = "startStr"
            const val ELEMENT_ID_CARD = "icCard"
        }
    }
}
