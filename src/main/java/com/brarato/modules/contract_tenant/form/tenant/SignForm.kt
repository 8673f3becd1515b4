/*
 * Builds the tenant contract signing form and keeps its values written back into the contract
 * being signed. prepareData pulls the contract out of data.contract, stores it in params, takes
 * info (the contract) and mate (the flatmate) from it and seeds online-contract defaults; create
 * then assembles the ordered element list and hands it to form.replaceElements. Each element's
 * value-change callback writes into params, info or mate, and many of them look up sibling
 * elements by tag ("preing", "sendMsg", "rentType", "idNum", "feeItems", "paymentCycle") to change
 * their rules, titles, options or lock state. Sub-screens opened through context.push return a
 * serializable that replaces info or mate, or updates mate's contacts and co-signers.
 */
package com.brarato.modules.contract_tenant.form.tenant

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.format
import com.brarato.ext.formatNum
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.activity.DeliveryCreateActivity
import com.brarato.modules.contract_tenant.activity.EmergencyEditActivity
import com.brarato.modules.contract_tenant.activity.MatesActivity
import com.brarato.modules.contract_tenant.activity.MoreActivity
import com.brarato.modules.contract_tenant.activity.MorePersonInfoActivity
import com.brarato.modules.contract_tenant.activity.SignInfoActivity
import com.brarato.modules.contract_tenant.bean.ContractBag
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.Emergency
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.element.AuthTipElement
import com.brarato.modules.contract_tenant.element.ChannelElement
import com.brarato.modules.contract_tenant.element.CheckElement
import com.brarato.modules.contract_tenant.element.ContractRangeElement
import com.brarato.modules.contract_tenant.element.CostElement
import com.brarato.modules.contract_tenant.element.ESealTipElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.contract_tenant.element.PromotionElement
import com.brarato.modules.contract_tenant.model.ContractCallback
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TxtElement
import java.lang.reflect.Type
import java.util.Date

