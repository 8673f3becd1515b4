/*
 * Builds the reservation form as an ordered list of elements and hands it to Form.replaceElements,
 * which puts this list in place of the form's elements. Preset rent prices arrive as JSON strings
 * in RentPriceResponse and are parsed once per payment cycle. The preset that matches the user's
 * default cycle seeds the rent and deposit values and decides whether those fields are locked.
 * Elements never hold references to each other: listeners and hidden predicates look up other
 * elements with form.getElementByTag at runtime, so every tag they name must match a tag created
 * here. Book type, rent type and payment cycle drive the rest, because their listeners rewrite the
 * rules, hints, values and enabled state of the phone, ID, rent, deposit and payment-info
 * elements.
 */
package com.brarato.ui.form.create

import android.annotation.SuppressLint
import android.util.Log
import com.google.gson.Gson
import com.brarato.app.ext.extValueToServer
import com.brarato.ext.toFloat
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.DoubleDatePickerElement
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.RadioButtonElement
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.model.helpers.RadioModel
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentPrice
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.common.UserManager
import com.brarato.common.getDefaultFmAdvance
import com.brarato.common.getDefaultFmCycle
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.model.FeeItem
import com.brarato.utils.DateConvertUtils
import org.litepal.LitePal
import java.util.Calendar
import java.util.Date

/**
 * Holds no state of its own; all the work is done in the companion's create.
 */
