/*
 * Builds the form for re-signing a tenant contract. prepareData copies the bag's contract into
 * params, info and mate, and create then appends elements to list in display order and hands the
 * list to form.replaceElements. Each element's valueChange writes back into info or mate, and many
 * also adjust other elements they find through form.getElementByTag, so a tag used in a lookup
 * must match the tag given where that element is built. Rows that open other activities through
 * context.push replace info or mate with the returned serialized object on RESULT_OK. The required
 * rules for ID number, phone and ID photo are rebuilt whenever the sendMsg check or the contract
 * type changes.
 */
package com.brarato.modules.contract_tenant.form.tenant

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.format
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.toDate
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
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.ChannelResponse
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.SwitcherElement
import java.util.Date

/**
 * 重签合同
 */
class ResetForm(
    context: BaseActivity,
    form: Form,
    data: ContractBag,
    callback: ContractCallback
) : BaseContractForm(context, form, data, callback) {

    /**
     * prepareData must run before create, because every element builder reads info and mate when
     * it is created.
     */
    init {
        prepareData()
        create()
    }

    /**
     * 准备重签数据
     */
    override fun prepareData() {

        // If the bag carries no contract, nothing is copied, and create still runs with whatever
        // params, info and mate already hold.
        val contract = data.contract ?: return

        // info and mate are read from params after it is set, so all later writes from the form
        // land in the objects held by this contract.
        params = contract
        params.action = data.action
        info = params.contract
        mate = params.flatmate

        // Paid amount and scattType are reset to zero and proof images are emptied before any
        // element reads info.
        info.paid = 0f
        info.scattType = 0

        info.proofImages = emptyList()
    }

    private fun create() {
        // 促销
        val promotion = data.channels?.firstOrNull { it.channelType == 15 }
        val discount = promotion?.discount ?: 0
        list.add(
            PromotionElement("address")
                .setDesc(promotion)
                .setTitle(info.addressFull)
        )
        // 避免前面有推广缺少间隔
        if (discount == 0) list.add(DividerElement.gap())
        // 签约方式
        list.add(contractMedia())
        //中介渠道
        data.channels?.let { list.add(channel(it)) }
        // 电子合同品牌展示
        list.add(ESealTipElement(isOnline(), data.company, data.companyAuthed))
        // 短信通知租客
        list.add(sendMsg())
        //短信通知租客下方分割线
        list.add(DividerElement.gap().hidden({ !isOnline() }, "preing"))
        // 变更手机号码-手机号-编辑
        list.add(phone())
        //识别证件
        list.add(ocrIdCard())
        // 承租人姓名
        list.add(
            InputElement.text("firstName")
                .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
                .onTapTip { onTapUserTip("承租人提示", it) }
                .setHint("请输入")
                .setTitle("承租人姓名")
                .valueChange { mate.firstName = it.value }
                .setValue(mate.firstName)
                .setRequiredTitle(true)
                .disable(mate.authBinding == 1)
                .addRule(Rule.required("请输入承租人姓名"))
        )
        // 证件号码
        list.add(idNum())
        //证件类型
        list.add(idCardType())
        // 更多(个人信息/证件照片)
        list.add(morePersonalInfo())
        // 认证提示
        list.add(AuthTipElement(data.company, isOnline(), isIdType()))
        // 合同期限
        contractDuration()
        //出租时长
        list.add(payType())
        //付款方式
        list.add(payCycle(data.price))
        //租金
        list.add(payAmount(data.price))
        //押金
        list.add(deposit(false))
        //添加费用
        list.add(addFees())
        //自定义付款周期
        list.add(DividerElement.gap())
        // Each later section is preceded by its own gap divider, so the gap and section pairs must
        // be kept together when the order changes.
        list.add(customPay())
        //付款日
        list.add(DividerElement.gap())
        list.add(payDate())
        //物业交割
        list.add(DividerElement.gap())
        list.add(property())
        // 更多
        list.add(DividerElement.gap())
        list.add(more())
        // 入住人
        list.add(DividerElement.gap())
        list.add(mates())
        // 紧急联系人
        list.add(emergencyContact())
        //签约信息
        list.add(DividerElement.gap())
        list.add(signInfo())
        //合同编号
        list.add(
            InputElement.text("contractNum")
                .setHint("选填")
                .valueChange { info.contractNum = it.value }
                .setValue(info.contractNum)
                .setTitle("合同编号")
        )
        // 租客来源
        list.add(tenantSrc())

        // 底部分隔线
        list.add(DividerElement.bottom())

        // The elements become visible only here. Tag lookups such as idNumElement or costElement
        // return null until this call has run.
        form.replaceElements(list)
    }

    /**
     * 签约方式
     */
    private fun contractMedia(): Element<*> {

        // The pair values 3 and 1 are the contractType codes written back at valueChange. The
        // labels are paper contract and electronic contract.
        val paper = Pair(3, "纸质合同")
        val electricity = Pair(1, "电子合同")
        // Permission codes decide which contract media the user may pick, both for the initial
        // value and for later switches.
        val allowPaper = hasPermission("FMCONINFO_A")
        val allowElectricity = hasPermission("FMCONINFO_AO")
        // The stored type is kept only if the user has the matching permission. Otherwise the
        // other medium is shown. Example: contractType 3 without the paper permission shows
        // electronic. Any type other than 1 or 3 shows electronic.
        val value = when (info.contractType) {
            1 -> {
                if (allowElectricity) electricity else paper
            }
            3 -> {
                if (allowPaper) paper else electricity
            }
            else -> electricity
        }

        // onSwitch returns whether a switch to the tapped option is allowed, so a medium the user
        // lacks permission for cannot be chosen.
        return SwitcherElement<Pair<Int, String>>("preing")
            .setOptions(paper, electricity)
            .setOptionToString { it.second }
            .onSwitch { option ->
                // 只允许切换到有权限的签约方式
                when (option) {
                    paper -> allowPaper
                    electricity -> allowElectricity
                    else -> true
                }
            }
            .valueChange {
                // A null selection falls back to type 1.
                params.contractType = it.value?.first ?: 1
                setIdPhotoRule()
                (form.getElementByTag("sendMsg") as? CheckElement)?.setValue(true)
                // Switching media re-checks the sendMsg box and sets sendMsg to 1, then rebuilds
                // the ID photo rule and both auth tips before the callback learns the new online
                // state.
                info.sendMsg = 1
                changeAuthTip()
                accountAuthTip()

                callback.onTypeChange(isOnline())
            }
            .setValue(value)
            .setTitle("签约方式")
            .setDecoration(false)
    }

    /**
     * 中介渠道
     *
     * @param list 渠道列表
     */
    private fun channel(list: List<ChannelResponse>): Element<*> {

        // The stored channelType is preselected if it is in the list; otherwise the first entry is
        // used, and an empty list gives null.
        val value = list.firstOrNull { it.channelType == info.channelType } ?: list.firstOrNull()

        return ChannelElement("channelType", list)
            .setValue(value)
            .valueChange {
                // A cleared selection stores 0. Then the next-step state, the ID type lock, the
                // cost element and the pay cycle options are all refreshed from hasChannel().
                info.channelType = it.value?.channelType ?: 0
                callback.onNextStepChange(hasNextStep())
                IdTypeElement.get(form)?.lock(hasChannel())
                costElement?.setChannel(hasChannel())
                payCycleElement?.setLeftData(prefs.getCycleOptions(hasChannel()))
                // When a channel is selected, the rent-type picker is forced to 1, so the term
                // cannot stay short.
                if (hasChannel()) {
                    (form.getElementByTag("rentType") as? Element<Int>)?.setValue(1)
                }
            }
            .hidden({ !isOnline() }, "preing")
    }

    /**
     * 短信通知租客
     */
    private fun sendMsg(): Element<*> {
        // The box starts checked even if info.sendMsg held another value, and info.sendMsg is not
        // updated here at build time.
        return CheckElement("sendMsg")
            .setValue(true)
            .setTitle("短信通知租客完成合同绑定")
            .valueChange {
                // A checked box maps to 1 and anything else to 0. The ID number and phone rules
                // are then rebuilt, because whether each is required depends on this flag.
                info.sendMsg = if (it.value == true) 1 else 0
                setIdNumRule()
                setPhoneRule()
            }
            .hidden({ isOnline() }, "preing")
            .setDecoration(false)
    }

    //phone
    private fun phone(): PhoneElement {
        // The initial number is set together with its binding check, and each edit is written back
        // to mate.mobilePhone.
        val phone = PhoneElement()
        phone.setValueAndCheckBinding(mate.mobilePhone)
        phone.onValueChange { mate.mobilePhone = it }
        // An auth result is stored on mate, and the tenant fields are locked only when authBinding
        // is 1.
        phone.onAuth {
            mate.setAuthInfo(it)
            setTenantInfoEnable(it.authBinding != 1)
        }
        // Reactivation always unlocks the tenant fields again.
        phone.onReactivate { setTenantInfoEnable(true) }
        return phone
    }

    /**
     * 识别证件
     */
    private fun ocrIdCard(): Element<*> {
        // The OCR element is given two flags: whether the tenant is auth-bound (authBinding 1),
        // and whether billType is 5.
        return OcrElement(
            mate.authBinding == 1,
            info.billType == 5
        ).onScan {
                (form.getElementByTag("firstName") as? InputElement<String>)?.setValue(it.name)
                // A scan fills the name field, address, ID number and ID type 1. Gender is
                // overwritten only when the scan returned one.
                mate.idNumAddress = it.address
                it.gender?.let {
                    mate.gender = it
                }
                idNumElement?.setValue(it.idNum)
                IdTypeElement.get(form)?.setValue(1)

                // The scanned images replace any existing certificate images as a new mutable
                // list.
                mate.certifsImages = it.images.toMutableList()
            }
    }

    /**
     * 证件类型选择
     */
    private fun idCardType(): Element<*> {
        // The picker is locked when the tenant is auth-bound or a channel is selected.
        return IdTypeElement(mate.idNumType)
            .disable(mate.authBinding == 1 || hasChannel())
            .valueChange {
                // A null choice falls back to type 1. The soft keyboard is enabled only for types
                // other than 1, matching the flag given to the ID number element.
                mate.idNumType = it.value ?: 1
                idNumElement?.enableShowSoftInput(mate.idNumType != 1)
                changeAuthTip()
            }
    }

    /**
     * 证件号码
     */
    private fun idNum(): InputIdCardElement {
        // The second argument is true only for ID type 1.
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setHint("请输入")
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            onTapTip { onTapUserTip("承租人提示", it) }
            setTitle("证件号码")
            setValue(mate.idNum)
            disable(mate.authBinding == 1)
            valueChange {
                // Every edit is stored on mate and then parsed by parseIdNum.
                mate.idNum = value
                parseIdNum(value)
            }
            // At build time both the required rule and the required title depend on sendMsg.
            // Later changes go through setIdNumRule().
            if (info.sendMsg == 1) {
                setRequiredTitle(true)
                addRule(Rule.required("请填写证件号"))
            }
        }
    }

    /**
     * 返回重新获取证件号码的控件
     */
    private val idNumElement: InputIdCardElement?
        get() {
            // This is looked up again on each access, so it returns null before replaceElements
            // and after the idNum element is removed.
            return form.getElementByTag("idNum") as? InputIdCardElement
        }

    /**
     * 重新设置证件号码控件的验证
     */
    private fun setIdNumRule() {
        // All rules are removed first, so repeated calls never stack duplicate required rules.
        // Example: sendMsg 0 leaves the field optional with a plain title.
        val element = idNumElement ?: return
        element.removeRule()
        element.setRequiredTitle(info.sendMsg == 1)
        if (info.sendMsg == 1) element.addRule(Rule.required("请填写证件号"))
        element.reload()
    }

    /**
     * 更多个人信息(证件照/其他个人信息)
     */
    private fun morePersonalInfo(): Element<*> {
        // The action opens the personal-info screen. The required rule is added only when
        // isIdPhotoRequired() holds at build time; later changes go through setIdPhotoRule.
        val element = ActionElement("morePersonalInfo")
            .action { editMorePersonalInfo() }
            .setColor(R.color.fontDark, R.color.fontLight)
            .setValue("证件照/其他个人信息")
            .setTitle("更多信息")
            .setDecoration(false)

        if (isIdPhotoRequired()) {
            element.setRequiredTitle(true)
            element.addRule(Rule.required("请上传证件照"))
        }

        return element
    }

    /**
     * 编辑更多个人信息
     * 证件照片
     * 其他个人信息
     */
    private fun editMorePersonalInfo() {
        // The current mate and the photo requirement are passed in. On RESULT_OK with data, mate
        // is replaced by the returned object.
        val intent = Intent(context, MorePersonInfoActivity::class.java)
            .putExtra("isIdPhotoRequired", isIdPhotoRequired())
            .putExtra("FlatMateInfo", mate)
        context.push(intent) { result, i ->
            if (result == Activity.RESULT_OK && i != null) {
                mate = i.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    /**
     * 合同期限
     *
     * 始
     *
     * 止
     */
    private fun contractDuration() {
        // A missing start date defaults to today, while a missing end date stays null.
        val duration = prefs.getRentDuration()
        val start = info.rentStart?.toDate() ?: Date()
        val end = info.conRentEnd?.toDate()
        list.add(
            ContractRangeElement(duration)
                .setStartDisable(isRenew())
                .setEndDisable(
                    if (UserManager.isSuperPermission) false
                    else prefs.isRentDurationLocked()
                )
                .valueChange { element ->
                    element.value?.startDate?.let {
                        // Dates are compared as formatted strings, so only a real change clears
                        // yearSubCon and calls updateStaged. Re-picking the same day does nothing.
                        if (it.format() != info.rentStart) {
                            info.rentStart = it.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                    element.value?.endDate?.let {
                        // The end date follows the same rule as the start date, and a change to
                        // either one triggers updateStaged.
                        if (it.format() != info.conRentEnd) {
                            info.conRentEnd = it.format()
                            info.yearSubCon = null
                            updateStaged()
                        }
                    }
                }
                .setValue(DoubleDate(start, end))
        )
    }

    /**
     * 出租时长
     */
    private fun payType(): Element<*> {
        // Option 1 is shown as long-term and 2 as short-term.
        return PickerElement.createInstance<Int>("rentType")
            .setOptions(listOf(1, 2))
            .setOptionToString { if (it == 1) "长租" else "短租" }
            .valueChange {
                // A null choice is stored as 1. The rent title and the cost element's short-term
                // flag follow the new value.
                info.rentType = it.value ?: 1
                setPriceTitle()
                costElement?.setShortTerm(!isLongTerm())
                // The deposit is refilled only when long-term is chosen.
                if (it.value == 1) fillDeposit()
            }
            .setValue(info.rentType)
            .setTitle("出租时长")
            .disable({ hasChannel() }, "channelType")
            .setDecoration(true)
    }

    /**
     * 付款方式
     */
    private fun payCycle(price: PriceResponse?): Element<*> {

        // The first valueChange this element delivers only records the ids. From the second one
        // on, the price and deposit are refilled from the new choice.
        var init = true

        return DoublePickerElement.createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>(
            "paymentCycle",
            prefs.getCycleOptions(hasChannel())
        ).setRightData(prefs.getDepositList())
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected { it.setRightData(prefs.getDepositList()) }
            .valueChange {
                // A missing cycle falls back to 1, and a missing deposit keeps the previous
                // depositType.
                info.paymentCycle = it.value?.l?.id ?: 1
                info.depositType = it.value?.r?.id ?: info.depositType
                if (!init) {
                    fillPrice(price)
                    fillDeposit()
                } else {
                    init = false
                }
            }
            .setDisplayValue {

                // When the right value has no name, the text comes from depositType: 0 reads as no
                // deposit, 99 as custom deposit, and any other n as "押n". Example: depositType 2
                // with no matching list entry gives a placeholder bean with id 2 and shows "押2".
                it?.l?.name +
                        (it?.r?.name ?: when (info.depositType) {
                            0 -> "无押金"
                            99 -> "押金自定义"
                            else -> "押${info.depositType}"
                        })
            }
            .setValue(
                DoubleValue.fromLR(
                    prefs.findPayCycle(info.paymentCycle),
                    prefs.getDepositList().find { it.id == info.depositType }
                        ?: PreferencesResponse.HobbyBean().apply { id = info.depositType }
                )
            )
            .setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType")
            .setDecoration(true)
    }

    /**
     * 返回付款方式的控件
     */
    private val payCycleElement: DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>?
        get() {
            // The element is looked up by its "paymentCycle" tag on each access.
            return form.getElementByTag("paymentCycle") as? DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>
        }

    /**
     * 添加其他费用
     */
    private fun addFees(): Element<*> {
        // The initial fee list comes from getCostList(). The channel and short-term flags are
        // pushed in later by other rows.
        return CostElement("feeItems")
            .setValue(getCostList())
            .setTitle("其他费用")
            .setDecoration(false)
    }

    /**
     * 返回其他费用控件
     */
    private val costElement: CostElement?
        get() {
            // This returns null until the form holds the "feeItems" element.
            return form.getElementByTag("feeItems") as? CostElement
        }

    /**
     * 支付时间(收租时间)
     */
    private fun payDate(): Element<*> {
        // Advance type 1 counts days ahead, so its right list is 0..31, which is 32 values. Any
        // other type is a day of the month, 1..31.
        val options = prefs.getAdvanceOptions()
        val LData = prefs.findAdvanceType(info.advanceType)
        val RData = info.advance
        val rightData = if (LData?.id == 1) (0..31).toList() else (1..31).toList()
        // leftId is captured and updated on each left selection, so the suffix switches between 天
        // and 号 with the current type.
        var leftId = LData?.id
        return DoublePickerElement.createInstance<PreferencesResponse.AdvanceListBean, Int>("advanceType", options)
            .setLeftOptionToString { it.description }
            .setRightData(rightData)
            .setRightOptionToString { "$it${if (leftId == 1) "天" else "号"}" }
            .onLeftSelected {
                // 提前天数从0开始，固定日期从1号开始
                leftId = it.leftValue?.id
                // The right list is rebuilt on each left change, so a value of 0 is offered only
                // for type 1.
                it.setRightData(if (leftId == 1) (0..31).toList() else (1..31).toList())
            }
            .valueChange {
                // Missing values are stored as 0 for both the type and the day.
                info.advanceType = it.value?.l?.id ?: 0
                info.advance = it.value?.r ?: 0
            }
            .setNoValueDisplayText("请选择")
            .setDisplayValue({ "${it.l?.description}${it.r ?: 1}${if (it.l?.id == 1) "天收租" else "号收租"}" })
            .setValue(DoubleValue.fromLR(LData, RData))
            .setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    /**
     * 物业交割
     */
    private fun property(): Element<*> {
        // The row only opens the delivery screen. It has no value and no rule.
        return ActionElement("property")
            .action { editProperty() }
            .setHint("房间物品/水电煤读数")
            .setTitle("物业交割")
            .setDecoration(false)
    }

    /**
     * 编辑物业交割
     */
    private fun editProperty() {
        // The current action and info are passed. On RESULT_OK with data, info is replaced by the
        // returned object.
        val next = Intent(context, DeliveryCreateActivity::class.java).fillArgs(
            arrayOf(
                "action" to params.action,
                "data" to info
            )
        )
        context.push(next) { result, i ->
            if (result == Activity.RESULT_OK && i != null) {
                info = i.getSerializableExtra("data") as ContractInfo
            }
        }
    }

    /**
     * 更多信息(租金包含费用/合同扫描件/合同备注等)
     */
    private fun more(): Element<*> {
        // The row only opens the screen for extra contract details.
        return ActionElement("more")
            .action { editMore() }
            .setHint("租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多")
            .setDecoration(false)
    }

    /**
     * 编辑更多信息
     */
    private fun editMore() {
        // The flag isResetOrRenew is always true from this form.
        val next = Intent(context, MoreActivity::class.java).fillArgs(
            arrayOf(
                "ContractInfo" to info,
                "isResetOrRenew" to true
            )
        )
        context.push(next) { result, i ->
            if (result == Activity.RESULT_OK && i != null) {
                // On RESULT_OK with data, the whole info object is swapped for the returned one,
                // so later element callbacks write into the new object.
                info = i.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    /**
     * 紧急联系人
     */
    private fun emergencyContact(): Element<*> {
        // Only the first contact is shown, as "name-mobile". With no contact the value is null and
        // the hint is shown.
        val value = mate.contact?.firstOrNull()
        val display = if (value != null) "${value.contactName1}-${value.contactMobile1}" else null
        return ActionElement("emergency")
            .setHint("无")
            .action { editEmergency(it) }
            .setValue(display)
            .setTitle("紧急联系人")
            .setDecoration(false)
    }

    /**
     * 更新紧急联系人操作
     */
    fun editEmergency(ele: ActionElement) {
        // The list is created before launching, so the result handler can clear and add to it.
        if (mate.contact == null) mate.contact = arrayListOf()
        val next = Intent(context, EmergencyEditActivity::class.java).fillArgs(
            arrayOf(
                "emergency" to mate.contact?.firstOrNull()
            )
        )
        // On RESULT_OK the list is always cleared. Returned data adds exactly one contact; no data
        // leaves it empty and blanks the row.
        context.push(next) { result, i ->
            if (result == Activity.RESULT_OK) {
                mate.contact?.clear()
                if (i != null) {
                    val res = i.getSerializableExtra("emergency") as Emergency
                    mate.contact?.add(res)
                    ele.setValue("${res.contactName1}-${res.contactMobile1}")
                } else {
                    ele.setValue("")
                }
            }
        }
    }

    /**
     * 入住人
     */
    private fun mates(): Element<*> {
        // The count is checkInType plus the number of signers. Example: checkInType 1 with two
        // signers shows "3人".
        return ActionElement("mates")
            .action { editMates(it) }
            .setTitle("入住人")
            .setValue("${mate.checkInType + (mate.fmSignList?.size ?: 0)}人")
    }

    /**
     * 编辑入住人
     */
    fun editMates(ele: ActionElement) {
        MatesActivity.start(context, mate, info.contractType) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                // A missing checkInType falls back to 1.
                mate.checkInType = data.getIntExtra("checkInType", 1)
                val gson = Gson()
                val json = data.getString("FmSign")
                // An empty JSON string gives an empty list. Otherwise it is parsed as a list of
                // FmSign through GsonType.
                val signArray =
                    if (json.isEmpty()) arrayListOf()
                    else gson.fromJson<ArrayList<FmSign>>(
                        json,
                        GsonType(
                            ArrayList::class.java,
                            FmSign::class.java
                        )
                    )
                mate.fmSignList = signArray
                // The row text is recomputed from the new values with the same formula as mates().
                ele.setValue("${(mate.checkInType + signArray.size)}人")
            }
        }
    }

    /**
     * 签约信息
     */
    private fun signInfo(): Element<*> {
        // The row is built with an empty tag, so no lookup elsewhere can find it.
        return ActionElement("")
            .action { editSignInfo() }
            .setHint("签约人/签约时间/合同类型")
            .setTitle("签约信息")
    }

    /**
     * 编辑签约信息
     */
    private fun editSignInfo() {
        // Only info is passed in. On RESULT_OK with data, info is replaced by the returned object.
        val next = Intent(context, SignInfoActivity::class.java).fillArgs(arrayOf("ContractInfo" to info))
        context.push(next) { result, i ->
            if (result == Activity.RESULT_OK && i != null) {
                info = i.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    /**
     * 租客来源
     */
    private fun tenantSrc(): Element<*> {
        // The working list is a mutable copy, so appending the missing entry leaves UserManager's
        // list untouched.
        val src = UserManager.renterSource().toMutableList()
        /*
        避免后台停用某些租客来源后，用户已选中租客来源无法展示的问题
         */
        if (src.none { it.siId == mate.origin })
            // If the current origin is not among the active sources, it is fetched from the full
            // preference list and appended, so the saved value can still be shown.
            UserManager.preference
                ?.appRenterSource
                ?.find { it.siId == mate.origin }
                ?.let { src.add(it) }

        val value = src.find { it.siId == mate.origin }
        return PickerElement.createInstance<Feature>("")
            .setOptions(src)
            .setOptionToString { it.siName }
            .valueChange { mate.origin = it.value?.siId ?: 1 }
            .setValue(value)
            .setTitle("租客来源")
            .setDecoration(false)
    }

    private fun setPriceTitle() {
        // Long-term shows a monthly rent title and short-term a total rent title.
        val newTitle = if (isLongTerm()) "月租金(元)" else "总租金(元)"
        val element = form.getElementByTag("price") as? InputElement
        element?.setTitle(newTitle)
        element?.reload()
    }

    /**
     * 重置签约人的手机号验证
     */
    private fun setPhoneRule() {
        // Both steps run against whatever the lookup returns, and a missing element makes every
        // call a no-op.
        val element = PhoneElement.get(form)
        val send = info.sendMsg == 1

        // Rules are cleared and rebuilt. Required applies only when sendMsg is 1, and the phone
        // format rule is always added back.
        element?.removeRule()
        element?.setRequiredTitle(send)
        if (send) element?.addRule(Rule.required("请填写手机号"))
        element?.addRule(Rule.phone("请输入有效的手机号", true))
        element?.reload()
    }

    /**
     * 根据是否需要证件照重置更多信息的验证
     */
    private fun setIdPhotoRule() {
        // The required title and rule follow isIdPhotoRequired(). When it is false, all rules on
        // the element are removed.
        val element = form.getElementByTag("morePersonalInfo") as? ActionElement
        if (isIdPhotoRequired()) {
            element?.setRequiredTitle(true)
            element?.addRule(Rule.required("请上传证件照"))
        } else {
            element?.setRequiredTitle(false)
            element?.removeRule()
        }

        element?.reload()
    }

    /**
     * The extra check before submit is delegated entirely to checkIdAdditional.
     */
    override fun additionalCheck(): Boolean = checkIdAdditional()

    /**
     * A selected channel removes the next step. The channel row reports this same value through
     * callback.onNextStepChange.
     */
    override fun hasNextStep(): Boolean = !hasChannel()
}
