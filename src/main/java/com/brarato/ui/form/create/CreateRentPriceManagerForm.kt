/*
 * Builds the rent-price management form from a RentPriceResponse: deposit and lease-range pickers,
 * four push elements for monthly to yearly pricing, a double picker for the payment advance, and a
 * short-rent section. JSON strings in the response, r.shortRent and each period's price, are
 * parsed with Gson, and a null or unparsable string falls back to a default object. Several
 * elements hide depending on another element's value, which they read from the form by tag, so
 * tags such as depositType and enable must match on both sides. Each push element opens
 * HousePriceFragment through the given fragment and passes the element itself in the bundle.
 */
package com.brarato.ui.form.create

import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.PushElement
import com.brarato.form.model.SwitchElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentPrice
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.service.entity.response.ShortRentPrice
import com.brarato.common.UserManager
import com.brarato.common.getDefaultFmAdvance
import com.brarato.modules.house.ui.fragment.detail.HousePriceFragment
import com.brarato.ui.base.BaseMyFragment

class CreateRentPriceManagerForm {
    companion object {
        fun create(
            form: Form,
            r: RentPriceResponse,
            baseMyFragment: BaseMyFragment
        ) {
            val list = mutableListOf<Element<*>>()
            val gson = Gson()
            list.add(Header.common<Any>("押金&租期范围"))
            // Options 0 to 12 display as 押0 to 押12, and 99 displays as 自定义; picking 99 reveals the
            // custom deposit field below.
            val depositTypeList = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 99)
            list.add(
                PickerElement.createInstance<Int>("depositType")
                    .setOptions(depositTypeList)
                    .setOptionToString { if (it == 99) "自定义" else "押$it" }
                    .setTitle("押金")
                    .setValue(r.depositType)
            )
            list.add(
                EditElement.eFloat("deposit")
                    .setTitle("自定义押金")
                    // 只有选择自定义押金时才显示
                    .hidden({ form.getElementByTag("depositType")?.value != 99 }, "depositType")
                    .setValue(r.deposit)
            )
            // 租期范围
            val minRentList = listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10)
            // A stored minRent of 0 becomes 1, so 0 displays as 1个月 while 3 stays 3个月.
            list.add(
                PickerElement.createInstance<Int>("minRent")
                    .setOptions(minRentList)
                    .setOptionToString { "${it}个月" }
                    .setTitle("最短")
                    .setValue(if (r.minRent == 0) 1 else r.minRent)
            )
            // The longest-term options run from 12 to 24 months, and a stored 0 becomes 12.
            val maxRentList = (12..24).toList()
            list.add(
                PickerElement.createInstance<Int>("maxRent")
                    .setOptions(maxRentList)
                    .setOptionToString { "${it}个月" }
                    .setTitle("最长")
                    .setValue(if (r.maxRent == 0) 12 else r.maxRent)
            )
            // Sent to the server as 1 when the switch is on and as 0 otherwise; the last setValue
            // takes its value from r.whole, which is true only when it equals 1.
            list.add(
                SwitchElement.newInstance("whole")
                    .setTitle("支持非整租租期")
                    .setValue(true)
                    .setValueToServer { hashMapOf<String, Any>(it.tag to if (it.value == true) 1 else 0) }
                    .setValue(r.whole == 1)
            )

            // 租金服务费
            list.add(Header.common<Any>("租金&服务费"))

            // The period types 1 to 4 set the default months used when that period's JSON price is
            // missing.
            list.add(priceElement("monthRe", "月付", 1, r.monthRe, baseMyFragment))
            list.add(priceElement("quarterRe", "季付", 2, r.quarterRe, baseMyFragment))
            list.add(priceElement("halfYearRe", "半年付", 3, r.halfYearRe, baseMyFragment))
            list.add(priceElement("yearRe", "年付", 4, r.yearRe, baseMyFragment))
            //支付方式

            list.add(Header.blank<Any>())
            // A bizType of 1 selects the Fl advance list and default; any other value uses the Fm
            // ones.
            val isFl = r.bizType == 1
            val advanceList: List<IdentifiableModel> = UserManager.advanceList(isFl)

            val defaultAdvance =
                if (isFl) UserManager.getDefaultFlAdvance() else UserManager.getDefaultFmAdvance()