class SignForm(context: BaseActivity, form: Form, data: ContractBag, callback: ContractCallback) :
    BaseContractForm(context, form, data, callback) {
    /**
     * prepareData must run before create, because every element builder reads info, mate or params
     * for its initial value.
     */
    init {
        prepareData()
        create()
    }

    override fun prepareData() {
        // With no contract in the bag, prepareData returns before params, info or mate are
        // assigned.
        val bean = data.contract ?: return
        params = bean
        params.action = data.action
        info = params.contract
        mate = params.flatmate
        // Type 1 is the online contract in contractMedia's pairs, so the signing-method switcher
        // starts on online when the user holds that permission.
        params.contractType = 1
        info.contractType = 1
        info.sendMsg = 0
        info.scattType = 0
        // The signer defaults to the logged-in employee, and the actual signing time to today as a
        // yyyy-MM-dd string.
        info.sginUserId = UserCache.employeeId
        info.actSginTime = Date().format(
            "yyyy-MM-dd"
        )
        // Rent-included fees start as the ids of the contain-fees that are both shown and marked
        // isHobby, copied into a new ArrayList.
        info.rentContainFee =
            ArrayList(ContractPrefs().getContainFees().filter { it.isShow && it.isHobby }
                .map { it.id })
    }

    private fun create() {
        val beans = data.channels
        // channel type 15 carries the promotion shown at the top
        val promotion = beans?.firstOrNull { it.channelType == 15 }
        // discount is 0 both when no channel has type 15 and when that channel has no discount.
        val discount = promotion?.discount ?: 0
        list.add(
            PromotionElement("address").setDesc(promotion)
                .setTitle(info.addressFull)
        )
        // The gap only goes in when there is no discount, so a discounted promotion sits directly
        // above the signing-method switcher.
        if (discount == 0) {
            list.add(DividerElement.gap())
        }
        list.add(contractMedia())
        // The channel picker is only added when the channel list is non-null; an empty list still
        // adds it.
        beans?.let { list.add(channel(it)) }
        list.add(ESealTipElement(isOnline(), data.company, data.companyAuthed))

        list.add(sendMsg())
        // This gap is hidden in paper mode, and its visibility is tied to the "preing" switcher
        // tag.
        list.add(DividerElement.gap().hidden({ !isOnline() }, "preing"))

        list.add(phone())
        list.add(ocrIdCard())

        // The "firstName" tag is what ocrIdCard uses to fill in the scanned name; the field is
        // read-only once the phone's user is real-name bound (authBinding 1).
        list.add(
            InputElement.text("firstName")
                .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
                .onTapTip { onTapUserTip("承租人提示", it) }
                .onValueChange { mate.firstName = it }.setExcludeEnable(true)
                .setValue(mate.firstName).setTitle("承租人姓名")
                .setRequiredTitle(true).disable(mate.authBinding == 1)
                .addRule(Rule.required("请输入承租人姓名"))
        )
        list.add(idNum())
        list.add(idCardType())
        list.add(morePersonalInfo())
        list.add(AuthTipElement(data.company, isOnline(), isIdType()))

        // contractDuration adds its element to list itself instead of returning it.
        contractDuration()
        list.add(payType())
        list.add(payCycle(data.price))
        list.add(payAmount(data.price))
        list.add(deposit())
        list.add(addFees())
        list.add(DividerElement.gap())
        list.add(customPay())
        list.add(TxtElement.lightTitle("已收金额"))
        list.add(TextElement.disable("已收款类型", "已收定金"))
        // Shows the amount already paid, falling back to "0.00" when info.paid is null.
        list.add(
            TextElement.disable(
                "总额",
                info.paid?.formatNum() ?: "0.00"
            ).setDecoration(false)
        )
        list.add(DividerElement.gap())
        list.add(payDate())
        list.add(DividerElement.gap())
        list.add(property())
        list.add(DividerElement.gap())
        list.add(more())
        list.add(DividerElement.gap())
        list.add(mates())
        list.add(emergencyContact())
        list.add(DividerElement.gap())
        list.add(signInfo())
        list.add(
            InputElement.text("contractNum")
                .onValueChange { info.contractNum = it }
                .setValue(info.contractNum)
                .setTitle("合同编号")
        )
        list.add(tenantSrc())
        list.add(DividerElement.bottom())
        form.replaceElements(list)
    }

    /**
     * Builds the paper/online switcher; the first number of each pair is the contract type code it
     * represents (3 paper, 1 online).
     */
    private fun contractMedia(): Element<*> {
        val paperType = 3 to "纸质合同"
        val onlineType = 1 to "电子合同"
        val hasPaperPermission = hasPermission("FMCONINFO_A")
        val hasOnlinePermission = hasPermission("FMCONINFO_AO")
        // The initial option follows info.contractType but falls back to the other medium when the
        // user lacks permission for it, e.g. type 1 without FMCONINFO_AO starts on paper; any
        // other type starts on online.
        val beforeValue = when (info.contractType) {
            1 -> if (hasOnlinePermission) onlineType else paperType
            3 -> if (hasPaperPermission) paperType else onlineType
            else -> onlineType
        }
        return SwitcherElement<Pair<Int, String>>("preing")
            .setOptions(paperType, onlineType)
            .setOptionToString { it.second }
            .onSwitch { target ->
                when (target) {
                    // onSwitch returns whether the switch is allowed, so a user without the
                    // permission for the target medium cannot switch to it.
                    paperType -> hasPaperPermission
                    onlineType -> hasOnlinePermission
                    else -> true
                }
            }
            .valueChange {
                val bean = it.value as? Pair<Int, String>
                // Writes the chosen code into params.contractType, defaulting to 1 when the value
                // is not a pair.
                params.contractType = bean?.first ?: 1
                // Switching medium re-derives the id-photo requirement, ticks the SMS checkbox
                // again and sets sendMsg to 1, refreshes both tips and tells the callback which
                // mode is now active.
                setIdPhotoRule()
                (form.getElementByTag("sendMsg") as? CheckElement)?.setValue(true)
                info.sendMsg = 1
                changeAuthTip()
                accountAuthTip()
                callback.onTypeChange(isOnline())
            }
            .setValue(beforeValue).setTitle("签约方式")
            .setDecoration(false)
    }

    /**
     * Channel picker for online contracts; its initial value is the channel matching
     * info.channelType, else the first channel.
     */
    private fun channel(beans: List<ChannelResponse>): Element<*> {
        return ChannelElement("channelType", beans)
            .setValue(beans.firstOrNull { it.channelType == info.channelType }
                ?: beans.firstOrNull())
            .valueChange {
                val bean = it.value as? ChannelResponse
                // A null selection stores channel type 0.
                info.channelType = bean?.channelType ?: 0
                // Picking a channel also disables the next step (hasNextStep is !hasChannel),
                // locks the id-type picker, switches the fee and payment-cycle options to their
                // channel variants, and forces the rental term to 1 (long-term).
                callback.onNextStepChange(hasNextStep())
                IdTypeElement.get(form)?.lock(hasChannel())
                costElement?.setChannel(hasChannel())
                payCycleElement?.setLeftData(prefs.getCycleOptions(hasChannel()))
                if (hasChannel()) {
                    (form.getElementByTag("rentType") as? Element<Int>)?.setValue(1)
                }
            }
            .hidden({ !isOnline() }, "preing")
    }

    /**
     * SMS checkbox, shown only in paper mode, the reverse of the channel picker.
     */
    private fun sendMsg(): Element<*> {
        return CheckElement("sendMsg")
            .setValue(true).setTitle("短信通知租客完成合同绑定")
            .valueChange {
                // Stores 1 when ticked and 0 otherwise, then rebuilds the id-number and phone
                // requirements, which both depend on sendMsg.
                info.sendMsg = if (it.value == true) 1 else 0
                setIdNumRule()
                setPhoneRule()
            }
            .hidden({ isOnline() }, "preing").setDecoration(false)
    }

    private fun phone(): PhoneElement {
        return PhoneElement().apply {
            // Sets the stored phone and runs the element's binding check for that number.
            setValueAndCheckBinding(mate.mobilePhone)
            onValueChange {
                mate.mobilePhone = it
            }
            // When the number belongs to an authenticated user, their auth info is copied into
            // mate and the tenant fields are locked if authBinding is 1; onReactivate unlocks them
            // again.
            onAuth {
                mate.setAuthInfo(it)
                setTenantInfoEnable(it.authBinding != 1)
            }
            onReactivate {
                setTenantInfoEnable(true)
            }
        }
    }

    private fun ocrIdCard(): Element<*> {
        // Passes whether the tenant is already bound and whether the bill type is 5.
        return OcrElement(mate.authBinding == 1, info.billType == 5).onScan {
            (form.getElementByTag("firstName") as? InputElement<String>)?.setValue(it.name)
            mate.idNumAddress = it.address
            // A scan without a gender keeps the gender already stored.
            if (null != it.gender) {
                mate.gender = it.gender
            }
            idNumElement?.setValue(it.idNum)
            // A scanned card always sets the id type to 1.
            IdTypeElement.get(form)?.setValue(1)
            // Replaces the stored certificate images with a mutable copy of the scanned ones.
            mate.certifsImages = it.images.toMutableList()
        }
    }

    private fun idCardType(): Element<*> {
        // The id-type picker is locked when the tenant is bound or a channel is selected, matching
        // the lock that channel() applies later.
        return IdTypeElement(mate.idNumType)
            .disable(mate.authBinding == 1 || hasChannel())
            .valueChange {
                // A null value falls back to type 1; the system soft keyboard is only enabled for
                // types other than 1.
                mate.idNumType = it.value as? Int ?: 1
                idNumElement?.enableShowSoftInput(mate.idNumType != 1)
                changeAuthTip()
            }
    }

    private fun idNum(): InputIdCardElement {
        // The second argument is true only for id type 1.
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setTitle("证件号码")
            setValue(mate.idNum)
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            onTapTip { onTapUserTip("承租人提示", it) }
            onValueChange {
                mate.idNum = it
                // Every edit is stored in mate.idNum and then passed to parseIdNum.
                parseIdNum(it)
            }
            setExcludeEnable(true)
            disable(mate.authBinding == 1)
            // The title marks the field required only in online mode, but the required rule is
            // added in both modes until setIdNumRule replaces it.
            setRequiredTitle(isOnline())
            addRule(Rule.required("请填写证件号"))
        }
    }

    /**
     * Looks the element up by tag on each access, so it only resolves once the list has been
     * placed in the form.
     */
    private val idNumElement: InputIdCardElement?
        get() = form.getElementByTag("idNum") as? InputIdCardElement

    private fun setIdNumRule() {
        idNumElement?.apply {
            // All rules are cleared first, so the required rule comes back only while sendMsg is
            // 1, and reload redraws the title and rule.
            removeRule()
            setRequiredTitle(info.sendMsg == 1)
            if (info.sendMsg == 1) {
                addRule(Rule.required("请填写证件号"))
            }
            reload()
        }
    }

    private fun morePersonalInfo(): Element<*> {
        return ActionElement("morePersonalInfo")
            .action { editMorePersonalInfo() }.setColor(R.color.fontDark, R.color.fontLight)
            .setValue("证件照/其他个人信息")
            .setTitle("更多信息").setDecoration(false)
            .apply {
                // The required title and rule are only set here when the photo is required at
                // build time; setIdPhotoRule updates them after a medium switch.
                if (isIdPhotoRequired()) {
                    setRequiredTitle(true)
                    addRule(Rule.required("请上传证件照"))
                }
            }
    }

    private fun editMorePersonalInfo() {
        val intent = Intent(context, MorePersonInfoActivity::class.java)
        intent.putExtra("isIdPhotoRequired", isIdPhotoRequired())
        intent.putExtra("FlatMateInfo", mate)
        context.push(intent) { code, result ->
            if (code == Activity.RESULT_OK && null != result) {
                // The returned FlatMateInfo replaces mate as a whole; callbacks that read mate
                // through the property then write into the new object.
                mate = result.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    private fun contractDuration() {
        // The end date stays editable for super-permission users or when the rent duration is not
        // locked in prefs.
        val isAllow =
            UserManager.isSuperPermission || !prefs.isRentDurationLocked()
        list.add(
            ContractRangeElement(prefs.getRentDuration())
                .setEndDisable(!isAllow)
                .valueChange {
                    (it.value as? DoubleDate)?.startDate?.format()?.let { date ->
                        if (date != info.rentStart) {
                            info.rentStart = date
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                    (it.value as? DoubleDate)?.endDate?.format()?.let { date ->
                        if (date != info.conRentEnd) {
                            info.conRentEnd = date
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                }
                .setValue(
                    DoubleDate(
                        info.rentStart?.toDate() ?: Date(), info.conRentEnd?.toDate()
                    )
                )
        )
    }

    private fun payType(): Element<*> {
        // Option 1 is long-term and 2 short-term.
        val options = listOf(1, 2)
        return PickerElement.createInstance<Int>("rentType")
            .setOptions(options)
            .setOptionToString { if (it == 1) "长租" else "短租" }
            .valueChange {
                // A non-Int value falls back to 1; the price title and the fee element's
                // short-term flag follow the new term.
                info.rentType = it.value as? Int ?: 1
                setPriceTitle()
                costElement?.setShortTerm(!isLongTerm())
                // The deposit is only refilled when long-term is chosen.
                if (it.value as? Int == 1) {
                    fillDeposit()
                }
            }
            .setValue(info.rentType)
            .setTitle("出租时长").setDecoration(true)
    }

    private fun payCycle(price: PriceResponse?): Element<*> {
        val depositList = prefs.getDepositList()
        val cycleList = prefs.getCycleOptions(false)
        val cycle = prefs.findPayCycle(info.paymentCycle)
        // An unknown deposit type still gets a bean carrying only its id, so the picker can
        // display it.
        val deposit = depositList.firstOrNull { it.id == info.depositType }
            ?: PreferencesResponse.HobbyBean().apply { id = info.depositType }
        // the first value change comes from the initial setValue and must not refill price or deposit
        var isInit = true
        return DoublePickerElement.createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>("paymentCycle", cycleList)
            .setRightData(depositList)
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected { it.setRightData(prefs.getDepositList()) }
            .valueChange {
                val bean =
                    it.value as? DoubleValue<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>
                // Null sides fall back to cycle 1 and deposit 0.
                info.paymentCycle = bean?.l?.id ?: 1
                info.depositType = bean?.r?.id ?: 0
                if (!isInit) {
                    fillPrice(price)
                    fillDeposit()
                } else isInit = false
            }.setDisplayValue {
                // When no deposit bean is selected, the text comes from depositType: 0 shows no
                // deposit, 99 custom deposit, any other n shows "押n", e.g. 2 gives "押2".
                it?.l?.name + (it?.r?.name ?: when (info.depositType) {
                    0 -> "无押金"
                    99 -> "押金自定义"
                    else -> "押${info.depositType}"
                })
            }.setValue(
                DoubleValue.fromLR(
                    cycle, deposit
                )
            ).setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType").setDecoration(true)
    }

    /**
     * Typed with BaseBean on the right so channel() can swap the cycle options through it.
     */
    private val payCycleElement: DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>?
        get() = form.getElementByTag("paymentCycle") as? DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>

    private fun addFees(): Element<*> {
        return CostElement("feeItems")
            .setValue(prefs.getDefaultFees()).setTitle("其他费用")
            .setDecoration(false)
    }

    private val costElement: CostElement?
        get() = form.getElementByTag("feeItems") as? CostElement

    private fun payDate(): Element<*> {
        // Advance type id 1 counts days, allowing 0..31 labelled with 天; any other type is a day
        // of the month, 1..31 labelled with 号.
        val advanceBeans = prefs.getAdvanceOptions()
        val advance = prefs.findAdvanceType(info.advanceType)
        val dayOptions = if (advance?.id == 1) 0..31 else 1..31
        // leftId is captured by the right-column label lambda and updated whenever the left side
        // changes, so labels and ranges follow the current advance type.
        var leftId = advance?.id
        return DoublePickerElement.createInstance<PreferencesResponse.AdvanceListBean, Int>(
            "advanceType", advanceBeans
        ).setLeftOptionToString { it.description }
            .setRightData(dayOptions.toList())
            .setRightOptionToString { day -> if (leftId == 1) "${day}天" else "${day}号" }
            .onLeftSelected {
                leftId = it.leftValue?.id
                it.setRightData((if (leftId == 1) 0..31 else 1..31).toList())
            }
            .valueChange {
                val value = it.value as? DoubleValue<PreferencesResponse.AdvanceListBean, Int>
                // Missing parts store 0.
                info.advanceType = value?.l?.id ?: 0
                info.advance = value?.r ?: 0
            }.setNoValueDisplayText("请选择")
            .setDisplayValue {
                "${it.l.description}${it.r}${if (it.l.id == 1) "天收租" else "号收租"}"
            }.setValue(
                DoubleValue.fromLR(
                    advance, info.advance
                )
            ).setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    private fun property(): Element<*> {
        return ActionElement("property")
            .action { editProperty() }.setHint("房间物品/水电煤读数")
            .setTitle("物业交割").setDecoration(false)
    }

    private fun editProperty() {
        val intent =
            Intent(context, DeliveryCreateActivity::class.java).fillArgs(
                "action" to params.action,
                "data" to info
            )
        context.push(intent) { code, result ->
            if (code == Activity.RESULT_OK && null != result) {
                // The returned ContractInfo replaces info as a whole.
                info = result.getSerializableExtra("data") as ContractInfo
            }
        }
    }

    private fun more(): Element<*> {
        return ActionElement("more")
            .action { editMore() }.setHint("租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多").setDecoration(false)
    }

    private fun editMore() {
        val intent =
            Intent(context, MoreActivity::class.java).fillArgs("ContractInfo" to info)
        context.push(intent) { code, result ->
            if (code == Activity.RESULT_OK && null != result) {
                // The returned ContractInfo replaces info as a whole.
                info = result.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    private fun emergencyContact(): Element<*> {
        val emergency = mate.contact?.firstOrNull()
        // Shows "name-mobile" from the first contact; with no contact the value is null and the
        // hint "无" shows.
        val emergencyValue = if (emergency != null) "${emergency.contactName1}-${emergency.contactMobile1}" else null
        return ActionElement("emergency").setHint("无")
            .action { editEmergency(it) }
            .setValue(emergencyValue)
            .setTitle("紧急联系人").setDecoration(false)
    }

    private fun editEmergency(element: ActionElement) {
        // Makes sure the contact list exists so the result can be added to it.
        if (null == mate.contact) mate.contact = ArrayList()
        val intent = Intent(context, EmergencyEditActivity::class.java).fillArgs(
            "emergency" to mate.contact?.firstOrNull()
        )
        context.push(intent) { code, result ->
            if (code == Activity.RESULT_OK) {
                // On RESULT_OK the list is always cleared: a returned contact becomes the only
                // entry, and a result with no data removes the contact and clears the displayed
                // text.
                mate.contact?.clear()
                if (null != result) {
                    val emergency = result.getSerializableExtra("emergency") as Emergency
                    mate.contact?.add(emergency)
                    element.setValue("${emergency.contactName1}-${emergency.contactMobile1}")
                } else {
                    element.setValue("")
                }
            }
        }
    }

    private fun mates(): Element<*> {
        // The count is co-signers plus checkInType, e.g. 2 co-signers with checkInType 1 shows
        // "3人".
        val content = "${(mate.fmSignList?.size ?: 0) + mate.checkInType}人"
        return ActionElement("mates").action { editMates(it) }
            .setTitle("入住人")
            .setValue(content)
    }

    private fun editMates(element: ActionElement) {
        MatesActivity.start(
            context,
            mate,
            info.contractType
        ) { code, result ->
            if (code == Activity.RESULT_OK && null != result) {
                // checkInType falls back to 1 when the extra is missing.
                mate.checkInType = result.getIntExtra("checkInType", 1)
                val gson = Gson()
                val json = result.getString("FmSign")
                // An empty JSON string gives an empty list; otherwise it is parsed as
                // ArrayList<FmSign> through a GsonType parameterized type so the elements come
                // back as FmSign.
                val data = if (json.isEmpty()) {
                    ArrayList()
                } else {
                    gson.fromJson<ArrayList<FmSign>>(
                        json,
                        GsonType(ArrayList::class.java, arrayOf<Type>(FmSign::class.java))
                    )
                }
                mate.fmSignList = data
                // The displayed count uses the same co-signers plus checkInType formula as
                // mates().
                val content = "${data.size + mate.checkInType}人"
                element.setValue(content)
            }
        }
    }

    private fun signInfo(): Element<*> {
        return ActionElement("")
            .action { editSignInfo() }.setHint("签约人/签约时间/合同类型")
            .setTitle("签约信息")
    }

    private fun editSignInfo() {
        val intent =
            Intent(context, SignInfoActivity::class.java).fillArgs("ContractInfo" to info)
        context.push(intent) { code, result ->
            if (code == Activity.RESULT_OK && null != result) {
                // The returned ContractInfo replaces info as a whole.
                info = result.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    private fun tenantSrc(): Element<*> {
        val beans =
            UserManager.renterSource().toMutableList()
        val siId = mate.origin
        // keep the tenant's current source selectable even if it is not in the user's list
        if (beans.none { it.siId == siId }) {
            UserManager.preference?.appRenterSource?.firstOrNull { it.siId == siId }?.let {
                beans.add(it)
            }
        }
        return PickerElement.createInstance<Feature>("")
            .setOptions(beans)
            .setOptionToString { it.siName }
            .valueChange {
                val bean = it.value as? Feature
                // A null selection stores source 1; the initial value is the current source or the
                // first option.
                mate.origin = bean?.siId ?: 1
            }
            .setValue(beans.firstOrNull { it.siId == siId } ?: beans.firstOrNull())
            .setTitle("租客来源").setDecoration(false)
    }

    private fun setPriceTitle() {
        // Long-term rent is titled as monthly rent, short-term as total rent.
        val title =
            if (isLongTerm()) "月租金(元)" else "总租金(元)"
        val element = form.getElementByTag("price") as? InputElement
        element?.setTitle(title)
        element?.reload()
    }

    private fun setPhoneRule() {
        val element = form.getElementByTag("mobilePhone") as? InputElement<String>
        // The required rule follows sendMsg, but the phone-format rule is added back after every
        // clear.
        val required = info.sendMsg == 1
        element?.removeRule()
        element?.setRequiredTitle(required)
        if (required) element?.addRule(Rule.required("请填写手机号"))
        element?.addRule(Rule.phone("请输入有效的手机号", true))
        element?.reload()
    }

    private fun setIdPhotoRule() {
        val element = form.getElementByTag("morePersonalInfo") as? ActionElement
        // Required when isIdPhotoRequired is true; otherwise the required title and all rules are
        // removed.
        if (isIdPhotoRequired()) {
            element?.setRequiredTitle(true)
            element?.addRule(Rule.required("请上传证件照"))
        } else {
            element?.setRequiredTitle(false)
            element?.removeRule()
        }
        element?.reload()
    }

    override fun additionalCheck(): Boolean {
        // The extra submit check is the id check shared through the base class.
        return checkIdAdditional()
    }

    override fun hasNextStep(): Boolean {
        // The next step is only offered when no channel is selected.
        return !hasChannel()
    }
}