class CreateBookForm {
    companion object {
        @SuppressLint("NewApi")
        fun create(form: Form, disableCalendars: Array<Calendar>, rentPrice: RentPriceResponse) {
            // The slots follow the cycle-id mapping used below: 0 is id 1, 1 is id 2, 2 is id 3, 3
            // is id 4, 4 is id 6 and 5 is id 12. Slot 3 is always null, so cycle id 4 never
            // resolves to a preset. Each other slot is null when its JSON is missing, unparsable
            // or not enabled.
            var rentPrices =  arrayListOf<RentPrice?>(
                getRentPrice(rentPrice.monthRe),
                getRentPrice(rentPrice.monthTRe),
                getRentPrice(rentPrice.quarterRe),
                null,
                getRentPrice(rentPrice.halfYearRe),
                getRentPrice(rentPrice.yearRe)
            )

            val currentCycle = UserManager.getDefaultFmCycle()
            // The default cycle must exist, because the !! throws otherwise. Its id picks a
            // rentPrices slot; for example, id 6 gives slot 4 (halfYearRe). Any id other than 1,
            // 2, 3, 4, 6 or 12 gives null.
            val currentRentPrice = when(currentCycle!!.id) {
                1 -> {
                    rentPrices[0]
                }
                2 -> {
                    rentPrices[1]
                }
                3 -> {
                    rentPrices[2]
                }
                6 -> {
                    rentPrices[4]
                }
                12 -> {
                    rentPrices[5]
                }
                4 -> {
                    rentPrices[3]
                }
                else -> {
                    null
                }
            }
            // Price and deposit inputs are locked only when the default cycle has an enabled
            // preset with a price set and the discount permission level is 4.
            val isDisableInput = currentRentPrice?.price != null && UserManager.getInstance().discountPermission() == 4

            // Elements appear in the order they are added, and the list reaches the form only at
            // the very end of create.
            val array = arrayListOf<Element<*>>()

            // 预定信息
            array.add(Header.common<Any>("预定类型"))

            //线上支付定金权限
            val bookTypeList = arrayListOf<RadioModel>()
            // Online (id 2) is added before offline (id 1). When both permissions are present,
            // online is therefore the preselected first option.
            val onlineBook = RadioModel(2, "线上支付定金", false)
            if (UserManager.getInstance().hasPermission("FMCONINFOY_AO")) {
                bookTypeList.add(onlineBook)
            }

            //线下支付定金权限
            if (UserManager.getInstance().hasPermission("FMCONINFOY_A")) {
                bookTypeList.add(RadioModel(1, "线下支付定金", false))
            }

            // With neither permission the list stays empty, nothing is checked, and getOrNull
            // leaves the element's value null.
            if (bookTypeList.isNotEmpty()) {
                bookTypeList[0].setChecked(true)
            }

            // True whenever the online option exists. Phone, ID number and deposit requirements
            // are set here when the form is built and updated when the book type changes.
            val isOnlineBook: Boolean = bookTypeList.contains(onlineBook)

            // 预定类型
            val bookTypeElement = RadioButtonElement.createInstance("BOOK_TYPE")
                .setOptions(bookTypeList)
                .setValue(bookTypeList.getOrNull(0))
            // The server gets the selected option id under the BOOK_TYPE tag. This listener is the
            // only code that switches phone, ID number and deposit between required and optional
            // after the form is built. Each old rule is removed before the new one is added, so
            // rules do not pile up across switches.
            array.add(
                bookTypeElement.extValueToServer({ t -> t.tag }, { t -> t.value?.id })
                    .valueChange {
                        // 切换预定类型后刷新支付信息的显示
                        form.getElementByTag("receType")?.reload()
                        // Reloading lets receType and proofImages re-run their hidePayInfo
                        // predicate, which hides them while id 2 is selected.
                        form.getElementByTag("proofImages")?.reload()
                        // 切换预定类型后刷新电话、证件号和定金的必填规则
                        val online = (it.value as? RadioModel)?.id == 2
                        (form.getElementByTag("mobilePhone") as? EditElement<String>)?.let { edit ->
                            edit.removeRule()
                            // For example, id 2 gives a required rule with the hint 必填, and id 1
                            // gives Rule.nullRule with the hint 选填.
                            edit.addRule(
                                (if (online) Rule.required("请输入电话号码") else Rule.nullRule())
                            )
                            edit.setHint(if (online) "必填" else "选填")
                            edit.reload()
                        }
                        (form.getElementByTag("idNum") as? EditElement<String>)?.let { edit ->
                            edit.removeRule()
                            edit.addRule(
                                (if (online) Rule.required("请输入证件号") else Rule.nullRule())
                            )
                            edit.setHint(if (online) "必填" else "选填")
                            edit.reload()
                        }
                        (form.getElementByTag("paid") as? EditElement<Float>)?.let { edit ->
                            edit.removeRule()
                            // Online booking needs a deposit checked by minFloat with bound 0;
                            // offline booking has no deposit check at all.
                            edit.addRule(
                                (if (online) Rule.minFloat(0f, "定金必须大于0", "请填写定金") else Rule.nullRule())
                            )
                            edit.setHint(if (online) "必填" else "选填")
                            edit.reload()
                        }
                    }
                    .setTitle("预定类型")
            )

            // 租客信息
            array.add(Header.common<Any>("租客信息"))

            // 姓名
            array.add(
                EditElement
                    .eText("firstName")
                    .setHint("必填")
                    .setTitle("姓名")
                    .addRule(
                        Rule.required("请填写姓名")
                    )
            )

            // 电话
            array.add(
                EditElement.ePhone("mobilePhone")
                    .setHint(if (isOnlineBook) "必填" else "选填")
                    .addRule(
                        (if (isOnlineBook) Rule.required("请输入电话号码") else Rule.nullRule())
                    )
                    .setTitle("电话")
            )

            // Loads every ID card type row from the LitePal local database as picker options. An
            // empty table leaves the picker with no choices.
            val idTypes = LitePal.findAll(IdCardTypeData::class.java)

            // 证件类型
            val idNumTypeElement = PickerElement.createInstance<IdCardTypeData>("idNumType")
                .setOptions(idTypes)
                .setOptionToString { t -> t.name }
            // The server receives the selected type's key, not its name. The default is whichever
            // type findByKey returns for key 1.
            array.add(
                idNumTypeElement
                    .extValueToServer({ t -> t.tag }, { t -> t.value?.key })
                    .setTitle("证件类型")
                    .setValue(IdCardTypeData.findByKey(1))
            )

            // 证件号
            array.add(
                EditElement.eText("idNum")
                    .setHint(if (isOnlineBook) "必填" else "选填")
                    .addRule(
                        (if (isOnlineBook) Rule.required("请输入证件号") else Rule.nullRule())
                    )
                    .setTitle("证件号")
            )

            // 合同周期
            array.add(Header.common<Any>("合同周期"))

            // The start date defaults to today and the end date is unset. The calendars passed in
            // are blocked from selection.
            array.add(
                DoubleDatePickerElement.newInstance("RENT")
                    .setStartTitle("合同开始时间")
                    .setEndTitle("合同结束时间")
                    .setDisableCalendars(disableCalendars)
                    .addRule(
                        Rule.doubleDateRule("请选择合同开始时间","请选择合同结束时间")
                    )
                    .setValueToServer { t ->
                        object : HashMap<String, Any?>() {
                            // With no value the map stays empty, so neither rentStart nor rentEnd
                            // is sent. Otherwise both dates are sent as yyyy-MM-dd strings under
                            // their own keys, not under the RENT tag.
                            init {
                                t.value?.let {
                                    put("rentStart", DateConvertUtils.dateToString(it.startDate, "yyyy-MM-dd"))
                                    put("rentEnd", DateConvertUtils.dateToString(it.endDate, "yyyy-MM-dd"))
                                }
                            }
                        }
                    }
                    .setValue(DoubleDate(Date(), null))
            )
            // 租金&付款方式
            array.add(Header.common<Any>("租金&付款方式"))

            // 日租月租类型
            array.add(
                PickerElement.createInstance<Int>("rentType")
                    .setOptions(listOf(1,2))
                    .setOptionToString { it -> if (it == 1) "月租" else "日租" }
                    .valueChange { element ->
                        val priceElement = form.getElementByTag("price") as? EditElement<Float>
                        val depositElement = form.getElementByTag("depositCon") as? EditElement<Float>
                        val paymentElement = form.getElementByTag("paymentCycle") as? DoublePickerElement<IdentifiableModel, Int>?
                        when (element.value) {
                            // Value 1 means monthly rent and any other value means daily. Monthly
                            // restores the preset price and a minimum of 50 (checked against
                            // 49.9). It also sets a locked deposit of one month's rent and resets
                            // the payment cycle to the default cycle with multiplier 1. Daily
                            // switches to a required total-rent field that is always editable, and
                            // unlocks the deposit.
                            1 -> {
                                // 月租
                                priceElement?.let { edit ->
                                    edit.setTitle("月租金（元素）".replace("元素", "元"))
                                    edit.removeRule()
                                    edit.addRule(Rule.minFloat(49.9f, "月租金不能小于50", "请填写月租金"))
                                    // currentRentPrice may be null (for example for cycle id 4),
                                    // and the null-safe chain then passes null into toFloat.
                                    edit.setValue(currentRentPrice?.price.toFloat())
                                    edit.disable(isDisableInput)
                                    edit.reload()
                                }
                                depositElement?.let { edit ->
                                    edit.setValue(currentRentPrice?.price.toFloat()).disable(true)
                                }
                                paymentElement?.let {
                                    it.setValue(DoubleValue.fromLR(UserManager.getDefaultFmCycle(),1))
                                }
                            }
                            else -> {
                                // 日租
                                priceElement?.let { edit ->
                                    edit.setTitle("总租金（元）")
                                    edit.removeRule()
                                    edit.addRule(Rule.required("请填写日租金"))
                                    edit.disable(false)
                                    edit.reload()
                                }
                                depositElement?.let { edit ->
                                    edit.disable(false)
                                    edit.reload()
                                }
                            }
                        }

                    }.disable(false)
                    .setTitle("类型")
                    .setValue(1)
            )

            // 99 stands for a custom deposit, 0 for no deposit, and 1 to 12 for that many times
            // the rent, as the right-option labels show. The list is mutable and shared: the
            // payment-cycle picker holds it, and onLeftSelected edits it in place.
            val depositType = mutableListOf(99, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
            // The custom option is removed up front when a preset exists for the default cycle and
            // discount permission is 4. This check tests the preset itself, whereas onLeftSelected
            // tests the preset's price.
            if (currentRentPrice != null) {
                if (UserManager.getInstance().discountPermission() == 4) {
                    if (depositType.contains(99)) {
                        depositType.remove(99)
                    }
                }
            }

            // 付款方式
            array.add(
                DoublePickerElement.createInstance<IdentifiableModel, Int>("paymentCycle", UserManager.cycleList(false))
                    .setRightData(depositType)
                    .setLeftOptionToString { it.description }
                    .setRightOptionToString {
                        when(it) {
                            99 -> "押自定义"
                            0 -> "无押金"
                            else -> "押$it"
                        }
                    }
                    .onLeftSelected {
                        // Uses the same id-to-slot mapping as the top of create; leftValue must be
                        // non-null here.
                        val index = when(it.leftValue!!.id) {
                            1 -> {
                                // 月付
                                0
                            }
                            2 -> {
                                1
                            }
                            3 -> {
                                // 季付
                                2
                            }
                            4 -> {
                                3
                            }
                            6 -> {
                                // 半年付
                                4
                            }
                            12 -> {
                                // 年付
                                5
                            }
                            else -> {
                                -1
                            }
                        }
                        // Custom deposit (99) is offered only when the chosen cycle has no priced
                        // preset or permission is not 4. When 99 is re-added it goes in at
                        // position 0, so it stays first. Example: id 12 with a priced yearly
                        // preset and permission 4 drops 99, while id 4 maps to the always-null
                        // slot 3 and keeps 99.
                        if (index >= 0) {
                            val item = rentPrices[index]
                            if (item?.price != null && UserManager.getInstance().discountPermission() == 4){
                                if (depositType.contains(99)) {
                                    depositType.remove(99)
                                }
                            } else {
                                if (!depositType.contains(99)){
                                    depositType.add(0, 99)
                                }
                            }
                        } else {
                            if (!depositType.contains(99)){
                                depositType.add(0, 99)
                            }
                        }

                        // The same mutable list is passed back, so the right column shows the
                        // change.
                        it.setRightData(depositType)
                    }
                    .onLeftChanged {
                        Log.e("wsl", it.description)
                        val priceElement = form.getElementByTag("price") as? EditElement<Float>
                        // Fills the rent from the new cycle's preset. A priced preset locks the
                        // field only when permission is 4. A missing price or an unmapped id
                        // clears the field and unlocks it.
                        val index = when(it.id) {
                            1 -> {
                                // 月付
                                0
                            }
                            2 -> {
                                1
                            }
                            3 -> {
                                // 季付
                                2
                            }
                            4 -> {
                                3
                            }
                            6 -> {
                                // 半年付
                                4
                            }
                            12 -> {
                                // 年付
                                5
                            }
                            else -> {
                                -1
                            }
                        }
                        if (index >= 0) {
                            val item = rentPrices[index]
                            priceElement?.setValue(item?.price.toFloat())
                            if (priceElement?.value != null){
                                priceElement?.disable(UserManager.getInstance().discountPermission() == 4)
                            } else {
                                priceElement?.disable(false)
                            }
                        } else {
                            priceElement?.setValue(null)
                            priceElement?.disable(false)
                        }
                    }
                    .setValueToServer { element ->
                        object : HashMap<String, Any?>() {
                            // Sends the cycle id under paymentCycle and the deposit multiplier
                            // (99, 0 or 1 to 12) under depositType. Nothing is sent while the
                            // value is unset.
                            init {
                                element.value?.let {
                                    put(element.tag, it.l.id)
                                    put("depositType",it.r)
                                }
                            }
                        }
                    }
                    .hidden({
                        // 如果日租则隐藏
                        val rentType = form.getElementByTag("rentType") as? PickerElement<*>
                        (rentType?.value as? Int)?.let { rentType ->
                            rentType == 2
                        }?: false
                    }, "rentType")
                    .valueChange {
                       // The element is hidden while rentType holds 2, and the predicate re-runs
                       // when rentType changes. This listener recomputes the deposit from the
                       // multiplier: 99 unlocks it for manual entry, and 0 sets it to 0 and locks
                       // it. Any other n locks it at rent × n, so rent 1500 with 押2 gives 3000,
                       // and with no rent the deposit is cleared.
                       it.value?.let { value ->
                           val edit = form.getElementByTag("depositCon") as? EditElement<Float>
                           val priceElement = form.getElementByTag("price") as? EditElement<Float>
                           when(value.r) {
                               99 -> {
                                   // 自定义
                                   edit?.disable(false)
                                   edit?.reload()
                               }
                               0 -> {
                                   // 无押金
                                   edit?.setValue(0f)
                                   edit?.disable(true)
                               }
                               else -> {
                                   edit?.disable(true)
                                   (priceElement?.value as? Float)?.let { price ->
                                       edit?.setValue(price * value.r)
                                   }?: edit?.setValue(null)
                               }
                           }

                       }
                    }
                    .setDisplayValue { value ->
                        val builder = StringBuilder()
                        // Shows the cycle description, then " / ", then the deposit label. 99 and
                        // 0 get the same labels as in the right column.
                        builder.append(value.l.description ).append(" / ").append(when(value.r) {
                            99 -> {
                                // 自定义
                                "押自定义"
                            }
                            0 -> {
                                // 无押金
                                "无押金"
                            }
                            else -> {
                                "押${value.r}"
                            }
                        })
                        builder.toString()
                    }
                    .setTitle("付款方式")
                    .setValue(
                        DoubleValue.fromLR(UserManager.getDefaultFmCycle(), 1)
                    )
            )

            // 月租金
            array.add(
                EditElement.eFloat("price")
                    .setHint("必填")
                    .addRule(
                        Rule.minFloat(49.9f, "月租金不能小于50", "请填写月租金")
                    )
                    .setTitle("月租金（元）")
                    .valueChange { t ->
                        val depositElement = form.getElementByTag("depositCon") as? EditElement<Float>
                        // Keeps the deposit in step with the rent only for multipliers 1 to 12;
                        // for example, rent 2000 with 押1 gives 2000. For 0 or 99 the deposit is
                        // left as it is, and clearing the rent clears the deposit.
                        val paymentMethodElement = form.getElementByTag("paymentCycle") as? DoublePickerElement<IdentifiableModel, Int>?

                        paymentMethodElement?.value?.r?.let {it1 ->
                            // 无押金和自定义押金时不跟随租金变化
                            if (it1 != 0 && it1 != 99) {
                                if (null != t.value) {
                                    depositElement?.setValue(t.value?.let { it * it1 })
                                }
                                if (null == t.value) {
                                    depositElement?.setValue(null)
                                }
                            }

                        }
                    }
                    .setValue(
                        currentRentPrice?.price.toFloat()
                    )
                    .disable(isDisableInput)
            )

            // 常规押金
            array.add(
                EditElement.eFloat("depositCon")
                    .setHint("选填")
                    .setTitle("常规押金")
                    .setValueToServer { element ->
                        object : HashMap<String, Any?>() {
                            init {
                                // Looks up the deposit type whose description is exactly 常规押金. If
                                // there is none, nothing is sent for depositCon. Otherwise the
                                // server gets a JSON array string holding one FeeItem, built from
                                // that type and the entered amount, whose first argument evaluates
                                // to 0.
                                val depositCycle = UserManager.depositList(false).asSequence().filter { it.description == "常规押金" }.elementAtOrNull(0)
                                depositCycle?.let {
                                    val arrays = ArrayList<Any>()
                                    arrays.add(FeeItem(1 - 1, depositCycle, element.value).server())
                                    put(element.tag, Gson().toJson(arrays))
                                }
                            }
                        }
                    }
                    .setValue(currentRentPrice?.price.toFloat())
                    .disable(true)
            )

            // 支付时间
            val paymentCycleList = UserManager.advanceList(false)
            val advanceMethod = UserManager.getDefaultFmAdvance()
            // Day choices run from 1 to 31. onLeftSelected inserts 0 at the front for advance type
            // id 1 and removes it for any other id, changing this list in place.
            val times = IntRange(1,31).toMutableList()

            val paymentTimeElement = DoublePickerElement.createInstance<IdentifiableModel, Int>("advanceType", paymentCycleList)
                .setLeftOptionToString { it.description }
                .setRightData(times)
                .onLeftSelected { e ->
                    if (e.leftValue!!.id == 1) {
                        if (!times.contains(0)) {
                            times.add(0, 0)
                        }
                    } else {
                        if (times.contains(0)) {
                            times.removeAt(0)
                        }
                    }
                    e.setRightData(times)
                    // The label depends on the current left id: id 1 reads as a number of days and
                    // other ids as a day of the month. For example, 5 becomes 5天收租 or 5号收租.
                    e.setRightOptionToString {
                        val m = it!!
                        "$m${if (e.leftValue!!.id == 1) "天收租" else "号收租"}"
                    }
                }
                .setValueToServer { element ->
                    object : HashMap<String, Any?>() {
                        // Sends the advance type id under advanceType and the chosen day under
                        // advance.
                        init {
                            element.value?.let {
                                put(element.tag, it.l.id)
                                put("advance", it.r)
                            }
                        }
                    }
                }.setDisplayValue {
                    val m = it
                    "${m.l.description}${m.r}${if(m.l.id == 1) "天收租" else "号收租"}"
                }
                .setNoValueDisplayText("请选择")
                .addRule(Rule.required("请填写支付时间"))
                .setTitle("支付时间")
            array.add(
                paymentTimeElement
                    .setValue(
                        DoubleValue.fromLR(advanceMethod, advanceMethod!!.advance)
                    )
            )
            // 定金
            array.add(Header.common<Any>("定金"))



            // 定金
            array.add(
                EditElement.eFloat("paid")
                    .setHint(if (isOnlineBook) "必填" else "选填")
                    .addRule(
                        (if (isOnlineBook) Rule.minFloat(0f, "定金必须大于0", "请填写定金") else Rule.nullRule())
                    )
                    .setTitle("定金（元）")
            )



            val receTypeList = UserManager.receTypeList(false)

            // Falls back to the first receive type when no default is set, and to null when the
            // list is empty.
            val receSelected = UserManager.getDefaultRaceType(false)?: if (receTypeList.isNotEmpty()) receTypeList[0] else null

            // 支付方式
            val receTypeElement = PickerElement.createInstance<IdentifiableModel>("receType")
                .setOptions(receTypeList)
                .setOptionToString {
                    it.description
                }
                .setValue(receSelected)

            // The server gets the selected receive type id under receType.
            val ext = receTypeElement.extValueToServer({ it.tag }, { it.value?.id} )
                .setTitle("支付方式")

            // Both payment-info elements are hidden for online booking, which is why the BOOK_TYPE
            // listener reloads them.
            array.add(ext.hidePayInfo())

            // 票据
            array.add(
                ImageSelectorElement("proofImages")
                    .setTitle("凭证（选填）")
                    .hidePayInfo()
            )

            // The blank header separates payment info from the dates. reserveTime defaults to now
            // and sginTime starts empty.
            array.add(Header.blank<Any>())
            //预定时间
            array.add(
                DatePickerElement.createInstance("reserveTime")
                    .setValue(Date())
                    .setTitle("预定时间")
            )
            // 签约时间
            array.add(
                DatePickerElement.createInstance("sginTime")
                    .setTitle("签约时间")
            )

            // Replaces the form's elements with this list. The tag lookups in the listeners above
            // find these elements once the form holds them.
            form.replaceElements(array)
        }

        /**
         * Registers a hidden predicate that is true while BOOK_TYPE holds option id 2, with
         * BOOK_TYPE named as its dependency. It returns the receiver so calls can be chained.
         */
        private fun Element<*>.hidePayInfo(): Element<*> {
            // 线上支付定金时隐藏支付信息
            hidden({ f -> (f.getElementByTag("BOOK_TYPE")?.value as? RadioModel)?.id == 2 }, "BOOK_TYPE")
            return this
        }

        /**
         * Parses one preset from its JSON string and keeps it only when enable is true. A parse
         * error returns null. A null input also returns null, because Gson yields null and the
         * enable access then fails inside the try.
         */
        private fun getRentPrice(rentPriceValue: String?): RentPrice? {
            try {
                val price = Gson().fromJson<RentPrice>(rentPriceValue, RentPrice::class.java)
                if (price.enable) {
                    return price
                }
            } catch (e: Exception) {
                return null
            }
            return null
        }
    }

}