            val advanceType = (0..30).toMutableList()
            // The first advance model whose id matches the stored advanceType, or null when none
            // matches.
            val inAdvanceList = advanceList.filter { it.id == r.advanceType }.getOrNull(0)
            val paymentElement = DoublePickerElement.createInstance<IdentifiableModel, Int>(
                "advanceType", advanceList
            )
                .setRightData(advanceType)
                .onLeftSelected {
                    // Selecting a left option refills the right-hand day list with 0 to 30.
                    advanceType.clear()
                    advanceType.addAll(0..30)
                }
                .setLeftOptionToString { it.description }
                .setValueToServer {
                    // Sent under two keys, the left model's id as advanceType and the right day
                    // count as advance; the display shows the description followed by the days, so
                    // 5 days ends in 5天.
                    hashMapOf<String, Any>("advanceType" to it.value.l.id, "advance" to it.value.r)
                }
                .setDisplayValue { "${it.l.description}${it.r}天" }
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请填写支付方式"))
                .setTitle("支付方式")
                .setValue(
                    if (inAdvanceList == null) {
                        // With no matching stored type, the default model and its own advance days
                        // are preselected; defaultAdvance must be non-null here.
                        DoubleValue.fromLR(defaultAdvance, defaultAdvance!!.advance)
                    } else {
                        DoubleValue.fromLR(inAdvanceList, r.advance)
                    }
                )
            list.add(paymentElement)

            list.add(Header.common<Any>("短租定价"))

            var short: ShortRentPrice? = null

            // A parse failure is swallowed and leaves short null, so the check below substitutes a
            // default ShortRentPrice.
            try {
                short = gson.fromJson(
                    r.shortRent,
                    ShortRentPrice::class.java
                )
            } catch (e: Exception) {
            }

            if (short == null) {
                short = ShortRentPrice()
            }

            list.add(
                SwitchElement.newInstance("enable")
                    .setValue(short.enable)
                    .setTitle("短租")
            )

            // The three short-rent fields are required and stay hidden unless the enable switch
            // holds true.
            list.add(
                EditElement.eFloat("SHORT_DEPOSIT")
                    .setHint("必填")
                    .addRule(Rule.required("请填写押金"))
                    .setValue(short.deposit)
                    .setTitle("押金")
                    .hideShortFee()
            )

            list.add(
                EditElement.eFloat("price")
                    .setHint("必填")
                    .addRule(Rule.required("请填写日租金"))
                    .setValue(short.price)
                    .hideShortFee()
                    .setTitle("日租金")
            )

            list.add(
                EditElement.eFloat("fee")
                    .setHint("必填")
                    .addRule(Rule.required("请填写服务费"))
                    .setValue(short.fee)
                    .hideShortFee()
                    .setTitle("服务费")
            )

            list.add(Header.blank<Any>())
            form.replaceElements(list)
        }

        // 短租关闭时隐藏短租费用
        private fun Element<*>.hideShortFee(): Element<*> {
            // Hidden whenever the form's enable element value is anything but true, including when
            // no such element is found.
            hidden({ it.getElementByTag("enable")?.value != true }, "enable")
            return this
        }

        private fun priceElement(
            tag: String,
            title: String,
            priceType: Int,
            rentPriceValue: String?,
            baseMyFragment:
            BaseMyFragment
        ): PushElement<*> {
            val gson = Gson()
            var price: RentPrice? = null

            try {
                price = gson.fromJson(
                    rentPriceValue,
                    RentPrice::class.java
                )
            } catch (e: Exception) {

            }
            // A null or unparsable price becomes a new RentPrice whose months come from priceType:
            // 1 gives 1, 2 gives 3, 3 gives 6, 4 gives 12, and anything else gives 1, so quarterRe
            // defaults to 3 months.
            if (price == null) {
                price = RentPrice()
                val months = when (priceType) {
                    1 -> 1
                    2 -> 3
                    3 -> 6
                    4 -> 12
                    else -> 1
                }
                price.months = months
            }

            return PushElement.createElement<RentPrice>(tag)
                .onClick {
                    // The bundle passes the clicked element under pushElement and the period type
                    // under priceType.
                    baseMyFragment.start(
                        HousePriceFragment.newInstance(bundleOf("pushElement" to it, "priceType" to priceType))
                    )
                }
                .setTitle(title)
                .setValue(price)
                .setNoValueDisplayText("未开启")
                .setDisplayValue {
                    // Shows 已开启 only when the price's enable flag is true; the server receives the
                    // whole RentPrice as JSON under the element's tag.
                    if (it?.enable == true) "已开启" else "未开启"
                }
                .setValueToServer { hashMapOf<String, Any>(it.tag to Gson().toJson(it.value)) } as PushElement<*>
        }
    }
}
