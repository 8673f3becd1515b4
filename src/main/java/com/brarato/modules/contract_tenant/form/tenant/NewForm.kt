/*
 * Builds the form for creating a new tenant contract and writes every edit back into the contract
 * state the base form holds: params, info for the contract and mate for the tenant. The init block
 * runs prepareData before create, so elements start from the seeded values. create then adds
 * elements to list in display order and hands them to form.replaceElements in one call. Elements
 * never hold each other: a handler finds a sibling with form.getElementByTag and a safe cast, then
 * resets its rules, titles or options when the signing method, channel, rent type or SMS choice
 * changes. Sub-screens started with push write back into info or mate only when they return
 * RESULT_OK with data.
 */
package com.brarato.modules.contract_tenant.form.tenant

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.activity.DeliveryCreateActivity
import com.brarato.modules.contract_tenant.activity.EmergencyEditActivity
import com.brarato.modules.contract_tenant.activity.MatesActivity
import com.brarato.modules.contract_tenant.activity.MoreActivity
import com.brarato.modules.contract_tenant.activity.MorePersonInfoActivity
import com.brarato.modules.contract_tenant.activity.SignInfoActivity
import com.brarato.modules.contract_tenant.activity.XianyuRuleActivity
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
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TipElement
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Date

/**
 * Concrete form for a new contract; the state it edits comes from BaseContractForm, and it
 * overrides the seeding step, the extra validation hook and the next-step decision.
 */
class NewForm(context: BaseActivity, form: Form, data: ContractBag, callback: ContractCallback) : BaseContractForm(context, form, data, callback) {

    /**
     * Copies routing ids from the incoming bag into params and info, records the current employee
     * as signer, and pre-fills tenant name and phone for the elements built afterwards.
     */
    override fun prepareData() {
        params.action = data.action
        info.houseId = data.houseId
        info.roomId = data.roomId
        info.bizType = data.bizType
        info.buildingId = data.buildingId
        info.sginUserId = UserCache.employeeId
        // Rent-included fee ids are seeded from stored preferences, keeping only entries that are
        // both shown and marked isHobby.
        info.rentContainFee = ContractPrefs().getContainFees().filter { it.isShow && it.isHobby }.map { it.id } as ArrayList<Int>
        mate.firstName = data.fullName
        mate.mobilePhone = data.mobilePhone
    }

    private fun create() {
        // The tip appears when effectiveDays is positive or specialCityFlag is 1; a null fish
        // counts as 0 for both, so no tip is added.
        if (data.fish?.effectiveDays ?: 0 > 0 || data.fish?.specialCityFlag ?: 0 == 1)
            list.add(fishTip())

        // Only a channel of type 15 is treated as the promotion; with none, promotion is null and
        // discount falls back to 0.
        val promotion = data.channels?.firstOrNull {
            it.channelType == 15
        }
        val discount = promotion?.discount ?: 0
        list.add(PromotionElement("address").setDesc(promotion).setTitle(data.addressFull))
        // The promotion header is always added, but a gap follows it only when the discount is
        // zero.
        if (discount == 0) {
            list.add(DividerElement.gap())
        }
        list.add(contractMedia())
        // 渠道合约
        data.channels?.let {
            // The channel picker exists only when the bag carries a channel list, so every lookup
            // of the channelType tag has to tolerate its absence.
            list.add(channel(it))
        }

        list.add(ESealTipElement(isOnline(), data.company, data.companyAuthed))
        list.add(sendMsg())

        // Hidden whenever isOnline() is false, with the predicate registered against the preing
        // tag of the signing-method switcher.
        list.add(DividerElement.gap().hidden({ !isOnline() }, "preing"))

        list.add(phone())
        list.add(ocrIdCard())
        list.add(InputElement.text("firstName")
                .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
                .onTapTip { onTapUserTip("承租人提示", it, false) }
                .setHint("请输入")
                .setTitle("承租人姓名")
                .setValue(mate.firstName)
                .valueChange {
                    mate.firstName = it.value as String?
                }
                .setRequiredTitle(true)
                .addRule(Rule.required("请输入承租人姓名")))

        list.add(idNum())
        list.add(idCardType())
        list.add(morePersonalInfo())
        list.add(AuthTipElement(data.company, isOnline(), isIdType()))
        // contractDuration adds its element to list itself instead of returning it, so it still
        // lands between the auth tip and the rent-type picker.
        contractDuration()

        list.add(payType())
        list.add(payCycle(data.price))
        list.add(payAmount(data.price, true))
        list.add(deposit())
        list.add(addFees())

        list.add(DividerElement.gap())
        list.add(customPay())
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

        list.add(InputElement.text("contractNum")
                .setHint("选填")
                .valueChange {
                    info.contractNum = it.value as String?
                }
                .setTitle("合同编号"))

        list.add(tenantSrc())

        list.add(DividerElement.bottom())
        // Everything built above is handed to the form in this single call; the list order is the
        // screen order.
        form.replaceElements(list)
    }

