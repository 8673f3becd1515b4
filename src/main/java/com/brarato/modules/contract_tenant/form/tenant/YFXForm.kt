/*
 * Builds the tenant contract form. On construction it takes the contract, its info and the
 * flatmate out of the bag and stamps the signer and sign date. It then appends a fixed sequence of
 * elements and hands the whole list to the form in one replaceElements call. Each element writes
 * its edits straight into info or mate through its change callback, so those two objects hold the
 * live state. Rows that depend on each other find their peers by tag when a change happens, and
 * action rows replace info, mate or contacts with what a sub-screen returns on RESULT_OK.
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
import com.brarato.ext.format
import com.brarato.ext.formatNum
import com.brarato.ext.push
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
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
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.Emergency
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.element.AuthTipElement
import com.brarato.modules.contract_tenant.element.ChannelElement
import com.brarato.modules.contract_tenant.element.ContractRangeElement
import com.brarato.modules.contract_tenant.element.CostElement
import com.brarato.modules.contract_tenant.element.ESealTipElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.element.PromotionElement
import com.brarato.modules.contract_tenant.model.ContractCallback
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.service.entity.response.PreferencesResponse.AdvanceListBean
import com.brarato.service.entity.response.PreferencesResponse.CycleListBean
import com.brarato.service.entity.response.PreferencesResponse.HobbyBean
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TxtElement
import java.util.ArrayList
import java.util.Date

class YFXForm(
    context: BaseActivity,
    form: Form,
    data: ContractBag,
    callback: ContractCallback
) : BaseContractForm(context, form, data, callback) {

    /**
     * prepareData must run before create, because every builder in create reads params, info and
     * mate.
     */
    init {
        prepareData()
        create()
    }

    override fun prepareData() {
        // With no contract in the bag this returns at once, so params, info and mate are not
        // assigned here and the stamps below are skipped.
        val contract: ContractParam = data.contract ?: return
        this.params = contract
        this.info = params.contract
        this.mate = params.flatmate
        info.sginUserId = UserCache.employeeId
        // Sign date is always today as yyyy-MM-dd, overwriting any date the contract already had.
        info.actSginTime = Date().format("yyyy-MM-dd")
        // Preselects rent-included fees. Only entries both shown and marked hobby are kept, and
        // their ids are copied into a fresh ArrayList.
        info.rentContainFee = ContractPrefs().getContainFees().filter { it.isShow && it.isHobby }.map { it.id }.let { ArrayList(it) }
    }

    private fun create() {
        val channels = data.channels
        // The channel with type 15 supplies the header's description and a discount. When that
        // channel is absent or its discount is 0, a divider gap follows the header. Otherwise no
        // gap is added.
        val recruitChannel = channels?.find { it.channelType == 15 }
        val recruitPercent = recruitChannel?.discount ?: 0

        list.add(
            PromotionElement("address").setDesc(recruitChannel).setTitle(info.addressFull)
        )
        if (recruitPercent == 0) {
            list.add(DividerElement.gap())
        }
        list.add(contractMedia())
        // The channel row is added only when the bag has a channel list. With null channels, later
        // lookups of the channelType tag find nothing.
        data.channels?.let { list.add(channel(it)) }
        list.add(ESealTipElement(isOnline(), data.company, data.companyAuthed))//是否授权电子章，不授权则显示提示
        list.add(DividerElement.gap().hidden({ !isOnline() }, "preing"))//隐藏渠道则隐藏分割线
        list.add(phone())
        list.add(ocrIdCard())
        list.add(
            InputElement.text("firstName").showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。").onTapTip { onTapUserTip("承租人提示", it) }
                .onValueChange { mate.firstName = it }.setExcludeEnable(true).setValue(mate.firstName).setTitle("承租人姓名")
                .setRequiredTitle(true).addRule(Rule.required("请输入承租人姓名"))
        )
        list.add(idNum())
        list.add(idCardType())
        list.add(morePersonalInfo())//证件照及其他个人信息
        list.add(AuthTipElement(data.company, isOnline(), isIdType()))
        // contractDuration appends its own element instead of returning one, so this call's
        // position fixes where the date range sits.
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
        // Paid total is info.paid formatted, or 0.00 when null. It is read once at build.
        list.add(TextElement.disable("总额", info.paid?.formatNum() ?: "0.00").setDecoration(false))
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
        list.add(InputElement.text("contractNum").onValueChange { info.contractNum = it }.setValue(info.contractNum).setTitle("合同编号"))
        list.add(tenantSrc())
        list.add(DividerElement.bottom())

        // The by-tag getters further down query form rather than list, so they see these elements
        // only through this call.
        form.replaceElements(list)
    }

    /** 合同媒介 */
    private fun contractMedia(): Element<*> {
        // Signing medium is fixed to option 1 (电子合同) and disabled. Its tag preing is the key that
        // the channel row and the divider above pass to hidden.
        return SwitcherElement<Pair<Int, String>>("preing")
            .setOptions(
                Pair(3, "纸质合同"),
                Pair(1, "电子合同")
            )
            .setOptionToString { it.second }
            .setValue(Pair(1, "电子合同"))
            .setTitle("签约方式")
            .disable(true)
            .setDecoration(false)
    }

    /** 推广渠道 */
    private fun channel(channels: List<ChannelResponse>): Element<*> {
        // The initial pick is the channel whose type equals info.channelType, else the first
        // channel, or null when the list is empty.
        return ChannelElement("channelType", channels)
            .setValue(channels.find {
                it.channelType == info.channelType
            } ?: channels.firstOrNull())
            .valueChange {
                // A null selection stores 0. The change then refreshes, in order: the next-step
                // flag, the id-type lock, the cost element's channel mode and the cycle options
                // for the current channel state. When a channel is set, rent type is forced to 1.
                info.channelType = it.value?.channelType ?: 0
                callback.onNextStepChange(hasNextStep())
                val element = IdTypeElement.get(form)
                element?.lock(hasChannel())
                costElement?.setChannel(hasChannel())
                payCycleElement?.setLeftData(prefs.getCycleOptions(hasChannel()))
                if (hasChannel()) {
                    val rentTypeElement = form.getElementByTag("rentType") as? Element<Int>
                    rentTypeElement?.setValue(1)
                }
            }
            .hidden({ !isOnline() }, "preing")
    }

    private fun phone(): Element<*> {
        return InputElement.phone("mobilePhone")
            .onValueChange { mate.mobilePhone = it }
            .setValue(mate.mobilePhone)
            .setTitle("手机号")
            .setRequiredTitle(true)
            .disable(true)
            .setDecoration(false)
    }

    private fun ocrIdCard(): Element<*> {
        // The OCR row gets two flags: whether the mate's authBinding is 1 and whether the
        // contract's billType is 5.
        return OcrElement(mate.authBinding == 1, info.billType == 5)
            .onScan {
                (form.getElementByTag("firstName") as? InputElement<String>)?.setValue(it.name)
                mate.idNumAddress = it.address
                if (it.gender != null) mate.gender = it.gender
                idNumElement?.setValue(it.idNum)
                IdTypeElement.get(form)?.setValue(1)
                mate.certifsImages = it.images.toMutableList()
            }
    }

    private fun idCardType(): Element<*> {
        // Locked when authBinding is 1 or a channel is set at build time. Later channel changes
        // relock it from the channel row's callback.
        return IdTypeElement(mate.idNumType)
            .disable(mate.authBinding == 1 || hasChannel())
            .valueChange {
                // A null type stores 1. The soft keyboard on the ID field is enabled only for
                // types other than 1, then the auth tip is refreshed.
                mate.idNumType = it.value ?: 1
                idNumElement?.enableShowSoftInput(mate.idNumType != 1)
                changeAuthTip()
            }
    }

    private fun idNum(): InputIdCardElement {
        // The second argument is true only when the id type is 1, and it is read once when the
        // element is built.
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setTitle("证件号码")
            setValue(mate.idNum)
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            onTapTip { onTapUserTip("承租人提示", it) }
            onValueChange {
                mate.idNum = it
                // Each edit is stored on mate first, then passed to parseIdNum.
                parseIdNum(it)
            }
            setExcludeEnable(true)
            addRule(Rule.required("请填写证件号"))
            setRequiredTitle(true)
        }
    }

    /**
     * Looked up on every access, so it is null whenever the form holds no element tagged idNum.
     */
    private val idNumElement: InputIdCardElement?
        get() = form.getElementByTag("idNum") as? InputIdCardElement

    private fun morePersonalInfo(): Element<*> {
        return ActionElement("morePersonalInfo")
            .action { editMorePersonalInfo() }
            .setColor(R.color.fontDark, R.color.fontLight)
            .setValue("证件照/其他个人信息")
            .setTitle("更多信息")
            .setDecoration(false)
            .apply {
                // The photo rule is decided once at build. A later change in isIdPhotoRequired
                // does not add or remove it.
                if (isIdPhotoRequired()) {
                    this.setRequiredTitle(true)
                    this.addRule(Rule.required("请上传证件照"))
                }
            }
    }

    private fun editMorePersonalInfo() {
        Intent(context, MorePersonInfoActivity::class.java).also {
            it.putExtra("isIdPhotoRequired", isIdPhotoRequired())
            it.putExtra("FlatMateInfo", mate)
            context.push(it) { code, intent ->
                if (code != Activity.RESULT_OK || intent == null) return@push
                // Only RESULT_OK with data swaps the mate reference for the returned object. A
                // cancel keeps the current mate.
                mate = intent.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    private fun contractDuration() {
        val rentDuration = prefs.getRentDuration()
        // Start defaults to now when the contract has none. The end stays null if the contract has
        // no end date.
        val startDate = info.rentStart?.toDate() ?: Date()
        val endDate = info.conRentEnd?.toDate()

        val value = DoubleDate(startDate, endDate)
        list.add(
            ContractRangeElement(rentDuration)
                .setEndDisable(!UserManager.isSuperPermission && prefs.isRentDurationLocked())
                .valueChange {
                    // Each side is compared as a formatted string, so an unchanged date does
                    // nothing. A real change stores it, clears yearSubCon and calls updateStaged,
                    // so changing both sides in one event calls updateStaged twice.
                    it.value?.startDate?.let { d ->
                        if (d.format() != info.rentStart) {
                            info.rentStart = d.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                    it.value?.endDate?.let { d ->
                        if (d.format() != info.conRentEnd) {
                            info.conRentEnd = d.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                }
                .setValue(value)
        )
    }

    private fun payType(): Element<*> {
        // Option 1 shows as 长租 and 2 as 短租, and a null value stores 1. A change retitles the price
        // field and sets the cost element's short-term mode. Only value 1 calls fillDeposit.
        return PickerElement.createInstance<Int>("rentType")
            .setOptions(listOf(1, 2))
            .setOptionToString { if (it == 1) "长租" else "短租" }
            .valueChange {
                info.rentType = it.value ?: 1
                setPriceTitle()
                costElement?.setShortTerm(!isLongTerm())
                if (it.value == 1) {
                    fillDeposit()
                }
            }
            .setValue(info.rentType)
            .setTitle("出租时长")
            .setDecoration(true)
    }

    private fun payCycle(price: PriceResponse?): Element<*> {
        val depositList = prefs.getDepositList()
        val cycles = prefs.getCycleOptions(false)
        val cycle = prefs.findPayCycle(info.paymentCycle)
        // When the stored depositType is not in the list, a new HobbyBean carrying just that id is
        // built, so the stored choice still becomes the initial value.
        val deposit = depositList.find { it.id == info.depositType } ?: PreferencesResponse.HobbyBean().apply { id = info.depositType }

        // isInit swallows the first valueChange: that call only stores the ids. Every later call
        // also refills price and deposit. The picker is hidden whenever rentType is not 1.
        var isInit = true
        return DoublePickerElement.createInstance<CycleListBean, HobbyBean>("paymentCycle", cycles)
            .setRightData(depositList)
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected {
                it.setRightData(prefs.getDepositList())
            }
            .valueChange {
                // A missing selection falls back to cycle id 1 and deposit id 0.
                info.paymentCycle =
                    if (it.value != null && it.value!!.l != null) (it.value!!.l as CycleListBean).id else 1
                info.depositType =
                    if (it.value != null && it.value!!.r != null) (it.value!!.r as HobbyBean).id else 0
                if (!isInit) {
                    fillPrice(price)
                    fillDeposit()
                } else isInit = false
            }
            .setDisplayValue {
                // The deposit label falls back on info.depositType: 0 and 99 have fixed labels,
                // and any other id is prefixed with 押, so 2 gives 押2.
                val cycleName = if (it != null && it.l != null) (it.l as CycleListBean).name else null
                val depositName = (if (it != null && it.r != null) (it.r as HobbyBean).name else null)
                    ?: when (info.depositType) {
                        0 -> "无押金"
                        99 -> "押金自定义"
                        else -> "押" + info.depositType
                    }
                cycleName + depositName
            }
            .setValue(DoubleValue.fromLR(cycle, deposit))
            .setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType")
            .setDecoration(true)
    }

    /**
     * The channel row uses this to swap in cycle options for the current channel state.
     */
    private val payCycleElement: DoublePickerElement<CycleListBean, BaseBean>?
        get() = form.getElementByTag("paymentCycle") as? DoublePickerElement<CycleListBean, BaseBean>

    private fun addFees(): Element<*> {
        // Starts with the default fees from prefs. The channel and rent-type callbacks reconfigure
        // it later through costElement.
        return CostElement("feeItems")
            .setValue(prefs.getDefaultFees())
            .setTitle("其他费用")
            .setDecoration(false)
    }

    private val costElement: CostElement? get() = form.getElementByTag("feeItems") as? CostElement

    private fun payDate(): Element<*> {
        val payDateList = prefs.getAdvanceOptions()
        val defaultPayDate = ContractPrefs.defAdvance
        // advanceType and advance are overwritten from the default advance entry at build, falling
        // back to 1 and 0.
        info.advanceType = defaultPayDate?.id ?: 1
        info.advance = defaultPayDate?.advance ?: 0

        // The day range depends on the unit: type 1 offers 0..30, other types 1..30. rightUnitId
        // follows the left pick, so right labels end in 天 for type 1 and 号 otherwise.
        val ruleDayRange = if (info.advanceType == 1) 0..30 else 1..30
        var rightUnitId = defaultPayDate?.id
        return DoublePickerElement.createInstance<AdvanceListBean, Int>("advanceType", payDateList)
            .setLeftOptionToString { it.description }
            .setRightData(ruleDayRange.toList())
            .setRightOptionToString { if (rightUnitId == 1) "${it}天" else "${it}号" }
            .onLeftSelected {
                // 按所选收租方式刷新可选日期
                rightUnitId = it.leftValue?.id
                it.setRightData((if (rightUnitId == 1) 0..30 else 1..30).toList())
            }
            .valueChange {
                // A missing side stores 0.
                info.advanceType = it.value?.l?.id ?: 0
                info.advance = it.value?.r ?: 0
            }
            .setNoValueDisplayText("请选择")
            .setDisplayValue(::payDateDisplayValue)
            .setValue(DoubleValue.fromLR(defaultPayDate, info.advance))
            .setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    private fun payDateDisplayValue(value: DoubleValue<AdvanceListBean, Int>): String {
        // Example: description X, day 5 and id 1 give X5天收租, while id 2 gives X5号收租. A null day
        // prints as 1.
        return value.l?.description + (value.r ?: 1) + if (value.l?.id == 1) "天收租" else "号收租"
    }

    private fun property(): Element<*> {
        return ActionElement("property")
            .action { editProperty() }
            .setHint("房间物品/水电煤读数")
            .setTitle("物业交割")
            .setDecoration(false)
    }

    private fun editProperty() {
        // The whole info object is sent. On RESULT_OK with data, the returned copy replaces it.
        Intent(context, DeliveryCreateActivity::class.java).fillArgs(
            "action" to params.action,
            "data" to info
        ).also {
            context.push(it) { code, intent -> if (code == Activity.RESULT_OK && intent != null) info = intent.getSerializableExtra("data") as ContractInfo }
        }
    }

    private fun more(): Element<*> {
        return ActionElement("more")
            .action { editMore() }
            .setHint("租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多")
            .setDecoration(false)
    }

    private fun editMore() {
        Intent(context, MoreActivity::class.java).fillArgs("ContractInfo" to info).also {
            context.push(it) { code, intent -> if (code == Activity.RESULT_OK && intent != null) info = intent.getSerializableExtra("ContractInfo") as ContractInfo }
        }
    }

    private fun emergencyContact(): Element<*> {
        // Only the first contact is shown, as name-mobile. With no contact the value is null and
        // the hint shows.
        val contact = mate.contact?.firstOrNull()
        val value = if (contact != null) "${contact.contactName1}-${contact.contactMobile1}" else null
        val action = ActionElement("emergency")
            .setHint("无")
            .action { editEmergency(it) }
            .setValue(value)
            .setTitle("紧急联系人")
            .setDecoration(false)

        return action
    }

    internal fun editEmergency(
        element: ActionElement
    ) {
        // The list is created up front so the result callback can clear it and add to it.
        if (mate.contact == null) mate.contact = ArrayList()
        Intent(context, EmergencyEditActivity::class.java).fillArgs(
            "emergency" to mate.contact?.firstOrNull()
        ).also {
            context.push(it) { code, intent ->
                if (code != Activity.RESULT_OK) return@push
                // Any RESULT_OK clears the list. With data, the single returned contact becomes
                // the list and is shown. Without data, the contact is dropped and the row is
                // blanked.
                mate.contact?.clear()

                if (intent != null) {
                    val emergency = intent.getSerializableExtra("emergency") as Emergency
                    mate.contact?.add(emergency)
                    element.setValue("${emergency.contactName1}-${emergency.contactMobile1}")
                } else {
                    element.setValue("")
                }
            }
        }
    }

    private fun mates(): Element<*> {
        // The count is co-signers plus checkInType: two entries with checkInType 1 show 3人.
        val size = (mate.fmSignList?.size ?: 0) + mate.checkInType
        val action = ActionElement("mates")
            .action { editMates(it) }
            .setTitle("入住人")
            .setValue("${size}人")

        return action
    }

    internal fun editMates(
        element: ActionElement
    ) {
        MatesActivity.start(context, mate, info.contractType) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                // checkInType defaults to 1 when missing. An empty FmSign string gives an empty
                // list, otherwise Gson parses it as a list of FmSign.
                mate.checkInType = data.getIntExtra("checkInType", 1)
                val json = data.getString("FmSign")
                mate.fmSignList = if (json.isEmpty()) arrayListOf()
                else Gson().fromJson(json, GsonType(ArrayList::class.java, arrayOf(FmSign::class.java)))

                val size = mate.fmSignList?.size ?: 0
                element.setValue("${mate.checkInType + size}人")
            }
        }
    }

    private fun signInfo(): Element<*> {
        // Tagged with an empty string, the same tag as the source picker further down.
        return ActionElement("")
            .action { editSignInfo() }
            .setHint("签约人/签约时间/合同类型")
            .setTitle("签约信息")
    }

    private fun editSignInfo() {
        Intent(context, SignInfoActivity::class.java).fillArgs("ContractInfo" to info).also {
            context.push(it) { code, intent -> if (code == Activity.RESULT_OK && intent != null) info = intent.getSerializableExtra("ContractInfo") as ContractInfo }
        }
    }

    private fun tenantSrc(): Element<*> {
        // The source is the first preference entry named 寓分销. origin becomes its siId, or 0 when
        // there is none. The picker then holds only that entry, or no options, and stays disabled.
        val source = UserManager.preference.appRenterSource?.firstOrNull { it.siName == "寓分销" }
        mate.origin = if (source == null) 0 else source.siId
        return PickerElement.createInstance<Feature>("")
            .setOptions(if (source != null) listOf(source) else ArrayList())
            .setOptionToString { it.siName }
            .setValue(source)
            .setTitle("租客来源")
            .disable(true)
            .setDecoration(false)
    }

    private fun setPriceTitle() {
        // The title follows isLongTerm. The price element is found by tag, and both calls are
        // skipped when it is absent.
        val title = if (isLongTerm()) "月租金(元)" else "总租金(元)"
        val element = form.getElementByTag("price") as? InputElement
        element?.setTitle(title)
        element?.reload()
    }

    override fun additionalCheck(): Boolean {
        return checkIdAdditional()
    }

    override fun hasNextStep(): Boolean {
        // A next step exists only while no channel is set. The channel row pushes this value to
        // the callback on every change.
        return !hasChannel()
    }
}
