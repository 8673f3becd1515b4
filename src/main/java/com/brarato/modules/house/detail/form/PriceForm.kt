/*
 * Builds a price-editing form from the PriceInfo passed in the hosting activity's intent, shows it
 * in the given RecyclerView, and writes edits back into that same PriceInfo instance. Pickers and
 * switches update price at once through their valueChange callbacks, while the free-text float
 * fields are copied in only when getValue runs. Long-term rent rows open EditHouseActivity for a
 * result and swap the returned item into the list. Rows that show or hide are given a Condition
 * that reads price, plus the tag of the element that condition depends on.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.ext.startForResult
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.SwitchElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.modules.house.detail.activity.EditHouseActivity
import com.brarato.modules.house.detail.bean.PriceInfo
import com.brarato.modules.house.detail.bean.PriceItem
import com.brarato.modules.house.detail.bean.PriceShort
import com.brarato.modules.house.detail.element.RentElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement
import org.jetbrains.anko.internals.AnkoInternals

class PriceForm(val context: BaseActivity, recyclerView: RecyclerView) {

    private val form = Form(context, recyclerView)
    private val list = mutableListOf<Element<*>>()
    private var price: PriceInfo

    init {
        // The cast throws if the extra is missing or is not a PriceInfo. price must be set before
        // create() runs, because the element lambdas and initial values read it.
        price = context.intent.getSerializableExtra("price") as PriceInfo
        create()
    }

    private fun create() {
        list.add(TxtElement.lightTitle("基本信息"))
        list.add(depositElement())
        // Shown only while depositType is 99, the picker's custom option. Its value goes into
        // price only in getValue, not on each change.
        list.add(
            EditElement.eFloat("deposit")
                .setHint("请输入")
                .setTitle("自定义押金")
                .setValue(price.deposit)
                .hidden(Condition { price.depositType != 99 }, "depositType")
        )
        list.add(rentDuration())
        list.add(
            SwitchElement.newInstance("whole")
                .valueChange { e -> price.whole = if (e.value == true) 1 else 2 }
                .setValue(price.whole == 1).setTitle("支持非整月租期")
        )
        list.add(payDate())
        list.add(TxtElement.lightTitle("长租"))
        val longTermRentInfoList = price.longTermRentInfoList
        // Rows appear in this fixed order (1, 2, 3, 6, 12 months), one for the first item of each
        // month count. Items with any other month count, or later duplicates, get no row.
        longTermRentInfoList.firstOrNull { it.months == 1 }?.let { list.add(rentElement("月付", it)) }
        longTermRentInfoList.firstOrNull { it.months == 2 }?.let { list.add(rentElement("双月付", it)) }
        longTermRentInfoList.firstOrNull { it.months == 3 }?.let { list.add(rentElement("季付", it)) }
        longTermRentInfoList.firstOrNull { it.months == 6 }?.let { list.add(rentElement("半年付", it)) }
        longTermRentInfoList.firstOrNull { it.months == 12 }?.let { list.add(rentElement("年付", it)) }

        list.add(TxtElement.lightTitle("短租"))
        // Creates the short-term object when absent, so the switch below has a real instance to
        // write to and getValue has one to fill.
        if (price.shortTermRentInfo == null) {
            price.shortTermRentInfo = PriceShort()
        }
        list.add(
            SwitchElement.newInstance("enable")
                .valueChange { e -> price.shortTermRentInfo?.enable = e.value ?: false }
                .setValue(price.shortTermRentInfo?.enable ?: false).setTitle("开启短租")
        )
        list.add(
            EditElement.eFloat("ShortDeposit")
                .setHint("请输入")
                .setValue(price.shortTermRentInfo?.deposit)
                .setTitle("押金")
                .hidden(Condition { price.shortTermRentInfo?.enable == false }, "enable")
        )
        list.add(
            EditElement.eFloat("ShortPrice")
                .setHint("请输入")
                .setValue(price.shortTermRentInfo?.price)
                .setTitle("日租金")
                .setRequiredTitle(true)
                .addRule(Rule.required("请填写日租金"))
                .addRule(Rule.minFloat(0f, "日租金需大于0", "请填写日租金"))
                .hidden(Condition { price.shortTermRentInfo?.enable == false }, "enable")
        )
        list.add(
            EditElement.eFloat("ShortFee")
                .setHint("请输入")
                .setValue(price.shortTermRentInfo?.fee)
                .setTitle("服务费")
                .hidden(Condition { price.shortTermRentInfo?.enable == false }, "enable")
        )

        list.add(DividerElement.bottom())
        // All elements are handed to the form in one call once the list is complete.
        form.replaceElements(list)
    }

    private fun rentElement(title: String, item: PriceItem): Element<*> =
        RentElement(title)
            .action(::onRentAction)
            .setTitle(item.monthName)
            .setValue(item)

    /**
     * Returns null when validation fails or no long-term plan is enabled. Otherwise it returns the
     * same price object the elements have been mutating, with the float fields copied in.
     */
    fun getValue(): PriceInfo? {
        if (form.extIsNotValid()) return null
        if (!hasAsLeastOne()) {
            showError("请至少开启一种租金方案")
            return null
        }
        if (price.depositType == 99) {
            // When another deposit type is chosen, deposit keeps whatever value it already had.
            price.deposit = (form.getElementByTag("deposit") as? EditElement<*>)?.value as Float?
        }
        // While short-term is off, its deposit, price and fee keep their earlier values.
        if (price.shortTermRentInfo?.enable == true) {
            price.shortTermRentInfo?.let {
                it.deposit = (form.getElementByTag("ShortDeposit") as? EditElement<*>)?.value as Float?
            }
            price.shortTermRentInfo?.let {
                it.price = (form.getElementByTag("ShortPrice") as? EditElement<*>)?.value as Float?
            }
            price.shortTermRentInfo?.let {
                it.fee = (form.getElementByTag("ShortFee") as? EditElement<*>)?.value as Float?
            }
        }
        return price
    }

    /**
     * Only long-term entries are counted; the short-term switch does not satisfy this check.
     */
    private fun hasAsLeastOne() = price.longTermRentInfoList.any { it.enable }

    private fun onRentAction(element: RentElement) {
        val value = element.value
        val intent = AnkoInternals.createIntent(
            context,
            EditHouseActivity::class.java,
            arrayOf("title" to value?.monthName, "price" to value)
        )
        // The result is handled only for RESULT_OK with non-null data; a cancel leaves the list
        // and row unchanged.
        this.context.startForResult(intent) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                val item = data.getSerializableExtra("price") as PriceItem
                // The entry is found by equality with the returned item. Replacing it at the same
                // index keeps the list in the order the rows were built from.
                val index = price.longTermRentInfoList.indexOf(item)
                price.longTermRentInfoList.removeAt(index)
                price.longTermRentInfoList.add(index, item)
                // 先置空再赋值以刷新显示
                element.value = null
                element.value = item
            }
        }
    }

    private fun depositElement(): Element<*> =
        PickerElement.createInstance<Int>("depositType")
            .setOptions(listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99))
            .setOptionToString { it ->
                when (it) {
                    99 -> "自定义"
                    0 -> "无"
                    else -> "押$it"
                }
            }
            .valueChange({ e -> price.depositType = e.value ?: 0 })
            .addRule(Rule.required("请选择押金方式"))
            .setValue(price.depositType ?: 1)
            .setTitle("押金方式")

    private fun rentDuration(): Element<*> {
        val left = (1..12).toList()
        val right = (1..24).toList()
        return DoublePickerElement.createInstance<Int, Int>("rent", left)
            .setRightData(right)
            .setLeftOptionToString { "${it}个月" }
            .setRightOptionToString { "${it}个月" }
            .onLeftSelected {
                // Picking 3 on the left narrows the right list to 3..24, so the maximum cannot
                // fall below the minimum. A null left value falls back to 1.
                it.setRightData(((it.leftValue ?: 1)..24).toList())
            }
            .setDisplayValue { "${it.l}个月~${it.r}个月" }
            .valueChange {
                // A null value stores 1 for both bounds, the first entries of left and right.
                price.minRent = it.value?.l ?: left.first()
                price.maxRent = it.value?.r ?: right.first()
            }
            .setValue(DoubleValue.fromLR(price.minRent ?: 1, price.maxRent ?: 12))
            .setTitle("租期范围")
            .addRule(Rule.required("请选择租期范围"))
    }

    private fun payDate(): Element<*> {
        val list = listOf(Pair(1, "账单开始前提前"), Pair(2, "账单开始后的固定"), Pair(3, "账单开始前的固定"))
        // Type 1 counts days before the bill; types 2 and 3 pick a fixed day of the month. An
        // unknown or null advanceType falls back to type 1.
        val type = list.firstOrNull { it.first == price.advanceType } ?: list.first()
        // Day counts may be 0, so the range is 0..30; a day of the month starts at 1.
        val right = if (type.first == 1) (0..30).toList() else (1..30).toList()
        // The default is the first value of the matching range: 0 for type 1, 1 otherwise.
        val r = price.advance ?: if (type.first == 1) 0 else 1
        return DoublePickerElement.createInstance<Pair<Int, String>, Int>("advanceType", list)
            .setLeftOptionToString { it.second }
            .setRightData(right)
            .setRightOptionToString {
                // type is the initial choice captured here; onLeftSelected swaps in a new
                // formatter whenever the left side changes.
                val s = if (type.first == 1) "天收租" else "号收租"
                "$it$s"
            }
            .onLeftSelected {
                if (it.leftValue?.first == 1) {
                    it.setRightData((0..30).toList())
                    it.setRightOptionToString { "$it" + "天收租" }
                } else {
                    it.setRightData((1..30).toList())
                    it.setRightOptionToString { "$it" + "号收租" }
                }
            }
            .valueChange {
                // A null value stores 0 for both. payTiming keeps the rendered text, e.g. left
                // type 1 with right 3 gives that type's label, then "3", then "天收租".
                price.advanceType = it.value?.l?.first ?: 0
                price.advance = it.value?.r ?: 0
                price.payTiming = it.displayValue
            }
            .setDisplayValue { "${it.l.second}${it.r}${if (it.l.first == 1) "天收租" else "号收租"}" }
            .setNoValueDisplayText("请选择")
            .setTitle("支付时间")
            .setValue(DoubleValue(type, r))
            .setDecoration(false)
            .addRule(Rule.required("请选择支付时间"))
    }
}