    /**
     * prepareData must run first because element defaults, such as the name and phone fields, read
     * the mate and info values it sets.
     */
    init {
        prepareData()
        create()
    }

    /**
     * Builds the tip shown above the form; text and colours depend on data.fish and the title
     * comes from data.fishTip.
     */
    private fun fishTip(): Element<*> {
        return TipElement("").setTextSize(12f)
                .setDrawableStart(R.drawable.ic_xianyu_small)
                .setTextColor(when {
                    // Text is dark for specialCityFlag 1 and white in every other case, since both
                    // remaining branches give white.
                    data.fish?.specialCityFlag == 1 -> R.color.fontDark
                    data.fish?.effectiveDays ?: 0 > 0 -> {
                        R.color.white
                    }
                    else -> {
                        R.color.white
                    }
                })
                .setBackgroundColor(when {
                    // Background is bg_origin for flag 1, alert when effectiveDays is exactly 0,
                    // and bg_blue otherwise, including when fish is null.
                    data.fish?.specialCityFlag == 1 -> R.color.bg_origin
                    data.fish?.effectiveDays == 0 -> {
                        R.color.alert
                    }
                    else -> {
                        R.color.bg_blue
                    }
                })
                .setTitle(data.fishTip).onClick {
                    // Tapping opens the rule screen only when specialCityFlag is exactly 0; flag 1
                    // or a null fish leaves the tip inert. checkStatus and effectiveDays are
                    // passed, each defaulting to 0.
                    if (data.fish?.specialCityFlag == 0)
                        context.push(Intent(context, XianyuRuleActivity::class.java).fillArgs(
                                "checkStatus" to (data.fish?.checkStatus ?: 0),
                                "effectiveDays" to (data.fish?.effectiveDays ?: 0)), null)
                }
    }

    /**
     * The switcher holds (id, label) pairs, 3 for paper and 1 for electronic, and the selected id
     * becomes params.contractType.
     */
    private fun contractMedia(): Element<*> {
        val paper = Pair(3, "纸质合同")
        val electron = Pair(1, "电子合同")
        //如果用户只有纸质合约权限那么就使用纸质合约
        val paperPermission = hasPermission("FMCONINFO_A")
        val electPermission = hasPermission("FMCONINFO_AO")
        // When defaultPaper is true the electronic option is selected: electronic starts selected
        // when electronic permission is held or paper permission is missing. Example: paper true
        // and electronic false gives false || !true = false, so paper starts selected.
        val defaultPaper = electPermission || !paperPermission

        return SwitcherElement<Pair<Int, String>>("preing")
                .setOptions(paper, electron)
                .setOptionToString {
                    it.second
                }
                .onSwitch {
                    // A switch is allowed only toward an option whose permission the user holds;
                    // any other value is refused.
                    when (it) {
                        paper -> paperPermission
                        electron -> electPermission
                        else -> false
                    }
                }
                .valueChange {
                    // A null selection maps to contract type 1; the id-photo rule is rebuilt for
                    // the new type.
                    params.contractType = (it.value as Pair<Int, String>?)?.first ?: 1
                    setIdPhotoRule()
                    (form.getElementByTag("sendMsg") as? CheckElement)?.setValue(true)
                    // Each change of signing method re-checks the SMS box and sets sendMsg to 1
                    // together, so the checkbox and info agree after every switch.
                    info.sendMsg = 1
                    changeAuthTip()
                    accountAuthTip()
                    // The callback runs last, after rules and tips already reflect the new type.
                    callback.onTypeChange(isOnline())
                }
                .setValue(if (defaultPaper) electron else paper)
                .setTitle("签约方式")
                .setDecoration(false)
    }

