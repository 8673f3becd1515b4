/*
 * Builds the contract-creation form: the companion's create makes a private instance from a
 * DataBag, collects every element in on-screen order and passes the list to form.replaceElements
 * in one call. Rent prices parsed from the RentPriceResponse JSON fields set the default monthly
 * rent, whether that rent is locked, and whether deposit option 99 is offered. Elements reach each
 * other through form.getElementByTag, so payment cycle, rent and regular deposit recompute one
 * another on change. OCR and phone-auth callbacks fill or lock the name and credential elements,
 * and a preference-backed flag shows the swipe hint once.
 */
package com.brarato.ui.form.create

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import com.google.gson.Gson
import com.brarato.base.utils.StringUtils
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.ext.toFloat
import com.brarato.form.helper.Form
import com.brarato.form.model.AddElement
import com.brarato.form.model.CommonBothHeader
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.DoubleDatePickerElement2
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.PushElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.model.helpers.MonthItem
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.ui.fragment.create.CredentialsFragment
import com.brarato.modules.contract.ui.fragment.model.ConventDepositRule
import com.brarato.modules.contract.ui.fragment.model.CredentialValue
import com.brarato.modules.contract_tenant.bean.FlatmateResponse
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.service.entity.litepal.BankData
import com.brarato.service.entity.litepal.IdCardTypeData
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.CycleModel
import com.brarato.service.entity.response.OcrResult
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.RentPrice
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.FeeItemElement
import com.brarato.ui.form.FeeOnElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.model.FeeCon
import com.brarato.ui.form.model.FeeItem
import com.brarato.ui.form.rule.FeeConRule
import faraday.utils.FaradayMedia
import java.util.Date

/**
 * The constructor is private; instances come only from the companion's create, which builds one
 * and calls create() on it once.
 */
class CreateContractForm private constructor(data: DataBag) {

    private val form: Form = data.form
    private val baseMyFragment: BaseMyFragment = data.baseMyFragment
    private val contractActionEnum: ContractActionEnum = data.contractActionEnum
    private val rentPrice: RentPriceResponse? = data.rentPrice
    private val isOwner: Boolean = data.isOwner

    /**
     * Six slots in the order of cycle ids 1, 2, 3, 4, 6, 12; slot 3 is always null, so cycle id 4
     * never gets a preset price. A slot is also null when its JSON fails to parse or is not
     * enabled, and the whole list is null when no RentPriceResponse was given.
     */
    private val rentPrices: ArrayList<RentPrice?>? = rentPrice?.run {
        arrayListOf(
            getRentPrice(monthRe),
            getRentPrice(monthTRe),
            getRentPrice(quarterRe),
            null,
            getRentPrice(halfYearRe),
            getRentPrice(yearRe)
        )
    }

    private val defaultCycle = UserManager.getDefaultFlCycle()
    /**
     * Picks the slot for the default cycle id, e.g. id 12 -> get(5) -> the parsed yearRe price; an
     * unknown or null id yields null.
     */
    private val defaultRentPrice = rentPrices?.run {
        when (defaultCycle?.id) {
            1 -> get(0)
            2 -> get(1)
            3 -> get(2)
            4 -> get(3)
            6 -> get(4)
            12 -> get(5)
            else -> null
        }
    }
    /**
     * True only when the default slot has a price and discountPermission() returns 4; the rent
     * input then starts disabled.
     */
    private val disablePrice =
        defaultRentPrice?.price != null && UserManager.discountPermission() == 4


    /**
     * Backed by PrefProperty under the property name, so once set to true it stays true across
     * instances and app restarts.
     */
    private var shareFirstAddKEY: Boolean by PrefProperty(false)

