/*
 * Builds the edit form for a tenant contract. On construction it takes the contract out of the
 * ContractBag and stores it in the shared params, info and mate fields, then assembles an ordered
 * element list and hands it to the form. Each element's valueChange writes edits straight back
 * into info (contract terms) or mate (tenant), so those two objects collect the user's input.
 * Several rows open child activities through context.push, and on RESULT_OK the returned object
 * replaces info or mate or updates the row's label. Renewal, channel, booking and authentication
 * state decide which rows are disabled, hidden or required.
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
import com.brarato.ext.formatNum
import com.brarato.ext.getString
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
import com.brarato.modules.contract_tenant.element.ContractRangeElement
import com.brarato.modules.contract_tenant.element.CostElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.contract_tenant.element.PromotionElement
import com.brarato.modules.contract_tenant.model.ContractCallback
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.TxtElement
import java.util.Date

/**
 * Construction alone builds and shows the form, so the caller only supplies the activity, form,
 * bag and callback.
 */
class ModifyForm(
    context: BaseActivity,
    form: Form,
    data: ContractBag,
    callback: ContractCallback
) : BaseContractForm(context, form, data, callback) {

    /**
     * create reads params, info and mate, which prepareData assigns from the bag, so prepareData
     * must run first.
     */
    init {
        prepareData()
        create()
    }

    override fun prepareData() {
        // With no contract in the bag nothing is assigned, and the fields keep whatever
        // BaseContractForm gave them.
        val contract = data.contract ?: return
        // params refers to the same object as data.contract, and info and mate are read from it.
        params = contract
        params.action = data.action
        info = params.contract
        mate = params.flatmate
        // 非续租且非预定时，已收金额清0
        if (!isRenew() && !isReserve()) {
            // The received amount is kept only for renewals or reservations, where isReserve means
            // conType 25 or paidType 2; for example a non-renewal with conType 10 and paidType 1
            // gets paid = 0.
            info.paid = 0F
        }

        // The modify flag from the bag becomes the contract type, and scattType is forced to 0 on
        // every edit.
        info.type = data.modifyFlag
        info.scattType = 0
    }

    /** 是否是预定 */
    private fun isReserve() = (info.conType != null && info.conType == 25) || info.paidType == 2

    /** 合同类型为25且有预订单 */
    private fun isYFX() = info.conType != null && info.conType == 25 && (info.bookingId ?: 0) > 0

    /** 重新签约合同，存在原合同 */
    private fun isResignContract() = info.tagId == 20 && info.parentId > 0

    /**
     * Elements are appended in display order and passed to the form in a single replaceElements
     * call at the end; callbacks that later look elements up by tag (firstName, idNum, feeItems,
     * price) rely on that list.
     */
    private fun create() {
        list.add(PromotionElement("address").setTitle(info.addressFull)) // 房源信息
        list.add(DividerElement.gap()) // 分隔
        list.add(phone()) // 手机号
        list.add(ocrIdCard()) // 扫描
        list.add(
            InputElement.text("firstName")
                .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
                .onTapTip {
                    // Tapping the tip hands the element to onTapUserTip under the tenant-notice
                    // title.
                    onTapUserTip("承租人提示", it)
                }
                .setHint("请输入")
                .setTitle("承租人姓名")
                .valueChange { mate.firstName = it.value as String? }
                .setValue(mate.firstName)
                .setRequiredTitle(true)
                .disable(mate.authBinding == 1 || isRenew())
                .addRule(Rule.required("请输入承租人姓名"))
        )
        // Built by idNum, which applies its required rule only when SMS sending is on.
        list.add(idNum()) // 身份证
        list.add(idCardType()) // 证件类型
        list.add(morePersonalInfo()) // 更多个人信息
        // The tip is built from company, online and ID-type state at this point; later ID-type
        // changes refresh it through changeAuthTip.
        list.add(
            AuthTipElement(
                data.company,
                isOnline(),
                isIdType()
            )
        ) // 提示
        // contractDuration adds its element to list itself, so there is no list.add here.
        contractDuration() // 合同周期
        list.add(payType()) // 租期
        // The same price response goes to payCycle and payAmount; payCycle passes it to fillPrice
        // whenever the cycle changes after the first valueChange.
        list.add(payCycle(data.price)) // 付款方式
        list.add(payAmount(data.price)) // 每期金额
        list.add(deposit(false)) // 押金
        list.add(addFees()) // 费用项
        list.add(DividerElement.gap()) // 分隔线
        list.add(customPay()) // 自定义付款

        // Shown only when paidType is 2 and paid is above zero, e.g. paid 500F adds a disabled
        // total formatted by formatNum; paid 0 or null adds nothing. paidType 2 also makes
        // isReserve true, so prepareData did not reset paid.
        if (info.paidType == 2 && info.paid != null && info.paid!! > 0) {
            list.add(TxtElement.lightTitle("已收金额"))
            list.add(TextElement.disable("已收款类型", "已收定金"))
            list.add(TextElement.disable("总额", info.paid?.formatNum() ?: "0.00").setDecoration(false))
        }

        list.add(DividerElement.gap()) // 分隔线
        list.add(payDate()) // 支付时间
        list.add(DividerElement.gap()) // 分隔线
        // Renewals skip the property handover row.
        if (!isRenew()) list.add(property()) // 物业交割
        list.add(DividerElement.gap()) // 分隔线
        list.add(more()) // 更多
        list.add(DividerElement.gap()) // 分隔线
        list.add(mates()) // 入住人
        list.add(emergencyContact()) // 紧急联系人
        list.add(DividerElement.gap()) // 分隔线
        list.add(signInfo()) // 签约信息
        list.add(
            InputElement.text("contractNum").setHint("选填")
                .valueChange { info.contractNum = it.value as String? }
                .setValue(info.contractNum)
                .setTitle("合同编号")
        ) // 合同编号
        list.add(tenantSrc()) // 租客来源
        list.add(DividerElement.bottom()) // 底部线
        form.replaceElements(list)
    }

    /**
     * The initial number goes through setValueAndCheckBinding; onAuth copies the auth result into
     * mate and re-enables tenant fields unless authBinding is 1 (null counts as unbound).
     */
    private fun phone(): PhoneElement {
        return PhoneElement().apply {
            setValueAndCheckBinding(mate.mobilePhone)
            onValueChange { mate.mobilePhone = it }
            onAuth {
                mate.setAuthInfo(it)
                setTenantInfoEnable(it.authBinding == null || it.authBinding != 1)
            }
            onReactivate { setTenantInfoEnable(true) }
            // Locked for booked conType-25 contracts, renewals and re-signed contracts (tagId 20
            // with a parentId above 0).
            disable(isYFX() || isRenew() || isResignContract())
        }
    }

    private fun ocrIdCard(): Element<*> {
        // A scan fills the name and ID-number elements found by tag, forces ID type 1, and stores
        // address, images and gender in mate; a null scanned gender keeps the existing one.
        return OcrElement(mate.authBinding == 1, info.billType == 5).onScan {
            (form.getElementByTag("firstName") as? InputElement<String>)?.setValue(it.name)
            mate.idNumAddress = it.address
            if (it.gender != null) mate.gender = it.gender
            (form.getElementByTag("idNum") as? InputIdCardElement)?.setValue(it.idNum)
            IdTypeElement.get(form)?.setValue(1)
            mate.certifsImages = it.images.toMutableList()
        }
    }

    private fun idCardType(): Element<*> {
        // Locked when the tenant is bound (authBinding 1), the contract has a channel, or it is a
        // renewal.
        return IdTypeElement(mate.idNumType).disable(
            mate.authBinding == 1 || hasChannel() || isRenew()
        ).valueChange {
            // A cleared choice falls back to type 1; the ID field's soft keyboard is enabled only
            // for types other than 1, and the auth tip is refreshed.
            mate.idNumType = it.value ?: 1
            (form.getElementByTag("idNum") as? InputIdCardElement)
                ?.enableShowSoftInput(mate.idNumType != 1)
            changeAuthTip()
        }
    }

    private fun idNum(): InputIdCardElement {
        // The second argument is fixed at build time from whether the ID type is 1.
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setTitle("证件号码")
            setValue(mate.idNum)
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
                .onTapTip {
                    onTapUserTip("承租人提示", it)
                }
            setHint("请输入")
            disable(mate.authBinding == 1 || isRenew())
            // Each edit stores the raw value in mate and then passes it to parseIdNum.
            valueChange {
                mate.idNum = it.value as String?
                parseIdNum(it.value as String?)
            }
            // The required rule applies only when sendMsg is 1, while the required mark on the
            // title is shown only for online contracts.
            if (info.sendMsg == 1) {
                setRequiredTitle(isOnline())
                addRule(Rule.required("请填写证件号"))
            }
        }
    }

    private fun morePersonalInfo(): Element<*> {
        val element = ActionElement("morePersonalInfo")
            .action { editMorePersonalInfo() }
            .setColor(R.color.fontDark, R.color.fontLight)
            .setValue("证件照/其他个人信息")
            .setTitle("更多信息")
            .setDecoration(false)
        // Whether an ID photo is required is evaluated once when the row is built.
        if (isIdPhotoRequired()) {
            element.setRequiredTitle(true)
            element.addRule(Rule.required("请上传证件照"))
        }
        return element
    }

    /**
     * On RESULT_OK with data the returned FlatMateInfo replaces mate; cancelling leaves mate
     * unchanged.
     */
    private fun editMorePersonalInfo() {
        context.push(
            Intent(context, MorePersonInfoActivity::class.java).apply {
                putExtra("isIdPhotoRequired", isIdPhotoRequired())
                putExtra("FlatMateInfo", mate)
                putExtra("isRenew", isRenew())
            }
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                mate = data.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    /**
     * An empty start falls back to today, while the end may stay null; the end is editable only
     * for super permission or when the duration is not locked.
     */
    private fun contractDuration() {
        val durationList = prefs.getRentDuration()
        val doubleDate =
            DoubleDate(info.rentStart?.toDate() ?: Date(), info.conRentEnd?.toDate())
        list.add(
            ContractRangeElement(durationList)
                .setStartDisable(isRenew())
                .setEndDisable(!(UserManager.isSuperPermission || !prefs.isRentDurationLocked()))
                .valueChange {
                    // Start and end are compared as formatted strings, so only a real change
                    // clears yearSubCon and calls updateStaged; changing both in one event calls
                    // it twice.
                    it.value?.startDate?.format()?.takeIf { it != info.rentStart }?.let {
                        info.rentStart = it
                        info.yearSubCon = null
                        updateStaged()
                    }
                    it.value?.endDate?.format()?.takeIf { it != info.conRentEnd }?.let {
                        info.conRentEnd = it
                        info.yearSubCon = null
                        updateStaged()
                    }
                }
                .setValue(doubleDate)
        )
    }

    /** 长短租 */
    private fun payType(): Element<*> {
        // Options 1 and 2 are long and short term; a null choice is stored as 1.
        return PickerElement.createInstance<Int>("rentType")
            .setOptions(listOf(1, 2))
            .setOptionToString { if (it == 1) "长租" else "短租" }
            .valueChange {
                info.rentType = it.value ?: 1
                setPriceTitle()
                (form.getElementByTag("feeItems") as? CostElement)
                    ?.setShortTerm(!isLongTerm())

                // The deposit is refilled only when switching to long term.
                if (it.value == 1) {
                    fillDeposit()
                }
            }
            .setValue(info.rentType)
            .setTitle("出租时长")
            .disable({ hasChannel() }, "channelType")
            .setDecoration(true)
    }

    /**
     * Cycle and deposit share one double picker; the row is hidden unless rentType is 1 and is
     * re-evaluated when the rentType element changes.
     */
    private fun payCycle(price: PriceResponse?): Element<*> {
        val depositList = prefs.getDepositList()
        val cycle = prefs.getCycleOptions(hasChannel())

        // A deposit type missing from the list becomes a bare HobbyBean holding only the id, so
        // the current value still has a right-hand entry.
        val cycleId = prefs.findPayCycle(info.paymentCycle)
        val depositId = depositList.firstOrNull { it.id == info.depositType }
            ?: PreferencesResponse.HobbyBean().apply { id = info.depositType }

        var isInit = true

        return DoublePickerElement.createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>("paymentCycle", cycle)
            .setRightData(depositList)
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected { next ->
                next.setRightData(prefs.getDepositList())
            }
            .valueChange {
                // A null cycle is stored as 1, and a null deposit keeps the previous type.
                info.paymentCycle = it.value?.l?.id ?: 1
                info.depositType = it.value?.r?.id ?: info.depositType

                // The first valueChange only clears isInit; price and deposit are refilled from
                // the second change onward.
                if (isInit.not()) {
                    fillPrice(price)
                    fillDeposit()
                } else {
                    isInit = false
                }
            }
            .setDisplayValue {
                val cycleName = it?.l?.name
                // A deposit item without a name is labelled from depositType: 0 and 99 have fixed
                // texts, and any other number n shows as "押n", e.g. 3 gives 押3.
                val depositName = it?.r?.name ?: when (info.depositType) {
                    0 -> "无押金"
                    99 -> "押金自定义"
                    else -> "押${info.depositType}"
                }

                cycleName + depositName
            }
            .setValue(DoubleValue.fromLR(cycleId, depositId))
            .setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType")
            .setDecoration(true)
    }

    /** 费用项 */
    private fun addFees(): Element<*> {
        // The channel flag is set for any nonzero channelType; initial items come from
        // getCostList.
        return CostElement("feeItems")
            .setChannel(info.channelType != 0)
            .setValue(getCostList())
            .setTitle("其他费用")
            .setDecoration(false)
    }

    /**
     * Advance type id 1 counts days, so the day list is 0..31 with "天"; other types pick a day of
     * month from 1..31 with "号".
     */
    private fun payDate(): Element<*> {
        val advanceOption = prefs.getAdvanceOptions()
        val advanceId = prefs.findAdvanceType(info.advanceType)
        val advance = info.advance

        val dayOption = if (advanceId?.id != 1) (1..31).toList() else (0..31).toList()
        var selectedAdvanceType = advanceId?.id

        return DoublePickerElement.createInstance<PreferencesResponse.AdvanceListBean, Int>("advanceType", advanceOption)
            .setLeftOptionToString { it.description }
            .setRightData(dayOption)
            .setRightOptionToString { if (selectedAdvanceType == 1) "${it}天" else "${it}号" }
            .onLeftSelected { next ->
                selectedAdvanceType = next.leftValue?.id
                // Changing the left type swaps the right list immediately, before any value is
                // stored.
                next.setRightData(if (selectedAdvanceType == 1) (0..31).toList() else (1..31).toList())
            }
            .valueChange {
                // Missing halves are stored as 0 for both advanceType and advance.
                info.advanceType = it.value?.l?.id ?: 0
                selectedAdvanceType = it.value?.l?.id
                info.advance = it.value?.r ?: 0
            }
            .setNoValueDisplayText("请选择")
            .setDisplayValue {
                val left = it?.l
                // A missing day displays as 1, e.g. type id 1 with day 5 renders the description
                // followed by "5天收租".
                val right = it?.r ?: 1
                left?.description + right + if (left?.id == 1) "天收租" else "号收租"
            }
            .setValue(DoubleValue.fromLR(advanceId, advance))
            .setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    private fun property(): Element<*> {
        return ActionElement("property")
            .action { editProperty() }
            .setHint("房间物品/水电煤读数")
            .setTitle("物业交割")
            .setDecoration(false)
    }

    /**
     * The returned ContractInfo replaces info only on RESULT_OK with data.
     */
    private fun editProperty() {
        val pairs = arrayOf("action" to params.action, "data" to info)
        context.push(
            Intent(context, DeliveryCreateActivity::class.java).fillArgs(*pairs)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                info = data.getSerializableExtra("data") as ContractInfo
            }
        }
    }

    private fun more(): Element<*> {
        return ActionElement("more")
            .action { editMore() }
            .setHint("租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多")
            .setDecoration(false)
    }

    /**
     * Like editProperty, the edited ContractInfo comes back under the same key and replaces info.
     */
    private fun editMore() {
        val pairs = arrayOf("ContractInfo" to info)
        context.push(
            Intent(context, MoreActivity::class.java).fillArgs(*pairs)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                info = data.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    /**
     * The label is "name-mobile" from the first contact, or null when there is none.
     */
    private fun emergencyContact(): Element<*> {
        val emergency = mate.contact?.firstOrNull()
        val emergencyLabel = if (emergency != null) {
            "${emergency.contactName1}-${emergency.contactMobile1}"
        } else null

        return ActionElement("emergency")
            .setHint("无")
            .action(::editEmergency)
            .setValue(emergencyLabel)
            .setTitle("紧急联系人")
            .setDecoration(false)
    }

    /**
     * The list is created if missing so the result handler can clear and add to it.
     */
    internal fun editEmergency(element: ActionElement) {
        if (mate.contact == null) {
            mate.contact = arrayListOf()
        }

        val pairs = arrayOf("emergency" to mate.contact?.firstOrNull())

        context.push(
            Intent(context, EmergencyEditActivity::class.java).fillArgs(*pairs)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                mate.contact?.clear()
                if (data != null) {
                    val emergency = data.getSerializableExtra("emergency") as Emergency
                    mate.contact?.add(emergency)
                    element.setValue("${emergency.contactName1}-${emergency.contactMobile1}")
                } else {
                    element.setValue("")
                }

            }
        }
    }

    /**
     * The count is the sign-list size plus checkInType, e.g. 2 entries and checkInType 1 show
     * "3人".
     */
    private fun mates(): Element<*> {
        return ActionElement("mates")
            .action(::editMates)
            .setTitle("入住人")
            .setValue(((mate.fmSignList?.size ?: 0) + mate.checkInType).toString() + "人")
    }

    internal fun editMates(element: ActionElement) {
        MatesActivity.start(context, mate, info.contractType) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                // checkInType defaults to 1 when absent; the FmSign extra is a JSON array, and an
                // empty string yields an empty list.
                mate.checkInType = data.getIntExtra("checkInType", 1)

                val gson = Gson()

                val result = data.getString("FmSign")

                // GsonType carries the ArrayList<FmSign> generic type so Gson builds FmSign items.
                val fmSignList: ArrayList<FmSign> = if (result.isEmpty()) ArrayList() else
                    gson.fromJson<ArrayList<FmSign>>(
                        result,
                        GsonType(ArrayList::class.java, arrayOf(FmSign::class.java))
                    )
                mate.fmSignList = fmSignList

                element.setValue((fmSignList.size + mate.checkInType).toString() + "人")
            }
        }
    }

    private fun signInfo(): Element<*> {
        return ActionElement("")
            .action { editSignInfo() }
            .setHint("签约人/签约时间/合同类型")
            .setTitle("签约信息")
    }

    /**
     * SignInfoActivity edits info and returns it under the same key, replacing info on success.
     */
    private fun editSignInfo() {
        val pairs = arrayOf("ContractInfo" to info)
        context.push(
            Intent(context, SignInfoActivity::class.java).fillArgs(*pairs)
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                info = data.getSerializableExtra("ContractInfo") as ContractInfo
            }
        }
    }

    private fun tenantSrc(): Element<*> {
        // The list is copied so a missing current source can be appended without altering
        // UserManager's list.
        val renterSource = UserManager.renterSource().toMutableList()

        // If the tenant's origin is not offered, it is looked up in appRenterSource and added so
        // the current choice can still be selected and shown.
        if (!renterSource.any { it.siId == mate.origin }) {
            UserManager.preference.appRenterSource?.firstOrNull { it.siId == mate.origin }?.let {
                renterSource.add(it)
            }
        }

        return PickerElement.createInstance<Feature>("")
            .setOptions(renterSource)
            .setOptionToString { it.siName }
            .valueChange { mate.origin = it.value?.siId ?: 1 }
            .setValue(renterSource.firstOrNull { it.siId == mate.origin })
            .setTitle("租客来源")
            .disable(isYFX())
            .setDecoration(false)
    }

    /**
     * The price element is found by tag "price", so this does nothing if no such InputElement
     * exists.
     */
    private fun setPriceTitle() {
        // Long term labels the price as monthly rent, otherwise as total rent.
        val title = if (isLongTerm()) "月租金(元)" else "总租金(元)"
        val element = form.getElementByTag("price") as? InputElement
        element?.setTitle(title)
        element?.reload()
    }

    /**
     * Renewals skip the extra ID check.
     */
    override fun additionalCheck(): Boolean {
        if (isRenew()) return true
        return checkIdAdditional()
    }

    /**
     * Contracts with a channel report no next step.
     */
    override fun hasNextStep(): Boolean {
        return !hasChannel()
    }
}