    /**
     * Starts on the first channel, or on null for an empty list.
     */
    private fun channel(channels: List<ChannelResponse>): Element<*> {
        return ChannelElement("channelType", channels)
                .setValue(channels.firstOrNull())
                .valueChange {
                    // A null selection stores channelType 0.
                    info.channelType = (it.value as ChannelResponse?)?.channelType ?: 0
                    // All follow-up updates use hasChannel: with a channel, hasNextStep turns
                    // false, the id type locks, the fee element and cycle options switch to
                    // channel mode.
                    callback.onNextStepChange(hasNextStep())
                    IdTypeElement.get(form)?.lock(hasChannel())
                    (form.getElementByTag("feeItems") as? CostElement)?.setChannel(hasChannel())
                    payCycleElement?.setLeftData(prefs.getCycleOptions(hasChannel()))
                    // With a channel the rent type is forced to 1, the value for which the
                    // payment-cycle picker is visible.
                    if (hasChannel()) {
                        (form.getElementByTag("rentType") as? Element<Int>)?.setValue(1)
                    }
                }.hidden({ !isOnline() }, "preing")
    }

    /**
     * Checked by default and visible only while isOnline() is false.
     */
    private fun sendMsg(): Element<*> {
        return CheckElement("sendMsg").setValue(true)
                .setTitle("短信通知租客完成合同绑定")
                .valueChange {
                    // Checked stores 1; unchecked or null stores 0. Phone and id rules are then
                    // rebuilt so both are mandatory only while SMS is on.
                    info.sendMsg = if (it.value == true) 1 else 0
                    setPhoneRule()
                    setIdNumRule()
                }.hidden({ isOnline() }, "preing")
                .setDecoration(false)
    }

    /**
     * Starts from the phone seeded in prepareData and mirrors each edit into mate.mobilePhone.
     */
    private fun phone(): PhoneElement {
        return PhoneElement().apply {
            setValueAndCheckBinding(mate.mobilePhone)
            onValueChange {
                mate.mobilePhone = it
            }
            onAuth {
                // Tenant fields are locked only when authBinding is exactly 1; null or any other
                // value keeps them editable.
                mate.setAuthInfo(it)
                setTenantInfoEnable(it.authBinding == null || it.authBinding != 1)
            }
            // Reactivation always re-enables the tenant fields.
            onReactivate { setTenantInfoEnable(true) }
        }
    }

    private fun ocrIdCard(): Element<*> {
        // The second flag is true only for billType 5. A scan fills name, id number and address,
        // forces id type 1 and replaces the images with a new list; gender changes only when the
        // scan has one.
        return OcrElement(false, info.billType == 5).onScan {
            (form.getElementByTag("firstName") as? InputElement<String>)
                    ?.setValue(it.name)
            mate.idNumAddress = it.address
            it.gender?.let { gender ->
                mate.gender = gender
            }
            idNumElement?.setValue(it.idNum)
            IdTypeElement.get(form)?.setValue(1)
            mate.certifsImages = it.images.toMutableList()
        }
    }

    private fun idCardType(): Element<*> = IdTypeElement().valueChange {
        // A null selection counts as type 1; the soft keyboard is enabled only for types other
        // than 1, and the auth tip is refreshed.
        mate.idNumType = (it.value as Int?) ?: 1
        idNumElement?.enableShowSoftInput(if (mate.idNumType == 1) false else true)
        changeAuthTip()
    }

