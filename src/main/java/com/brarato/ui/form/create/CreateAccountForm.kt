/*
 * Builds the element list for a bookkeeping entry form and installs it into the given Form in one
 * call at the end. Which bill categories appear depends on permission checks, and each category
 * carries its own income and expense options. The category with the smallest key is preselected
 * and sets the starting in/out options, the search title and the required rule. Elements
 * coordinate through their tags: change handlers and hidden predicates look up sibling elements
 * with form.getElementByTag only when they run, so every tag they name must be in the list passed
 * to replaceElements.
 */
package com.brarato.ui.form.create

import androidx.core.os.bundleOf
import com.brarato.base.utils.EmptyUtils
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.PushElement
import com.brarato.form.model.RadioButtonElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.RadioModel
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.SearchElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.customElement.CustomerPickerElement
import com.brarato.ui.fragment.account.AccountsFragment
import com.brarato.ui.fragment.account.bean.AccountItems
import java.util.Date

class CreateAccountForm {
    companion object {
        /**
         * Reads permissions and user preferences once, while building. After that, the elements
         * react to each other only through the callbacks registered here.
         */
        fun create(fragment: BaseMyFragment, form: Form) {
            val elements = ArrayList<Element<*>>()

            // Keys are the bill category ids 1, 5, 10 and 99. A category is added only when the
            // user holds at least one of its income or expense permissions, so every stored list
            // is non-empty.
            val types = HashMap<Int, List<RadioModel>>()
            var list = getRadioType(10)
            if (list.isNotEmpty()) {
                types[10] = list
            }
            list = getRadioType(1)
            if (list.isNotEmpty()) {
                types[1] = list
            }
            list = getRadioType(5)
            if (list.isNotEmpty()) {
                types[5] = list
            }
            list = getRadioType(99)
            if (list.isNotEmpty()) {
                types[99] = list
            }


            // A HashMap has no order, so sorting by key fixes the display order to 1, 5, 10, 99.
            // For example, if only the 5 and 99 permissions are granted, this gives [5, 99], 5 is
            // preselected and its list becomes inOutModels.
            val sortedType = types.toList().sortedBy { it.first }
            // inOutModels is the same list object stored in types, not a copy. The billType change
            // handler later rewrites its checked flags.
            val inOutModels = if (sortedType.isNotEmpty()) sortedType.first().second else ArrayList<RadioModel>()

            // Each category becomes a radio option whose id is the category key, labelled tenant
            // (1), owner (5), house listing (10) or other (99).
            val billTypes = sortedType.map {
                RadioModel(it.first, when (it.first) {
                    1 -> "租客"
                    5 -> "业主"
                    10 -> "房源"
                    99 -> "其他"
                    else -> ""
                }, false)
            }
            // Marks the first category as checked so the radio group and the values derived from
            // sortedType.first() start out in agreement.
            billTypes.firstOrNull()?.isChecked = true

            elements.add(
                    TxtElement.lightTitle("记账归属")
            )

            elements.add(
                    RadioButtonElement.createInstance("billType")
                            .setOptions(billTypes)
                            .setValue(billTypes.firstOrNull())
                            .setValueToServer {
                                // Sends only the selected category id under the element's tag, or
                                // null when nothing is selected.
                                hashMapOf(it.tag to it.value?.id)
                            }
                            .valueChange {
                                val value = it.value ?: return@valueChange
                                val hasPayElement = form.getElementByTag("hasPay") as? RadioButtonElement
                                // This lookup cannot find an empty list, because empty lists were
                                // never stored, so list[0] below is always present.
                                val list = types[value.id]
                                if (hasPayElement != null && list != null) {
                                    hasPayElement.setOptions(list)
                                    // Clears every flag first and then checks the first option, so
                                    // that flags left over from an earlier visit to this category
                                    // do not leave two options checked.
                                    list.forEach {
                                        it.isChecked = false
                                    }
                                    list[0].isChecked = true
                                    hasPayElement.setValue(list[0])
                                }
                                val houseElement = form.getElementByTag("relateHouse") as? SearchElement<SearchHouseResponse>
                                // Clears any previously chosen house, because its search results
                                // belonged to the old category.
                                houseElement?.setValue(null)
                                val title = when (value.id) {
                                    1 -> {
                                        "相关租客"
                                    }
                                    5 -> {
                                        "相关业主"
                                    }
                                    10 -> {
                                        "相关房源"
                                    }
                                    else -> {
                                        ""
                                    }
                                }

                                // The title and the required rule are rebuilt together so the
                                // validation message names the new category. Category 99 gets an
                                // empty title, but the element is hidden for that category anyway.
                                houseElement?.setTitle(title)
                                houseElement?.removeRule()
                                houseElement?.addRule(Rule.required("请选择$title"))
                                houseElement?.reload()
                            }
                            .setTitle("类型")
            )

            // Repeats the title mapping from the change handler for the preselected category,
            // because that handler runs only when the value changes.
            val type = sortedType.firstOrNull()?.first
            val title = when (type) {
                1 -> {
                    "相关租客"
                }
                5 -> {
                    "相关业主"
                }
                10 -> {
                    "相关房源"
                }
                else -> {
                    ""
                }
            }

            elements.add(
                    SearchElement.newInstance<SearchHouseResponse>("relateHouse")
                            .setResponseItemToString {
                                // Builds the line shown for a search result. For example,
                                // addressFull "A", firstName "B" and an empty actionStatusStr give
                                // "A·B". Empty parts are skipped so no stray separator appears.
                                val appendable = StringBuilder()
                                appendable.append(it.addressFull)
                                if (EmptyUtils.isNotEmpty(it.firstName)) {
                                    appendable.append("·" + it.firstName)
                                }

                                if (EmptyUtils.isNotEmpty(it.actionStatusStr)) {
                                    appendable.append("·" + it.actionStatusStr)
                                }
                                appendable.toString()
                            }
                            .setFlatMapSearchKey {
                                // Reads the current category at search time. It falls back to 0
                                // when no category is selected, and 0 leads to the null branch.
                                val id = (form.getElementByTag("billType") as? RadioButtonElement)?.value?.id ?: 0
                                when (id) {
                                    // Tenant and owner categories pass the category id and the
                                    // search key to searcByBillType.
                                    1, 5 -> {
                                        Net.rxRetrofit.create(HouseService::class.java)
                                                .searcByBillType(id, it)
                                    }
                                    // The house listing category uses a different search call with
                                    // a fixed first argument of 2.
                                    10 -> {
                                        Net.rxRetrofit.create(HouseService::class.java)
                                                .search(2, it)
                                    }
                                    else -> {
                                        // Other categories have no search source and return null.
                                        null
                                    }
                                }
                            }
                            .hidden({
                                // Hides the related-record field for category 99. The "billType"
                                // argument names the element that this predicate reads.
                                val value = (form.getElementByTag("billType") as? RadioButtonElement)?.value
                                value?.id == 99
                            }, "billType")
                            .setDisplayValue {
                                // Once selected, only address1 is shown, not the longer text built
                                // for result lines.
                                it.address1
                            }
                            .setValueToServer {
                                // Sends the building, house and room ids together with contractId,
                                // which falls back to 0L when the response id is null. If nothing
                                // is selected, the map is empty.
                                object : HashMap<String, Any>() {
                                    init {
                                        val searchHouseResponse = it.value
                                        if (searchHouseResponse != null) {
                                            put("buildingId", searchHouseResponse.buildingId)
                                            put("houseId", searchHouseResponse.houseId)
                                            put("roomId", searchHouseResponse.roomId)
                                            put("contractId", searchHouseResponse.id ?: 0L)
                                        }
                                    }
                                }
                            }
                            .addRule(Rule.required("请选择$title"))
                            .setTitle(title)
            )

            elements.add(
                    DividerElement.gap()
            )

            elements.add(
                    RadioButtonElement.createInstance("hasPay")
                            .setOptions(inOutModels)
                            .setValue(inOutModels.firstOrNull())
                            .setValueToServer { hashMapOf(it.tag to it.value?.id) }
                            .valueChange {
                                val employeeElement = form.getElementByTag("applyUserId") as? EmployeeElement
                                if (employeeElement != null) {
                                    // Option id 1 is income and 2 is expense. The flag passed to
                                    // disable is true only when the matching lock setting in the
                                    // user preferences equals 1. Any other id, or missing
                                    // preferences, passes false.
                                    val value = (it.value as? RadioModel)?.id
                                    val canEdit = when (value) {
                                        1 -> {
                                            (UserManager.getPreference()?.comm?.incomePerLock == 1)
                                        }
                                        2 -> {
                                            (UserManager.getPreference()?.comm?.outcomePerLock == 1)
                                        }
                                        else -> {
                                            false
                                        }
                                    }
                                    employeeElement.disable(canEdit)
                                            ?.reload()
                                }
                            }
                            .setTitle("收入支出")
            )

            elements.add(
                    DividerElement.gap()
            )

            elements.add(
                    PushElement.createElement<AccountItems>("prList")
                            .onClick {
                                /*
                                跳转至费用项选择页
                             */
                                fragment.start(AccountsFragment.newInstance(bundleOf("pushElement" to it)))
                            }
                            .setTitle("费用项")
                            .setDisplayValue {
                                // Shows "required" until accountItems is set, and the item count
                                // after that, for example "3 项" for three items.
                                if (it.accountItems == null) {
                                    "必填"
                                } else {
                                    "${it.accountItems?.size} 项"
                                }
                            }
                            .setNoValueDisplayText("必填")
                            .addRule(Rule.required("请添加费用项"))
            )

            elements.add(
                    DividerElement.gap()
            )

            // Option 1 means pay now and option 2 means a scheduled payment. Any value other than
            // 1 is labelled as scheduled.
            elements.add(
                    PickerElement.createInstance<Int>("ifNowPay")
                            .setOptions(listOf(1, 2))
                            .setOptionToString {
                                if (it == 1) {
                                    "现在支付"
                                } else {
                                    "预约支付"
                                }
                            }
                            .valueChange() {
                                // Retitles the date field to show either the actual payment time
                                // (value 1) or the scheduled payment time. The date itself is
                                // kept.
                                val element = form.getElementByTag("payDate") as? DatePickerElement
                                if (element != null) {
                                    val value = (it.value as? Int) ?: return@valueChange
                                    element.setTitle(if (value == 1) {
                                        "实际支付时间"
                                    } else {
                                        "预约支付时间"
                                    })
                                    element.reload()

                                }
                            }
                            .setValue(1)
                            .setTitle("结算时间")
            )

            elements.add(
                    DatePickerElement.createInstance("payDate")
                            .setValue(Date())
                            .setValueToServer {
                                // Sends the date as a "yyyy-MM-dd HH:mm:ss" string, or null when
                                // it is unset.
                                hashMapOf(it.tag to it.value?.format("yyyy-MM-dd HH:mm:ss"))
                            }
                            .setTitle("实际支付时间")
            )

            // Keeps only payment methods marked isShow with type 0. It falls back to an empty list
            // when preferences are absent, which also leaves the picker with no preselected value.
            var receType = UserManager.getPreference()?.receType?.billReceTypeList?.filter { it.isShow && it.type == 0 }
                    ?: emptyList()

            elements.add(
                    PickerElement.createInstance<PreferencesResponse.ReceTypeListBean>("receType")
                            .setOptions(receType)
                            .setOptionToString {
                                it.name
                            }
                            .setTitle("支付方式")
                            .setValueToServer {
                                hashMapOf(it.tag to it.value?.id)
                            }
                            .setValue(receType.firstOrNull())
            )

            elements.add(
                    EmployeeElement("applyUserId")
                            .setValue(UserManager.getDefaultEmployee())
                            .setNoValueDisplayText("请选择")
                            .setValueToServer {
                                hashMapOf(it.tag to it.value?.employeeId)
                            }
                            .setTitle("经办人")
                            .disable(when (inOutModels.firstOrNull()?.id) {
                                1 -> {
                                    (UserManager.getPreference()?.comm?.incomePerLock == 1)
                                }
                                2 -> {
                                    (UserManager.getPreference()?.comm?.outcomePerLock == 1)
                                }
                                else -> {
                                    false
                                }
                            }
                            )
            )

            elements.add(
                    ImageSelectorElement("proofImages")
                            .hidden({
                                val element = form.getElementByTag("ifNowPay") as? PickerElement<*>
                                element?.value != 1
                            }, "ifNowPay")
                            .setTitle("凭证")
            )


            // Each payee-related element is wrapped by hidePayInfo, so the whole account
            // information block appears and disappears together with the ifNowPay choice.
            elements.add(
                    hidePayInfo(
                            TxtElement.lightTitle("账户信息")
                    )
            )

            elements.add(
                    hidePayInfo(
                            InputElement.text("payee")
                                    .setHint("请输入")
                                    .setTitle("收款人")
                    )
            )

            elements.add(
                    hidePayInfo(
                            InputElement.text("accountNo")
                                    .setHint("请输入")
                                    .setTitle("收款帐号")
                    )
            )

            elements.add(
                    hidePayInfo(
                            CustomerPickerElement.createBankId()
                                    .setTitle("收款账户")
                    )
            )

            elements.add(
                    DividerElement.gap()
            )

            elements.add(
                    TextAreaElement.createInstance("description")
                            .setHint("选填")
                            .setTitle("备注")
            )
            // Installs everything at once. The callbacks above resolve tags such as "payDate" and
            // "applyUserId" lazily, which is why they can refer to elements that appear later in
            // this list.
            form.replaceElements(elements)
        }


        /**
         * Maps a category id to its permission pair and builds the income/expense options for it.
         * An id outside 1, 5, 10 and 99 returns an empty list, and so does a category with neither
         * permission.
         */
        private fun getRadioType(billType: Int): List<RadioModel> {
            val accountType = ArrayList<RadioModel>()
            when (billType) {
                1 -> {
                    dealTypes(
                            accountType,
                            UserManager.hasPermission("JBILLFM_I"),
                            UserManager.hasPermission("JBILLFM_O")
                    )
                }
                5 -> {
                    dealTypes(
                            accountType,
                            UserManager.hasPermission("JBILLFL_I"),
                            UserManager.hasPermission("JBILLFL_O")
                    )
                }
                10 -> {
                    dealTypes(
                            accountType,
                            UserManager.hasPermission("JBILLH_I"),
                            UserManager.hasPermission("JBILLH_O")
                    )
                }
                99 -> {
                    dealTypes(
                            accountType,
                            UserManager.hasPermission("JBILLO_I"),
                            UserManager.hasPermission("JBILLO_O")
                    )
                }
            }
            return accountType
        }

        /**
         * Adds income with id 1 before expense with id 2, so income is preselected whenever both
         * are allowed. With only the expense permission, expense becomes the single, checked
         * option.
         */
        private fun dealTypes(accountType: MutableList<RadioModel>, ableIn: Boolean, ableOut: Boolean) {
            if (ableIn) {
                accountType.add(RadioModel(1, "收入", false))
            }
            if (ableOut) {
                accountType.add(RadioModel(2, "支出", false))
            }
            if (accountType.isNotEmpty()) {
                accountType[0].isChecked = true
            }
        }

        // Payee details are only shown for scheduled payments
        private fun hidePayInfo(element: Element<*>): Element<*> {
            // Reads the pick through the form passed to the predicate rather than a captured
            // reference. The "ifNowPay" argument names the element this predicate depends on.
            element.hidden({
                val value = (it.getElementByTag("ifNowPay") as? PickerElement<*>)?.value
                value == 1
            }, "ifNowPay")
            // Returns the same element so the call can wrap a builder chain inline.
            return element
        }

    }
}
