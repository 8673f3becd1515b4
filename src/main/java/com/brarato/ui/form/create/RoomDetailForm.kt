/*
 * Fills a Form with the price section of a listing: a required monthly rent, a fee-type picker,
 * two fee inputs whose hidden predicates depend on that picker, a tip header and a pay/deposit
 * double picker. All elements are built in one list and handed to form.replaceElements at once, in
 * display order. The fee inputs read the current fee type through form.getElementByTag, so the
 * picker must keep the tag feeType. Both fee inputs report their amount under the same server key,
 * fee, and the double picker splits its value into cycle and deposit.
 */
package com.brarato.ui.form.create

import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement

/**
 * <pre>
 *     @desc : 房源详情
 * </pre>
 */
class RoomDetailForm {
    companion object {
        fun create(form: Form) {
            form.replaceElements(
                ArrayList<Element<*>>().apply {
                    add(DividerElement.gap())
                    add(
                        InputElement.float("price")
                            .setHint("必填")
                            .addRule(Rule.required("请填写期望月租金！"))
                            .setTitle("期望月租金(¥)")
                    )
                    // Labels are indexed by option minus one, so option 1 maps to index 0 and
                    // option 3 to index 2. Options must stay within 1..3 and in the same order as
                    // these labels, or the lookups go out of range.
                    val feeTypes =
                        listOf("无", "按固定金额", "按租金比例")
                    // Preset to 1, the first label. The option list and the shown value both use
                    // the same label lookup.
                    add(
                        PickerElement.createInstance<Int>("feeType")
                            .setOptions(listOf(1, 2, 3))
                            .setOptionToString { feeTypes[it.toInt() - 1] }
                            .setDisplayValue { feeTypes[it.toInt() - 1] }
                            .setValue(1)
                            .setTitle("其他月固定费用")
                    )
                    //其他费用-按固定金额
                    add(
                        InputElement.float("other_price_fixed")
                            .setHint("必填")
                            .hidden(
                                {
                                    // The safe cast yields null if the tag is missing or not a
                                    // picker, which is treated the same as no selection.
                                    val v = (form.getElementByTag("feeType") as? PickerElement<*>)?.value
                                    // The predicate is false when the fee type is null or 2, and
                                    // true for 1 or 3. With the default value 1, both this
                                    // predicate and the proportion one return true.
                                    return@hidden !(v == null || v == 2)
                                },
                                "feeType"
                            )
                            .addRule(
                                Rule.minFloat(
                                    0f,
                                    "固定金额必须大于0",
                                    "请填写固定金额"
                                )
                            )
                            .setTitle("固定金额")
                            // valueToServer 会临时计算出另一个tag的值,可以用来完成多个 EditText 控件合并为同一个key的需求
                            .setValueToServer { e ->
                                hashMapOf<String, Any>(Pair("fee", e.value))
                            }
                    )
                    //其他费用-按租金比例
                    add(
                        InputElement.float("other_price_proportion")
                            .setHint("必填")
                            .hidden(
                                {
                                    val v = (form.getElementByTag("feeType") as? PickerElement<*>)?.value
                                    // Mirrors the fixed-amount predicate: it is false only for
                                    // null or 3. For any non-null fee type, at most one of the two
                                    // fee predicates is false.
                                    return@hidden !(v == null || v == 3)
                                },
                                "feeType"
                            )
                            .addRule(
                                Rule.required("请填写租金比例"),
                                Rule.maxFloat(100f, "租金比例在0-100之间", false)
                            )
                            .setTitle("租金比例(%)")
                            .setValueToServer { e ->
                                hashMapOf<String, Any>(Pair("fee", e.value))
                            }
                    )
                    // The string's hashCode is passed as the header's integer identifier, together
                    // with the layout. The config callback writes the price tip string resource
                    // into the view with id tip, using the form's context.
                    add(
                        Header.createInstance<Any>("tip", "FORM_HEADER_CUSTOM_2".hashCode(), R.layout.create_house_price_tip)
                            .setConfig { holder, header ->
                                holder.setText(
                                    R.id.tip,
                                    form.context.resources.getString(
                                        R.string.tip_price_create_house
                                    )
                                )
                            }
                    )
                    // Left values 1 to 12 are the pay count, shown as 付N. Right values 0 to 6 are
                    // the deposit count, shown as 押N. The default DoubleValue.fromLR(1, 3)
                    // displays as 付1押3.
                    val leftData =
                        listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
                    val rightData =
                        listOf(0, 1, 2, 3, 4, 5, 6)
                    add(
                        DoublePickerElement.createInstance<Int, Int>("pay_type", leftData)
                            .setLeftOptionToString { "付$it" }
                            .setRightData(rightData)
                            .setRightOptionToString { "押$it" }
                            .setValue(DoubleValue.fromLR(1, 3))
                            .setDisplayValue { "付${it.l}押${it.r}" }
                            .setTitle("付款方式")
                            .setValueToServer { element ->
                                object : HashMap<String?, Any?>() {
                                    init {
                                        // With the default value this puts cycle 1 and deposit 3.
                                        // A null value leaves the map empty, so neither key is
                                        // sent.
                                        element.value?.apply {
                                            put("cycle", this.l)
                                            put("deposit", this.r)
                                        }
                                    }
                                }
                            }
                    )
                }
            )
        }
    }

}
