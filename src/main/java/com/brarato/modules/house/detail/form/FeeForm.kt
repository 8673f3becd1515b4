/*
 * Edits one PriceItem handed in through the launching intent under "price" and returns it as the
 * activity result. The form has an on/off switch, a float price field and a list of extra fees.
 * The price field and fee list are hidden while the switch is off, and turning it off also clears
 * both. onSave validates the form, copies the field values back onto the item, returns it with
 * RESULT_OK and closes the activity.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.brarato.base.ui.BaseActivity
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.SwitchElement
import com.brarato.form.model.helpers.Condition
import com.brarato.form.rule.Rule
import com.brarato.modules.house.detail.bean.PriceItem
import com.brarato.modules.house.detail.element.FeeElement
import com.brarato.ui.form.DividerElement

class FeeForm(val activity: BaseActivity, recyclerView: RecyclerView) {
    private val form = Form(activity, recyclerView)
    /**
     * The non-null cast throws while the form is being built if the extra is missing or is not a
     * PriceItem.
     */
    private val price = activity.intent.getSerializableExtra("price") as PriceItem

    init {
        // Runs after form and price are set, because Kotlin initialises properties and init blocks
        // in declaration order.
        create()
    }

    private fun create() {
        val elements = mutableListOf<Element<out Any>>()
        elements.add(
            SwitchElement.newInstance("enable").setValue(price.enable).valueChange {
                price.enable = it.value ?: false
                // Clearing here keeps old fees and price from being written back by onSave once
                // the switch is off.
                if (!price.enable) {
                    (form.getElementByTag("list") as? FeeElement)?.value?.clear()
                    (form.getElementByTag("price") as? EditElement<Float>)?.value = null
                }
            }.setTitle(price.monthName)
        )
        elements.add(
            EditElement.eFloat("price").setValue(price.price).valueChange {
                price.price = it.value
            }.setTitle("租金标准价").addRule(Rule.required("请填写租金标准价"))
                .addRule(Rule.minFloat(49.9f, "租金标准价需大于50", "请填写租金标准价"))
                .setRequiredTitle(true).setDecoration(false)
                .hidden(Condition { !price.enable }, "enable")
        )
        elements.add(DividerElement.gap())
        elements.add(
            FeeElement("list").setValue(
                price.list?.filter { it.fee ?: 0f > 0 }?.toMutableList() ?: mutableListOf()
            ).setTitle("加收费用")
                .hidden(Condition { !price.enable }, "enable")
                .setDecoration(false)

        )
        form.replaceElements(elements)
    }

    fun onSave() {
        if (form.extIsNotValid()) return

        // Read from the element rather than price.price, so a value cleared while disabled is
        // saved as null.
        price.price = (form.getElementByTag("price") as? EditElement<Float>)?.value
        price.list = (form.getElementByTag("list") as? FeeElement)?.value
        // The edited item goes back under the same "price" key it arrived with.
        activity.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("price", price)
        })
        activity.finish()
    }
}
