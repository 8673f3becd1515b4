/*
 * Builds the element list for a bill-creation form and swaps it into the given Form in one call. A
 * repeatable fee-item block posts deletions and price edits to the default EventBus as
 * ActivityEvents carrying a position and an amount. The picker tagged "belongsBill" drives
 * visibility: the cycle picker is hidden while type 1 is selected, and the deadline, period range,
 * remark and one divider are hidden while type 2 is selected. A flag stored in SharedPreferences
 * limits the swipe-to-delete hint toast to the first add click.
 */
package com.brarato.ui.form.create

import android.content.SharedPreferences

import androidx.core.os.bundleOf

import com.brarato.base.utils.prefFile
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.format
import com.brarato.form.helper.Form
import com.brarato.form.model.AddElement
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.MultiPickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.MonthItem
import com.brarato.form.rule.Rule
import com.brarato.modules.billcenter.service.entity.response.BillCycleResponse
import com.brarato.modules.contract_tenant.element.RangeElement
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.FeeItemElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.model.FeeItem
import com.brarato.ui.form.rule.FeeItemRule

import java.util.Date

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

import org.greenrobot.eventbus.EventBus

class AddBillForm {

    companion object {

        // Stored in the "yxr_prefs" preference file under the property name
        private var shareFirstAddKEY: Boolean by object : ReadWriteProperty<Any?, Boolean> {
            // Opened lazily, so the preference file is only read when the flag is first accessed.
            private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

            override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
                // Reads through the all-entries map, so a missing key or a non-Boolean value both
                // give false.
                return prefs.all[property.name] as? Boolean ?: false
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
                // The key is the delegated property's name, and apply() writes the change
                // asynchronously.
                prefs.edit().putBoolean(property.name, value).apply()
            }
        }

        fun create(form: Form, billCycles: List<BillCycleResponse>?) {

            // Elements are shown in the order they are added here.
            val elements = ArrayList<Element<out Any>>()
            elements.add(TxtElement.lightTitle("费用项"))

            // Each new fee item defaults to accounts[0], so this list must be non-empty by the
            // time an item is created, or indexing throws.
            val accounts = UserManager.accounts()
            elements.add(AddElement.createElement(
                    "prList",
                    { index ->
                        FeeItemElement.createElement("bill_$index")
                                .onDelete {
                                    // Position is sent as a string, and amount is the removed
                                    // item's price, which is null when the item has no value.
                                    val bundle = bundleOf("position" to index.toString(),
                                            "amount" to it.value?.price)
                                    EventBus.getDefault().post(
                                            ActivityEvent(EventBusEnum.EVENTBUS_BILL_ITEM_DELETE,
                                                    bundle))
                                }
                                .onPriceChange {
                                    // Here the amount is the new price passed to the callback,
                                    // under the same keys as a delete event.
                                    EventBus.getDefault().post(
                                            ActivityEvent(
                                                    EventBusEnum.EVENTBUS_BILL_ITEM_CHANGED,
                                                    bundleOf("position" to index.toString(), "amount" to it)))
                                }
                                .setHint("必填")
                                .setOptions(accounts)
                                .setValue(FeeItem(index, accounts[0], null))
                                .addRule(FeeItemRule(0f, "费用金额需大于0", "请填写费用金额"))
                    },
                    null
            ).onClick {
                // Runs on each add click, but the flag makes the toast show only once.
                showTipAtFirstAdd()
            })

            elements.add(DividerElement.gap())

            // Bill type codes. Any value other than 1 or 2 would get an empty label.
            val billTypeList = listOf(1, 2)
            // Disabled when no cycles are given, which leaves the default type 1 fixed.
            elements.add(PickerElement.createInstance<Int>("belongsBill")
                    .setOptions(billTypeList)
                    .setOptionToString {
                        when (it) {
                            1 -> "独立账单"
                            2 -> "周期账单"
                            else -> ""
                        }
                    }
                    .setValue(billTypeList[0])
                    .setTitle("所属账单类型")
                    .disable(billCycles.isNullOrEmpty())
            )

            // Visible only while type 2 is selected, since hideWhen(1) hides it for type 1.
            elements.add(MultiPickerElement.createElement<BillCycleResponse>("paymentIds")
                    .setOptions(billCycles)
                    .setTitle("周期")
                    .addRule(Rule.required("请选择周期"))
                    .hideWhen(1))

            // Dates before today cannot be picked. The value is sent formatted under its own tag,
            // or as null if no date is set.
            elements.add(DatePickerElement.createInstance("deadLine")
                    .setMiniDate(Date())
                    .setTitle("应收款日")
                    .addRule(Rule.required("请选择应收款日"))
                    .setValueToServer { element ->
                        hashMapOf(element.tag to element.value?.format())
                    }
                    .hideWhen(2))

            elements.add(TxtElement.lightTitle("账单周期").hideWhen(2))

            // Preset durations, each pairing a month count with its label, so 12 is shown as one
            // year.
            val startEndTimeValues = listOf(
                    MonthItem(1 to "1月"),
                    MonthItem(3 to "3月"),
                    MonthItem(6 to "6月"),
                    MonthItem(12 to "1年")
            )

            // The range is sent as two keys, rentStart and rentEnd, instead of under its RENT_DATE
            // tag.
            elements.add(RangeElement.newInstance("RENT_DATE", startEndTimeValues)
                    .setStartTitle("起始时间")
                    .setEndTitle("终止时间")
                    .setValueToServer { element ->
                        hashMapOf(
                                "rentStart" to element.value?.startDate?.format(),
                                "rentEnd" to element.value?.endDate?.format()
                        )
                    }
                    .hideWhen(2))

            elements.add(DividerElement.gap().hideWhen(2))

            elements.add(TextAreaElement.createInstance("remark")
                    .setHint("选填")
                    .setTitle("备注")
                    .hideWhen(2))

            elements.add(DividerElement.bottom())

            // Replaces the form's whole element list rather than appending to it.
            form.replaceElements(elements)
        }

        private fun showTipAtFirstAdd() {
            // The flag is set before the toast, so every later call does nothing, including after
            // a restart.
            if (!shareFirstAddKEY) {
                shareFirstAddKEY = true
                toast("左滑可删除")
            }
        }

        // Hides the element while the selected bill type equals position
        private fun <T> Element<T>.hideWhen(position: Int): Element<T> {
            this.hidden({
                // If the tag is missing or is not a picker, the value is null, which never equals
                // a position, so the element stays visible.
                val value = (it.getElementByTag("belongsBill") as? PickerElement<*>)?.value
                value == position
            }, "belongsBill")
            return this
        }
    }
}