    /**
     * Each element added here appears in this order; name and phone only prefill the name and
     * phone inputs.
     */
    private fun create(name: String? = null, phone: String? = null) {
        val presetEls = ArrayList<Element<*>>()

        // A scan hands its result to onOcrResult, which fills the name and opens the credentials
        // page.
        presetEls.add(OcrElement(false, this.isOwner).onScan {
            onOcrResult(it)
        }.setTitle("基本信息"))
        val element = PhoneElement(false)
            .onValueChange {
            }
            .onAuth {
                // Companion setAuthInfo fills and locks name and credentials for an auth-bound
                // flatmate.
                setAuthInfo(form, it)
            }
            .onReactivate {
                // Unlocks the fields that setAuthInfo may have locked, clearing them if they held
                // authenticated data.
                setAuthInfoEditable(form)
            }
            .setValue(phone)
            .setValueToServer {
                // Sent under "mobilePhone" instead of the element tag.
                hashMapOf("mobilePhone" to it.value)
            }

        presetEls.add(element.setDecoration(true))
        // The "firstName" tag is how the OCR and auth handlers find this input; changing it
        // disconnects them.
        presetEls.add(InputElement.text("firstName")
            .showTip("若证件信息不符，请联系客服。")
            .setHint("必填").setTitle("姓名").setValue(name)
            .setRequiredTitle(true)
            .addRule(Rule.required("请填写姓名")))

        // The element itself goes into the bundle under "pushElement", so CredentialsFragment
        // edits this element's value.
        presetEls.add(PushElement.createElement<CredentialValue>("ELEMENT_CREDENTIALS")
            .setTitle("证件信息").setNoValueDisplayText("选填").onClick {
                baseMyFragment.start(CredentialsFragment.newInstance(bundleOf("pushElement" to it)))
            })
        presetEls.add(TxtElement.lightTitle("银行信息"))
        presetEls.add(InputElement.text("payee").setHint("选填").setTitle("收款人"))
        presetEls.add(InputElement.text("bankNo").setHint("选填").setTitle("收款账号"))
        // Sends the chosen bank's key, not its name, under "bankId".
        presetEls.add(PickerElement.createInstance<BankData>("bankId")
            .setOptions(BankData.findAllSort())
            .setOptionToString { it.name }
            .setValueToServer { hashMapOf(it.tag to it.value?.key) }
            .setNoValueDisplayText("请选择")
            .setTitle("银行"))

        presetEls.add(TxtElement.lightTitle("合同周期"))

        val elementPrefs = ContractPrefs()
        // The end date is locked only for users without super permission when ContractPrefs
        // reports the duration locked. setValueToServer puts rentStart and rentEnd only for dates
        // that are set; with no value the map is empty.
        presetEls.add(DoubleDatePickerElement2.newInstance("RENT",
            elementPrefs.getOwnerRentDuration().map {
                MonthItem(it)
            }).setStartTitle("合同开始时间").setEndTitle("合同结束时间")
            .setEndDisable(!UserManager.isSuperPermission && elementPrefs.isRentDurationLocked())
            .addRule(Rule.doubleDateRule("请选择合同开始时间", "请选择合同结束时间"))
            .setValueToServer {
                hashMapOf<String, Any?>().apply {
                    it.value?.let { v ->
                        v.startDate?.let {
                            put("rentStart", it.format())
                        }
                        v.endDate?.let {
                            put("rentEnd", it.format())
                        }
                    }
                }
            })

        val rentList = arrayListOf(1, 2)
        // Fixed to option 1 and disabled, so the user cannot change it.
        presetEls.add(PickerElement.createInstance<Int>("rentType")
            .setOptions(rentList)
            .setOptionToString { if (it == 1) "月租" else "日租" }
            .disable(true)
            .setTitle("类型")
            .setValue(1))


        // 有折扣限制且默认租期有定价时，不提供自定义押金
        val cycleList = mutableListOf(99, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)
        // The same list object is later edited in place by onLeftSelected, so removing 99 here
        // matches what that handler does for the default cycle.
        if (rentPrices != null)
            defaultRentPrice?.run {
                if (price != null) {
                    if (UserManager.discountPermission() == 4) {
                        cycleList.remove(99)
                    }
                }
            }


        // Left side is the payment cycle, right side the deposit choice: 0 means no deposit, 99 a
        // custom amount, any other n a deposit of n times the rent.
        presetEls.add(DoublePickerElement.createInstance<IdentifiableModel, Int>("paymentCycle",
            UserManager.cycleList(false))
            .setRightData(cycleList)
            .setLeftOptionToString { it.description }
            .setRightOptionToString {
                when (it) {
                    0 -> "无押金"
                    99 -> "押自定义"
                    else -> "押$it"
                }
            }
            .onLeftSelected {
                // Same id-to-slot mapping as defaultRentPrice, e.g. id 3 -> index 2 -> the
                // quarterRe price. If that slot is priced and discountPermission() is 4, option 99
                // is removed; otherwise it is put back at the front, and the shared cycleList is
                // pushed to the right side.
                val index = when (it.leftValue?.id) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    6 -> 4
                    12 -> 5
                    else -> -1
                }
                if (index >= 0 && rentPrices != null &&
                    rentPrices[index]?.price != null &&
                    UserManager.discountPermission() == 4
                ) {
                    if (cycleList.contains(99))
                        cycleList.remove(99)
                } else {
                    if (!cycleList.contains(99))
                        cycleList.add(0, 99)
                }
                it.setRightData(cycleList)
            }
            .onLeftChanged {
                // Copies the cycle's slot price into the rent input. With no rent prices or an
                // unmapped id the rent is cleared and editable; otherwise it is locked only when a
                // price was found and discountPermission() is 4. Cycle id 4 maps to the
                // always-null slot, so its rent stays editable.
                val el = form.getElementByTag("price")
                val priceEl = (el as? InputElement<Float>)
                val index = when (it.id) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    6 -> 4
                    12 -> 5
                    else -> -1
                }
                if (rentPrices == null || index < 0) {
                    priceEl?.setValue(null)
                    priceEl?.disable(false)
                } else {
                    val rentPrice = rentPrices[index]
                    priceEl?.setValue(rentPrice?.price.toFloat())
                    if ((priceEl?.value as? Float) != null)
                        priceEl?.disable(UserManager.discountPermission() == 4)
                    else
                        priceEl?.disable(false)
                }
            }
            .setValueToServer { el ->
                hashMapOf<String, Any?>().apply {
                    (el.value as DoubleValue<*, *>?)?.let {
                        // The cycle id goes under the element tag and the deposit choice under
                        // "depositType".
                        put(el.tag, (it.l as IdentifiableModel).id)
                        put("depositType", it.r)
                    }
                }
            }
            .valueChange {
                (it.value as DoubleValue<*, *>?)?.let {
                    // Keeps the regular deposit in step with the deposit choice: 0 sets 0 and
                    // locks it, 99 unlocks it and keeps its value, any other n locks it at rent
                    // times n, e.g. rent 2000 with n = 2 gives 4000; with no rent the deposit is
                    // cleared.
                    val depositEl = form.getElementByTag("DEPOSIT_NORMAL") as? InputElement<Float>
                    val priceEl = form.getElementByTag("price") as? InputElement<Float>
                    when (it.r) {
                        0 -> {
                            depositEl?.setValue(0F)
                            depositEl?.disable(true)
                        }
                        99 -> {
                            depositEl?.disable(false)
                            depositEl?.reload()
                        }
                        else -> {
                            depositEl?.disable(true)
                            val value = priceEl?.value as? Float
                            if (value != null) {
                                depositEl?.setValue(value * (it.r as Int).toFloat())
                            } else {
                                depositEl?.setValue(value)
                            }
                        }
                    }
                }
            }
            .setDisplayValue {
                "${(it.l as IdentifiableModel).description} / ${
                    when (it.r) {
                        99 -> "押自定义"
                        0 -> "无押金"
                        else -> "押${it.r}"
                    }
                }"
            }
            .setTitle("付款方式")
            .setValue(DoubleValue.fromLR(defaultCycle, 1))
        )

        // Rule.minFloat rejects values under 0.1 and empty input with separate messages.
        presetEls.add(InputElement.float("price").setHint("必填")
            .addRule(
                Rule.minFloat(
                    0.1f, "月租金必须大于0.1",
                    "请填写月租金"
                )
            )
            .setTitle("月租金（元）")
            .valueChange { priceEl ->
                val depositEl = form.getElementByTag("DEPOSIT_NORMAL") as? InputElement<Float>
                // Recomputes the deposit only for a multiplier choice (not 0 or 99), e.g. rent
                // 1500 with choice 3 gives 4500; clearing the rent clears the deposit.
                val payEl = form.getElementByTag("paymentCycle") as? DoublePickerElement<*, *>
                payEl?.let {
                    (it.value as DoubleValue<*, *>?)?.let { pv ->
                        if (pv.r != 0 && pv.r != 99) {
                            (priceEl.value as? Float)?.let {
                                depositEl?.setValue(it * (pv.r as Int).toFloat())
                            }
                            if (priceEl.value == null) {
                                depositEl?.setValue(null)
                            }
                        }
                    }
                }
            }
            .setValue(defaultRentPrice?.price.toFloat())
            .disable(disablePrice))


        // Starts at the default rent and locked, which matches the initial deposit choice of 1 set
        // on paymentCycle.
        presetEls.add(
            InputElement.float("DEPOSIT_NORMAL").setHint("选填")
                .setTitle("常规押金")
                .setValueToServer {
                    hashMapOf<String, Any?>().apply {
                        // Sent as a FeeItem built from the deposit type whose description matches
                        // the regular-deposit label; if no such type exists nothing is sent.
                        UserManager.depositList(false).find { it.description == "常规押金" }
                            ?.let { item ->
                                put(it.tag, FeeItem(0, item, it.value).server())
                            }
                    }
                }
                .setValue(defaultRentPrice?.price.toFloat())
                .disable(true)
        )


        val advanceList = UserManager.advanceList(true)
        val defaultListBean: PreferencesResponse.AdvanceListBean? = UserManager.getDefaultFlAdvance()
        // Day numbers 1..31; 0 is added or removed at the front as the left option changes, and
        // the list is edited in place.
        val rentAdvance = (1..31).toMutableList()
        presetEls.add(DoublePickerElement.createInstance<IdentifiableModel, Int>("advanceType", advanceList)
            .setRightData(rentAdvance)
            .setRightOptionToString {
                "$it${
                    if (defaultListBean?.id == 1 || defaultListBean?.id == 5)
                        "天收租"
                    else "号收租"
                }"
            }
            .onLeftSelected {
                // Only left id 1 offers day 0. Left ids 1 and 5 use one suffix and all others
                // another; the formatter is replaced here so the suffix follows the current left
                // choice instead of the default one used at setup.
                if (it.leftValue?.id == 1) {
                    if (!rentAdvance.contains(0))
                        rentAdvance.add(0, 0)
                } else if (rentAdvance.contains(0))
                    rentAdvance.removeAt(0)
                it.setRightData(rentAdvance)
                it.setRightOptionToString { payType ->
                    "$payType${
                        if (it.leftValue?.id == 1 || it.leftValue?.id == 5)
                            "天收租"
                        else "号收租"
                    }"
                }
            }
            .setLeftOptionToString { it.description }
            .setValueToServer { el ->
                hashMapOf<String, Any?>().apply {
                    (el.value as DoubleValue<*, *>?)?.let {
                        // The advance type id goes under the element tag and the chosen day under
                        // "advance".
                        put(el.tag, (it.l as IdentifiableModel).id)
                        put("advance", it.r)
                    }
                }
            }
            .setDisplayValue {
                val l = (it.l as IdentifiableModel)
                "${l.description}${it.r}${
                    if (l.id == 1 || l.id == 5)
                        "天收租"
                    else "号收租"
                }"
            }
            .setNoValueDisplayText("请选择")
            .addRule(Rule.required("请填写支付时间"))
            .setTitle("支付时间")
            .setValue(DoubleValue.fromLR(defaultListBean, defaultListBean?.advance))
        )

        // The regular deposit has its own input above, so it is excluded here; the section is
        // added only when other deposit types exist.
        val depositList = UserManager.depositList(true).filter {
            it.description != "常规押金"
        }
        if (depositList.isNotEmpty()) {
            presetEls.add(TxtElement.lightTitle("押金"))
            presetEls.add(AddElement.createElement("depositCon", {
                // Each added row gets tag "deposit_" plus the index passed in, and starts on the
                // first deposit type with no amount, so ConventDepositRule sees an empty amount
                // until the user fills it.
                FeeItemElement.createElement("deposit_$it")
                    .setHint("必填").setOptions(depositList)
                    .setValue(if (depositList.isNotEmpty()) FeeItem(
                        0,
                        depositList[0],
                        null
                    ) else null)
                    .addRule(
                        ConventDepositRule()
                    )
            }, null).onClick {
                // Adding a row shows the swipe-to-delete hint, once per install.
                showTipAtFirstAdd()
            })
        }
        presetEls.add(TxtElement.lightTitle("加收费用"))
        val addFeeList = UserManager.addFeeList(true)
        val payTypes = UserManager.feeOnCycleList(true)
        presetEls.add(AddElement.createElement("feeCon", {
            // Rows default to the first fee type and a CycleModel with id 13 and no amount; with
            // no fee types the row starts empty.
            FeeOnElement.createElement("feeCon_$it", true).setLeftOption(addFeeList)
                .setRightOption(payTypes)
                .setHint("必填")
                .setValue(if (addFeeList.isNotEmpty()) FeeCon(
                    addFeeList[0],
                    CycleModel(13, "随租金付"),
                    null
                ) else null)
                .addRule(
                    FeeConRule()
                )
        }, {
            it as FeeOnElement
        }
        ).onClick {
            showTipAtFirstAdd()
        })

        // 添加已付金额选择项目
        val canShowPayHead =
            UserManager.hasPermission("BILLFM_FK") && (contractActionEnum == ContractActionEnum.ACTION_CREATE || contractActionEnum == ContractActionEnum.ACTION_RESET)

        // Needs the BILLFM_FK permission and a create or reset action.
        if (canShowPayHead) {
            presetEls.add(TxtElement.lightTitle("已付金额"))
            // Option 3 is the default; while it is selected, hidePay keeps receType, paid and
            // proofImages hidden.
            presetEls.add(PickerElement.createInstance<Int>("paidType")
                .setOptions(arrayListOf(3, 1))
                .setOptionToString { if (it == 1) "按总额填写" else "按账单勾选" }
                .setValue(3)
                .setTitle("类型"))

            val pays = UserManager.receTypeList(true)
            // Default payment method: the user's default, else the one whose description matches
            // the given label, else the first option, else none.
            var payItem = UserManager.getDefaultRaceType(true)
            payItem = payItem ?: pays.find { it.description == "其他" }
            presetEls.add(hidePay(PickerElement.createInstance<IdentifiableModel>("receType").setOptions(pays)
                .setOptionToString { (it.description) }
                .setTitle("支付方式")
                .setValue(payItem ?: pays.elementAtOrNull(0))
                .setValueToServer {
                    hashMapOf(it.tag to it.value?.id)
                }))

            presetEls.add(hidePay(InputElement.float("paid").setHint("选填"))
                .setTitle("已付金额"))

            presetEls.add(hidePay(ImageSelectorElement("proofImages")).setTitle("凭证"))

        }
        presetEls.add(DividerElement.gap())
        // Sends the employee's employeeId under "sginUserId".
        presetEls.add(EmployeeElement("sginUserId").setValue(UserManager.getDefaultEmployee())
            .setNoValueDisplayText("请选择")
            .setValueToServer { hashMapOf(it.tag to it.value?.employeeId) }
            .setTitle("签约人"))


        // Defaults to the current time when the form is built.
        presetEls.add(DatePickerElement.createInstance("actSginTime").setNoValueDisplayText("请选择")
            .setTitle("签约时间").setValue(Date()))

        // tagNameIds and tagNames are parallel lists: option 10 -> indexOf 2 -> the third name.
        val tagNameIds = arrayListOf<Int>(1, 5, 10, 15)
        val tagNames = arrayListOf<String>("新签", "续租", "转租", "换房")
        presetEls.add(PickerElement.createInstance<Int>("tagId").setOptions(tagNameIds)
            .setOptionToString {
                tagNames[tagNameIds.indexOf(it)]
            }
            .setValue(tagNameIds[0])
            .setTitle("合同类型"))

        presetEls.add(ImageSelectorElement("contractImages").setTitle("合同附件"))

        presetEls.add(
            InputElement.text("contractNum").setHint("选填")
                .setTitle("合同编号")
        )
        presetEls.add(DividerElement.gap())
        presetEls.add(TextAreaElement.createInstance("remark")
            .setHint("备注（选填）")
            .setTitle("合同备注"))
        presetEls.add(DividerElement.gap())
        // Replaces every element of the form at once with the built list.
        form.replaceElements(presetEls.toList())
    }

    /**
     * Registers a hide predicate that depends on "paidType" and is true while its value is 3;
     * returns the same element so calls can keep chaining.
     */
    private fun hidePay(element: Element<*>): Element<*> {
        element.hidden({
            (it.getElementByTag("paidType") as? PickerElement<*>)?.value == 3
        }, "paidType")
        return element
    }


    /**
     * The flag is set before the message, so the hint is shown only once even if showMsg fails.
     */
    private fun showTipAtFirstAdd() {
        if (!shareFirstAddKEY) {
            shareFirstAddKEY = true
            showMsg("左滑可删除")
        }
    }

    /**
     * Parses one JSON field into a RentPrice and returns it only when enable is true. Malformed
     * JSON, or a null result from null input that makes price.enable throw, is caught and yields
     * null.
     */
    private fun getRentPrice(rentPriceValue: String?): RentPrice? {
        try {
            val price = Gson().fromJson(rentPriceValue, RentPrice::class.java)
            if (price.enable) {
                return price
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * If the current credential was auth-bound, name and credential are cleared so authenticated
     * data is not left editable; both are then unlocked and redrawn, and the header found by tag
     * "基本信息" shows its right side again.
     */
    private fun setAuthInfoEditable(form: Form) {
        val firstNameEl = form.getElementByTag("firstName") as? InputElement<String>
        val credentialEl = form.getElementByTag("ELEMENT_CREDENTIALS") as? PushElement<CredentialValue>
        val v = credentialEl?.value as? CredentialValue
        val credential = v ?: CredentialValue()
        if (credential.isAuth) {
            firstNameEl?.setValue(null)
            credentialEl?.setValue(CredentialValue())
        }
        firstNameEl?.disable(false)
        firstNameEl?.reload()
        credentialEl?.setEditable(true)
        credentialEl?.reload()
        (form.getElementByTag("基本信息") as? CommonBothHeader)?.let {
            it.setRightShow(true)
            it.reload()
        }
    }

    /**
     * OCR识别结果
     */
    protected fun onOcrResult(outputInfo: OcrResult) {
        // Fills the name, then builds a fresh credential from the OCR id number and images.
        val firstNameEl = (form.getElementByTag("firstName") as? InputElement<String>)
        val credentialEl = (form.getElementByTag("ELEMENT_CREDENTIALS") as? PushElement<CredentialValue>)
        firstNameEl?.setValue(outputInfo.name)
        val credential = CredentialValue()
        credential.idNum = outputInfo.idNum
        // Birthday and gender both come from StringUtils.getBirAgeSex on the id number; gender is
        // 1 for "F" and 0 otherwise.
        credential.birthday =
            StringUtils.getBirAgeSex(credential.idNum)["birthday"]?.toString()?.toDate()

        credential.certifsImages = outputInfo.images.map {
            FaradayMedia.from(it)
        }
        credential.gender =
            if (StringUtils.getBirAgeSex(credential.idNum)["gender"] == "F") 1 else 0
        // The id card type is the one stored under key 1.
        credential.idcardTypeData = IdCardTypeData.findByKey(1)
        // The credentials page opens only when the element exists; putParcelable requires the
        // element to be Parcelable, so the cast fails at runtime for any other element type.
        if (credentialEl != null) {
            credentialEl.setValue(credential)
            val bundle = Bundle().also {
                it.putParcelable("pushElement", credentialEl as Parcelable)
            }
            baseMyFragment.start(CredentialsFragment.newInstance(bundle))
        }
    }

    companion object {
        /**
         * The only way to build the form: each call makes a new instance and fills the given Form.
         */
        fun create(data: DataBag, name: String? = null, phone: String? = null) {
            CreateContractForm(data).create(name, phone)
        }

        /**
         * authBinding 1 marks an auth-bound flatmate. The existing credential is kept and only
         * isAuth updated; when auth-bound, name and credential are filled from the flatmate and
         * locked and the header's right side is hidden. When not auth-bound the fields are
         * unlocked but their values are kept.
         */
        fun setAuthInfo(form: Form, flatmate: FlatmateResponse) {
            // 是认证信息
            val auth = flatmate.authBinding == 1
            val firstNameEl = form.getElementByTag("firstName") as? InputElement<String>
            val credentialEl = form.getElementByTag("ELEMENT_CREDENTIALS") as? PushElement<CredentialValue>
            val head =
                (form.getElementByTag("基本信息") as? CommonBothHeader)


            val credential =
                (credentialEl?.value as? CredentialValue) ?: CredentialValue()
            credential.isAuth = auth
            if (auth) {
                firstNameEl?.setValue(flatmate.firstName)
                credential.setAuth(flatmate)
            }
            credentialEl?.setValue(credential)
            firstNameEl?.disable(auth)
            firstNameEl?.reload()
            credentialEl?.setEditable(auth.not())
            credentialEl?.reload()

            head?.setRightShow(auth.not())
            head?.reload()
        }
    }
}