    private fun idNum(): InputIdCardElement {
        // The id-type flag is taken once at construction: true only when the type is 1.
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setTitle("证件号码")
            setHint("请输入")
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            onTapTip { onTapUserTip("承租人提示", it, false) }
            valueChange {
                // Each edit stores the raw text and also hands it to parseIdNum.
                mate.idNum = it.value as String?
                parseIdNum(it.value as String?)
            }
            // At build time the required marker follows isOnline() while the required rule is
            // added regardless; setIdNumRule later resets both from sendMsg.
            setRequiredTitle(isOnline())
            addRule(Rule.required("请填写证件号"))
        }
    }

    /**
     * Looked up by tag on every access, so it is null whenever no element tagged idNum is in the
     * form.
     */
    private val idNumElement: InputIdCardElement?
        get() = form.getElementByTag("idNum") as? InputIdCardElement

    private fun setIdNumRule() {
        // Returns quietly when the id field is absent. Rules are cleared first, so repeated
        // toggles do not stack required rules.
        val element = idNumElement ?: return
        element.removeRule()
        element.setRequiredTitle(info.sendMsg == 1)
        if (info.sendMsg == 1)
            element.addRule(Rule.required("请填写证件号"))
        element.reload()
    }

    private fun morePersonalInfo(): Element<*> {
        return ActionElement("morePersonalInfo")
                .action {
                    editMorePersonalInfo()
                }
                .setColor(R.color.fontDark, R.color.fontLight)
                .setValue("证件照/其他个人信息")
                .setTitle("更多信息")
                .setDecoration(false).apply {
                    // The requirement is decided once at build time; setIdPhotoRule keeps it
                    // current when the contract type changes.
                    if (isIdPhotoRequired()) {
                        setRequiredTitle(true)
                        addRule(Rule.required("请上传证件照"))
                    }
                }
    }

    /**
     * Sends the current tenant object to the detail screen and, on success, replaces mate
     * wholesale; handlers that read mate later see the returned object.
     */
    private fun editMorePersonalInfo() {
        val intent = Intent(context, MorePersonInfoActivity::class.java)
        intent.putExtra("isIdPhotoRequired", isIdPhotoRequired())
        intent.putExtra("FlatMateInfo", mate)
        context.push(intent) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                mate = result.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    private fun contractDuration() {
        // The range starts today with no end date. The end is locked only for non-super users when
        // prefs report the duration as locked.
        list.add(ContractRangeElement(prefs.getRentDuration())
                .setEndDisable(!UserManager.isSuperPermission && prefs.isRentDurationLocked())
                .valueChange {

                    // Start and end are compared as formatted strings, so only a real change
                    // clears yearSubCon and calls updateStaged. Each half is checked separately,
                    // so changing both calls updateStaged twice.
                    it.value?.startDate?.let { start ->
                        if (start.format() != info.rentStart) {
                            info.rentStart = start.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }

                    it.value?.endDate?.let { end ->
                        if (end.format() != info.conRentEnd) {
                            info.conRentEnd = end.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }

                }.setValue(DoubleDate(Date(), null)))
    }

    private fun payType(): Element<*> {
        // Options are the raw ints 1 and 2, shown as numbers, with 1 as default; the picker is
        // disabled while a channel is chosen.
        val optionListComponent = arrayOf(1, 2)
        return PickerElement.createInstance<Int>("rentType")
                .setOptions(optionListComponent.toList())
                .setOptionToString {
                    it.toString()
                }
                .valueChange {
                    // A null selection stores 1. The price title and the fee element's short-term
                    // flag follow isLongTerm, and the deposit is refilled only when 1 is picked.
                    info.rentType = (it.value as Int?) ?: 1
                    setPriceTitle()
                    (form.getElementByTag("feeItems") as? CostElement)?.setShortTerm(!isLongTerm())
                    if ((it.value as Int?) == 1)
                        fillDeposit()
                }.setValue(optionListComponent[0]).setTitle("出租时长")
                .disable({ hasChannel() }, "channelType").setDecoration(true)
    }

    private fun payCycle(price: PriceResponse?): Element<*> {
        // The default pairs ContractPrefs.defCycle with the first deposit entry marked isHobby, if
        // any; the picker is visible only while rentType is 1.
        val depositList = prefs.getDepositList()
        // Left column starts with the no-channel cycle options; the channel handler swaps them.
        // Picking a left entry reloads the full deposit list on the right.
        return DoublePickerElement.createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>("paymentCycle", prefs.getCycleOptions(false))
                .setRightData(depositList)
                .setLeftOptionToString {
                    it.name
                }.setRightOptionToString {
                    it.name
                }
                .onLeftSelected {
                    it.setRightData(prefs.getDepositList())
                }
                .valueChange {
                    // Missing halves store cycle 1 and deposit 0; price is filled before deposit.
                    // With no right entry the label uses depositType: 0 shows the no-deposit text,
                    // 2 shows the deposit prefix then 2.
                    info.paymentCycle = it.value?.l?.id ?: 1
                    info.depositType = it.value?.r?.id ?: 0
                    fillPrice(price)
                    fillDeposit()
                }
                .setDisplayValue {
                    "${it?.l?.name}${it?.r?.name ?: if (info.depositType == 0) "无押金" else
                        "押${info.depositType}"
                    }"
                }.setValue(DoubleValue.fromLR(ContractPrefs.defCycle, depositList.firstOrNull { it.isHobby }))
                .setTitle("付款方式").hidden({ info.rentType != 1 }, "rentType").setDecoration(true)
    }

    /**
     * Same tag lookup as idNumElement; the channel handler uses it to swap the left options.
     */
    private val payCycleElement: DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>?
        get() = form.getElementByTag("paymentCycle") as? DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>

    private fun addFees(): Element<*> {
        // Fee rows start from the prefs defaults; the channel and short-term flags are pushed in
        // later by other handlers.
        return CostElement("feeItems").setValue(prefs.getDefaultFees()).setTitle("其他费用").setDecoration(false)
    }

    private fun payDate(): Element<*> {
        val advanceOptions = prefs.getAdvanceOptions()
        // Left id 1 is the per-day mode and allows 0; every other mode offers 1..31.
        // onLeftSelected rebuilds the right list when the left side changes.
        val defAdvance = ContractPrefs.defAdvance
        // 按天收租时可选 0 天
        val asList = if (defAdvance?.id == 1) {
            (0..31).toList()
        } else {
            (1..31).toList()
        }
        // Label is description, then the day value (1 if absent), then a day-count suffix for id 1
        // or a day-of-month suffix otherwise. Starts from defAdvance with its advance value and is
        // required.
        return DoublePickerElement.createInstance<PreferencesResponse.AdvanceListBean, Int>("advanceType", advanceOptions)
                .setLeftOptionToString {
                    it.description
                }.setRightData(
                        asList
                ).setRightOptionToString {
                    it.toString()
                }
                .onLeftSelected { it.setRightData((if (it.leftValue?.id == 1) 0..31 else 1..31).toList()) }
                .valueChange {
                    // Null halves store 0 for both advanceType and advance.
                    info.advanceType = it.value?.l?.id ?: 0
                    info.advance = it.value?.r ?: 0
                }.setNoValueDisplayText("请选择").setDisplayValue {
                    "${it.l?.description}${it.r
                            ?: 1}${if (it.l?.id == 1) "天收租" else "号收租"}"
                }.setValue(DoubleValue.fromLR(defAdvance, defAdvance?.advance))
                .setTitle("支付时间").setRequiredTitle(true)
                .addRule(Rule.required("请选择支付时间"))
                .setDecoration(false)
    }

    private fun property(): Element<*> {
        return ActionElement("property")
                .action {
                    editProperty()
                }
                .setHint("房间物品/水电煤读数")
                .setTitle("物业交割")
                .setDecoration(false)
    }

    private fun editProperty() {
        // Passes the action and the whole contract; on success info is replaced by the returned
        // object.
        val action: Int = params.action

        context.push(Intent(context, DeliveryCreateActivity::class.java)
                .fillArgs("action" to action, "data" to info)) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                info = result.getSerializableExtra("data") as ContractInfo
            }
        }
    }

    private fun more(): Element<*> {
        return ActionElement("more")
                .action {
                    editMore()
                }
                .setHint("租金包含费用/合同扫描件/合同备注等")
                .setTitle("更多")
                .setDecoration(false)
    }

    private fun editMore() {
        // Same pattern under the ContractInfo key: the returned object replaces info entirely.
        context.push(Intent(context, MoreActivity::class.java)
                .fillArgs("ContractInfo" to info)) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                info = result.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    private fun emergencyContact(): Element<*> {
        return ActionElement("emergency")
                .setHint("无")
                .action {
                    editEmergency(it)
                }
                .setTitle("紧急联系人")
                .setDecoration(false)
    }

    private fun editEmergency(element: ActionElement) {
        // The list is created first so the clear and add calls in the result handler actually run.
        if (this.mate.contact == null) {
            this.mate.contact = ArrayList()
        }

        // Only the first contact is sent to the editor.
        context.push(Intent(context, EmergencyEditActivity::class.java)
                .fillArgs("emergency" to this.mate.contact?.firstOrNull())) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK) {
                this.mate.contact?.clear()
                if (result != null) {
                    val contact = result.getSerializableExtra("emergency") as Emergency
                    this.mate.contact?.add(contact)
                    element.setValue("${contact.contactName1}-${contact.contactMobile1}")
                } else
                    element.setValue("")
            }
        }
    }

    private fun mates(): Element<*> {
        // The label reads one person until the co-resident screen has returned.
        return ActionElement("mates").action {
            editMates(it)
        }.setTitle("入住人")
                .setValue("1人")
    }

    private fun editMates(element: ActionElement) {
        // Sends the tenant and the current contract type.
        MatesActivity.start(context, this.mate, params.contractType) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                // checkInType defaults to 1 when the result lacks it.
                this.mate.checkInType = result.getIntExtra("checkInType", 1)
                val gson = Gson()
                val json = result.getString("FmSign")
                // An empty FmSign string yields an empty list; otherwise Gson parses the JSON
                // array into ArrayList<FmSign> through GsonType.
                val elements: ArrayList<FmSign> = if (json.isEmpty()) {
                    ArrayList()
                } else {
                    gson.fromJson(json, GsonType(ArrayList::class.java, arrayOf<Type>(FmSign::class.java)))
                }

                this.mate.fmSignList = elements
                // Headcount is sign entries plus checkInType, e.g. 2 entries with checkInType 1
                // shows 3.
                element.setValue("${elements.size + this.mate.checkInType}人")
            }
        }
    }

    private fun signInfo(): Element<*> {
        return ActionElement("")
                .action {
                    editSignInfo()
                }
                .setHint("签约人/签约时间/合同类型")
                .setTitle("签约信息")
    }

    private fun editSignInfo() {
        // Same replace-on-success pattern as editMore, under the ContractInfo key.
        context.push(Intent(context, SignInfoActivity::class.java)
                .fillArgs("ContractInfo" to info)) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                info = result.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }


    private fun tenantSrc(): Element<*> {
        // This local list shadows the form's element list and holds renter sources only.
        val list = UserManager.renterSource()
        val firstOrNull = list.firstOrNull()
        // Origin is seeded before the picker exists: the first source's siId, or 0 when there are
        // none.
        mate.origin = if (firstOrNull == null) {
            0
        } else {
            firstOrNull.siId
        }
        return PickerElement.createInstance<Feature>("")
                .setOptions(list)
                .setOptionToString {
                    it.siName
                }
                .valueChange {
                    // A null selection stores 0.
                    mate.origin = it.value?.siId ?: 0
                }.setValue(firstOrNull)
                .setTitle("租客来源").setDecoration(false)
    }

    private fun setPriceTitle() {
        // Titles the element tagged price as monthly rent for long-term and total rent otherwise,
        // then reloads it; skipped when absent.
        val title = if (isLongTerm()) "月租金(元)" else "总租金(元)"
        (form.getElementByTag("price") as? InputElement)?.apply {
            setTitle(title)
            reload()
        }
    }

    private fun setPhoneRule() {
        // Rules are cleared, the required rule comes back only with SMS on, and the format rule is
        // always re-added after it.
        PhoneElement.get(form)?.apply {
            val requiredTitle = info.sendMsg == 1
            removeRule()
            setRequiredTitle(requiredTitle)
            if (requiredTitle) {
                addRule(Rule.required("请填写手机号"))
            }
            addRule(Rule.phone("请输入有效的手机号", true))
            reload()
        }
    }

    private fun setIdPhotoRule() {
        (form.getElementByTag("morePersonalInfo") as? ActionElement)?.apply {
            if (isIdPhotoRequired()) {
                setRequiredTitle(true)
                addRule(Rule.required("请上传证件照"))
            } else {
                setRequiredTitle(false)
                removeRule()
            }
        }?.reload()
    }

    /**
     * Extra validation is delegated to checkIdAdditional.
     */
    override fun additionalCheck(): Boolean {
        return checkIdAdditional()
    }

    /**
     * A next step exists only when no channel is selected.
     */
    override fun hasNextStep(): Boolean {
        return !hasChannel()
    }


}
