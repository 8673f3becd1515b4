/*
 * Edits identity-document details (type, number, gender, attachments) for a PushElement passed in
 * the arguments and writes the result back to it. onViewCreated reads that element before building
 * the form, since createForm takes its editability and current value from it; a missing element
 * gives an editable form over a default CredentialValue. clickNext validates the form and the
 * number for the chosen type, then stores a new CredentialValue on the element and pops.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import android.view.View
import com.brarato.base.utils.IdCardUtils
import com.brarato.base.utils.toast
import com.brarato.base.widget.TitleBar
import com.brarato.ext.create
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.PickerElement
import com.brarato.form.model.PushElement
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputIdCardElement

class CredentialsFragment : BaseContractFragment() {
    private var pushElement: PushElement<CredentialValue>? = null

    companion object {
        fun newInstance(bundle: Bundle?): CredentialsFragment {
            val fragment = CredentialsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnPreviewBill.visibility = View.GONE
        pushElement =
            arguments?.getParcelable("pushElement")
        nextButton.text = "完成"
        createForm()
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.removeAllActions()
        titleBar.setTitle("证件信息")
    }

    fun createForm(): Form =
        form.create {
            val isEdit = pushElement?.isEditAble ?: true
            val value = pushElement?.value ?: CredentialValue()


            add(DividerElement.gap())

            add(PickerElement.createInstance<IdCardTypeData>("idNumType").let { element ->
                element.setTitle("证件类型")
                element.setNoValueDisplayText("请选择")
                element.disable(!isEdit)
                element.setOptions(IdCardTypeData.findAllSort())
                element.setOptionToString { it.name }
                // With no stored type, the picker starts on the type with key 1.
                element.setValue(value.idcardTypeData ?: IdCardTypeData.findByKey(
                    1
                ))
                element.valueChange {
                    // A cleared selection counts as key 1; the number field gets the soft keyboard
                    // for every other type and is reloaded to apply it.
                    val key = (it.value as IdCardTypeData?)?.key ?: 1

                    val idElement: InputIdCardElement? =
                        element.form?.getElementByTag("idNum") as? InputIdCardElement
                    idElement?.enableShowSoftInput(key != 1)
                    idElement?.reload()
                }
                element
            })
            add(InputIdCardElement("idNum", true).let { element ->
                element.setTitle("证件号")
                element.setValue(value.idNum)
                element.showTip("若证件信息不符，请联系客服。")
                element.setHint("选填")
                element.disable(!isEdit)
                element.setExcludeEnable(true)
                // Starts in line with the picker: the keyboard is enabled only when a stored type
                // with a key other than 1 exists.
                element.enableShowSoftInput(!(value.idcardTypeData?.let {
                    it.key == 1
                } ?: true))
                element
            })


            add(PickerElement.createInstance<Int>("gender").let { element ->
                element.setTitle("性别")
                element.setValue(value.gender)
                element.disable(!isEdit)
                // Option 0 shows 女 and any other value shows 男.
                element.setOptions(listOf(0, 1))
                    .setOptionToString { key ->
                        if (key == 0) "女" else "男"
                    }
                element
            })

            add(
                ImageSelectorElement("certifsImages")
                    .setTitle("附件")
                    .disable(!isEdit)
                    .setValue(value.certifsImages)
            )

        }

    override fun clickNext() {
        if (form.extIsNotValid()) return
        // With no values, it pops without touching pushElement, so its previous value stays.
        if (form.getValues(false).isEmpty()) {
            pop()
            return
        }
        val values = form.getValues(false)
        val credentialValue = CredentialValue(values)
        //校验证件信息的正确性
        val idNum = credentialValue.idNum
        val idcardTypeData = credentialValue.idcardTypeData
        val key = idcardTypeData?.key
        // Number checks run only when both a number and a type are present.
        if (!idNum.isNullOrEmpty() && key != null) {
            if (key == 1
                && !IdCardUtils.validateCard(idNum)
            ) {
                // The ID check blocks only when the element is editable; with a read-only or
                // missing element, an invalid key-1 number is still saved.
                if (pushElement?.isEditAble == true) {
                    toast("请填写正确的身份证信息")
                    return
                }
            }
            if (key != 1) {
                // Other types only need at least four characters, e.g. a three-character number is
                // refused.
                if (idNum.length < 4) {
                    toast("请输入有效的证件号码")
                    return
                }
            }
        }
        pushElement?.setValue(credentialValue)
        pop()
    }

}
