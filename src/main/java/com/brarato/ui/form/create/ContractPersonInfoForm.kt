/*
 * Builds the view-or-edit form for a contract person from a ContractPersonResponse. The fields are
 * grouped under headers for basic, bank, work, contact and ID details. Picker options come from
 * local LitePal tables of countries, banks, jobs and ID card types, and each stored key in the
 * response is looked up in its table to preselect one entry. isDisable is passed to every input
 * element, so one flag switches the whole form between read-only and editable. The finished list
 * replaces whatever elements the form held before.
 */
package com.brarato.ui.form.create

import com.brarato.app.ext.extValueToServer
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.JobData
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils
import org.litepal.LitePal
import java.util.Date

class ContractPersonInfoForm {

    companion object {

        /**
         * Collects the elements in display order and passes them to the form in a single
         * replaceElements call at the end; every initial value is read from r.
         */
        fun create(form: Form, r: ContractPersonResponse, isDisable: Boolean) {
            val list = mutableListOf<Element<*>>()
            list.add(Header.common<Any>("基本信息"))
            list.add(
                EditElement.eText("firstName").setHint("必填")
                    .setTitle("姓名")
                    .setValue(r.firstName)
                    .disable(isDisable)
            )

            // Options are the raw ints 0 and 1, and the label lambda maps 1 to 男 and any other
            // value, including 0, to 女.
            list.add(
                PickerElement.createInstance<Int>("gender")
                    .setOptions(listOf(0, 1))
                    .setOptionToString { if (it == 1) "男" else "女" }
                    .setValue(r.gender)
                    .setTitle("性别")
                    .disable(isDisable)
            )

            // 国家列表与对应的 value 值
            val allCountryData = LitePal.findAll(CountryData::class.java)
            // The stored key is turned into a string for the query, and only the first matching
            // row is used. When no row matches, for example when a null country becomes the string
            // "null", the list is empty and the picker value is null.
            val selectedCountry = LitePal.where("key = ?", r.country.toString())
                .find(CountryData::class.java)
            // Of the two Convert arguments to extValueToServer, the second reads the key of the
            // selected object, the same field matched in the lookup above.
            list.add(
                PickerElement.createInstance<CountryData>("country")
                    .setOptions(allCountryData)
                    .setOptionToString { it.name }
                    .extValueToServer(Convert { it.tag }, Convert { it.value?.key })
                    .setValue(if (selectedCountry.isNotEmpty()) selectedCountry[0] else null)
                    .setTitle("国家")
                    .disable(isDisable)
            )
            // billType 为 5 时才显示银行信息
            if (r.billType == 5) {
                // The bank header and its three fields are added only when billType is exactly 5.
                // For any other value the form has no payee, bankNo or bankId elements at all.
                list.add(Header.common<Any>("银行信息"))
                list.add(
                    EditElement.eText("payee")
                        .setHint("选填")
                        .setTitle("收款人")
                        .setValue(r.payee)
                        .disable(isDisable)
                )
                list.add(
                    EditElement.eText("bankNo")
                        .setHint("选填")
                        .setTitle("收款账号")
                        .setValue(r.bankNo)
                        .disable(isDisable)
                )

                // 银行列表与对应的 value 值
                val allbankData = LitePal.findAll(BankData::class.java)
                // Uses the same key lookup as country. If no bank matches, the value is null and
                // the picker shows 请选择.
                val selectedbank = LitePal.where("key = ?", r.bankId.toString())
                    .find(BankData::class.java)
                list.add(
                    PickerElement.createInstance<BankData>("bankId")
                        .setOptions(allbankData)
                        .setOptionToString { it.name }
                        .extValueToServer(Convert { it.tag }, Convert { it.value?.key })
                        .setNoValueDisplayText("请选择")
                        .setValue(if (selectedbank.isNotEmpty()) selectedbank[0] else null)
                        .setTitle("银行")
                        .disable(isDisable)
                )
            }
            list.add(Header.common<Any>("工作信息"))


            //工作列表与对应的 value 值
            val alljobData = LitePal.findAll(JobData::class.java)
            // size > 0 is the same test as isNotEmpty in the other lookups.
            val selectedjob = LitePal.where("key = ?", r.occupation.toString())
                .find(JobData::class.java)
            list.add(
                PickerElement.createInstance<JobData>("occupation")
                    .setOptions(alljobData)
                    .setOptionToString { it.name }
                    .extValueToServer(Convert { it.tag }, Convert { it.value?.key })
                    .setValue(if (selectedjob.size > 0) selectedjob[0] else null)
                    .setTitle("工作")
                    .disable(isDisable)
            )


            list.add(
                EditElement.eText("company")
                    .setHint("选填")
                    .setTitle("单位")
                    .setValue(r.company)
                    .disable(isDisable)
            )


            list.add(Header.common<Any>("联系方式"))
            list.add(
                EditElement.ePhone("mobilePhone")
                    .setHint("选填")
                    .setTitle("电话")
                    .setValue(r.mobilePhone)
                    .disable(isDisable)
            )


            list.add(Header.common<Any>("证件"))

            //证件类型与对应的 value 值
            val allidCardTypeData = LitePal.findAll(IdCardTypeData::class.java)
            val selectedidCardType = LitePal.where("key = ?", r.idNumType.toString())
                .find(IdCardTypeData::class.java)
            list.add(
                PickerElement.createInstance<IdCardTypeData>("idNumType")
                    .setOptions(allidCardTypeData)
                    .setOptionToString { it.name }
                    .setTitle("类型")
                    .extValueToServer(Convert { it.tag }, Convert { it.value?.key })
                    .setValue(if (selectedidCardType.isNotEmpty()) selectedidCardType[0] else null)
                    .setNoValueDisplayText("请选择")
                    .disable(isDisable)
            )

            list.add(
                EditElement.eText("idNum")
                    .setHint("选填")
                    .setTitle("证件号")
                    .setValue(r.idNum)
                    .disable(isDisable)
            )

            // birthday arrives as a string. A non-empty value such as "1990-05-12" is parsed with
            // the yyyy-MM-dd pattern into a Date, while an empty one gives null, so the picker
            // shows its 选填 text.
            val birthday = r.birthday
            val birthdayDate: Date? =
                if (EmptyUtils.isNotEmpty(birthday)) DateConvertUtils.stringToDate(birthday, "yyyy-MM-dd") else null
            list.add(
                DatePickerElement.createInstance("birthday")
                    .setTitle("出生年月")
                    .setNoValueDisplayText("选填")
                    .setValue(birthdayDate)
                    .disable(isDisable)
            )

            list.add(
                ImageSelectorElement("imageList")
                    .setTitle("附件")
                    .setValue(r.getServerImage())
                    .disable(isDisable)
            )


            // The trailing blank header is added only in edit mode, so a disabled form ends
            // directly with the attachment element.
            if (!isDisable) {
                list.add(Header.blank<Any>())
            }

            form.replaceElements(list)
        }
    }
}
