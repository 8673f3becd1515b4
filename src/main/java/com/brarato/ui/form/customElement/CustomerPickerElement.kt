/*
 * Builds ready-configured form elements through companion factory functions, each keyed by a fixed
 * tag string: rent-end reason, post-rent room state, handling employee, bank and payment method.
 * Each factory chains setters on a picker element. Where a value must reach the server, the
 * factory sets a mapper that turns the element into a one-entry map from its tag to an id or key.
 * Only the bank element opens a Flutter page on click; it passes the sorted bank list as JSON and
 * sets the BankData the page returns.
 */
package com.brarato.ui.form.customElement

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson
import com.brarato.common.UserManager
import com.brarato.ext.push
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.Employee

import faraday.bridge.FlutterRoute
import faraday.newContainer

import java.io.Serializable

class CustomerPickerElement {
    companion object {
        // 退租原因
        private const val ELEMENT_RENT_CONTYPE = "rentConType"

        // 经办人
        const val ELEMENT_EMPLOYEE = "applyUserId"

        // 银行ID
        private const val ELEMENT_BANKID = "bankId"

        // 支付方式
        private const val ELEMENT_RECE_TYPE = "receType"

        // 退租后状态
        private const val ELEMENT_DECORATE_FLAG = "decorateFlag"


        /**
         * 退租原因
         */
        fun createRentConType(): Element<Int> {
            // The options are numeric reason codes; the mapper below turns each into its label,
            // and any other code shows as 未知.
            return PickerElement.createInstance<Int>(ELEMENT_RENT_CONTYPE)
                .setOptions(listOf(1, 5, 10, 15, 17, 20, 25))
                .setOptionToString {
                    when (it) {
                        1 -> "到期"
                        5 -> "违约"
                        10 -> "转租"
                        15 -> "换房清算"
                        17 -> "换房"
                        20 -> "协议退租"
                        25 -> "续租"
                        else -> "未知"
                    }
                }
                .setTitle("退租原因")
        }


        fun createDecorateFlag(): Element<Int> {
            return PickerElement.createInstance<Int>(ELEMENT_DECORATE_FLAG)
                .setOptions(listOf(1, 2, 3))
                .setOptionToString {
                    // Only 1 and 2 are matched explicitly, so 3 and any other value show as 转为脏房.
                    when (it) {
                        1 -> "转为锁房"
                        2 -> "转为空房可租"
                        else -> "转为脏房"
                    }
                }
                .setTitle("退租后状态")
        }


        /**
         * Preselects the default employee and sends only its employeeId. isIncome chooses which
         * lock preference is read, and disable gets true only when that value equals 1; a missing
         * preference gives false.
         */
        fun createApplyUserId(isIncome: Boolean): Element<Employee> {
            return EmployeeElement(ELEMENT_EMPLOYEE)
                .setValue(UserManager.getDefaultEmployee())
                .setNoValueDisplayText("请选择")
                .setValueToServer {
                    val value = it.value
                    hashMapOf(it.tag to value?.employeeId)
                }
                .setTitle("经办人")
                .disable(
                    if (isIncome) {
                        //是否可修改经办人
                        UserManager.getPreference()?.comm?.incomePerLock == 1
                    } else {
                        UserManager.getPreference()?.comm?.outcomePerLock == 1
                    }
                )
        }


        fun createBankId(): Element<BankData> {
            // apply returns the created element itself, whatever the chained setters return.
            return BankPickerElement.createInstance(ELEMENT_BANKID).apply {
                setTitle("开户行")
                    .setValue(null).setValueToServer {
                        val value = it.value
                        hashMapOf(it.tag to value?.key)
                    }.setDisplayValue {
                        it.name
                    }.onClick {
                        // The bank list is reread on every click; "key" and "name" are the same
                        // fields the server mapper and display text use.
                        val bankList = BankData.findAllSort()
                        val listString = Gson().toJson(bankList).toString()
                        val pageContext: Context = context
                        val route: FlutterRoute = FlutterRoute.BankChoosePage(
                            listString,
                            "key",
                            "name"
                        )
                        val intent = pageContext.newContainer(
                            route.routeName,
                            route.routeArguments as Serializable,
                            true
                        )
                        // Runs after the intent is built but before push; a non-FragmentActivity
                        // context throws IllegalArgumentException.
                        require(pageContext is FragmentActivity) {
                            "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity"
                        }
                        // Only RESULT_OK is handled, so any other result leaves the current bank
                        // unchanged.
                        pageContext.push(intent) { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                // The chosen bank comes back as a JSON string under "_args". A
                                // missing or non-String extra throws IllegalArgumentException
                                // inside the callback.
                                val extra = data?.getSerializableExtra("_args")
                                require(extra != null) { "extra data from flutter is null" }
                                require(extra is String) {
                                    "extra data from flutter is not the right type: " + String::class.simpleName
                                }
                                setValue(Gson().fromJson(extra, BankData::class.java))
                            }
                        }
                    }
            }
        }


        /**
         * receTypeList[0] becomes the default, so an empty list throws IndexOutOfBoundsException
         * when the element is built.
         */
        fun createReceType(receTypeList: List<IdentifiableModel>): Element<IdentifiableModel> {
            return PickerElement.createInstance<IdentifiableModel>(ELEMENT_RECE_TYPE)
                .setOptions(receTypeList)
                .setOptionToString {
                    it.description
                }.setValue(receTypeList[0])
                .setTitle("支付方式")
                .setValueToServer {
                    val value = it.value
                    hashMapOf(it.tag to value?.id)
                }
        }
    }
}
