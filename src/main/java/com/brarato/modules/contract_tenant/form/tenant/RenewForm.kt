/*
 * Builds the form for renewing an existing tenant contract. It copies the old contract and tenant
 * out of the ContractBag, resets the fields that belong to a new term, then builds a list of form
 * elements in display order and hands it to the Form. Elements reach each other through form tag
 * lookups such as "preing", "channelType", "rentType", "paymentCycle", "depositCon", "feeItems"
 * and "idNum". Their valueChange handlers write straight into the shared info, mate and params
 * objects. Some fields are edited in separate activities started with context.push, and some of
 * those result callbacks replace info or mate as a whole.
 */
package com.brarato.modules.contract_tenant.form.tenant

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.GsonType
import com.brarato.ext.calendar
import com.brarato.ext.fillArgs
import com.brarato.ext.format
import com.brarato.ext.formatNum
import com.brarato.ext.getPrimary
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
import com.brarato.form.utils.DateUtils
import com.brarato.modules.contract_tenant.activity.EmergencyEditActivity
import com.brarato.modules.contract_tenant.activity.MatesActivity
import com.brarato.modules.contract_tenant.activity.MoreActivity
import com.brarato.modules.contract_tenant.activity.MorePersonInfoActivity
import com.brarato.modules.contract_tenant.activity.SignInfoActivity
import com.brarato.modules.contract_tenant.bean.ContractBag
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.CostItem
import com.brarato.modules.contract_tenant.bean.Emergency
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.FmSign
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.element.ChannelElement
import com.brarato.modules.contract_tenant.element.CheckElement
import com.brarato.modules.contract_tenant.element.ContractRangeElement
import com.brarato.modules.contract_tenant.element.CostElement
import com.brarato.modules.contract_tenant.element.ESealTipElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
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
import com.brarato.ui.form.TipElement
import faraday.bridge.FlutterRoute
import faraday.pushFlutter
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Renewal variant of BaseContractForm. Everything is built in init, so the elements exist as soon
 * as the object is constructed.
 */
class RenewForm(context: BaseActivity, form: Form, data: ContractBag, callback: ContractCallback) :
    BaseContractForm(context, form, data, callback) {
    init {
        // Order matters here, because the element builders in create() read info, mate and params,
        // which prepareData fills in.
        prepareData()
        create()
    }

    /**
     * Turns the previous contract into a draft renewal. The new contract links to the old one
     * through parentId, payment state is cleared, the template and yearSubCon are dropped, the
     * signer becomes the current employee and the sign date becomes today.
     */
    override fun prepareData() {

        // Without a contract in the bag the method stops here, and none of the renewal defaults
        // below are applied.
        params = data.contract ?: return
        params.action = data.action
        info = params.contract
        mate = params.flatmate
        info.tagId =5
        // parentId falls back to 0 when the old contract has no id.
        info.parentId = info.id ?: 0
        info.paid = 0f
        info.paidType = 0
        info.scattType = 0
        info.contractTemplateId = null
        info.sginUserId = UserCache.employeeId
        info.actSginTime = Date().format("yyyy-MM-dd")

        info.proofImages = listOf()
        info.yearSubCon = null
    }


    /**
     * Builds the element list top to bottom in display order and installs it in one
     * replaceElements call at the end. contractDuration() is the exception: it appends its own
     * element to list instead of returning one.
     */
    private fun create() {

        val channels = data.channels

        // Only a channel whose channelType is 15 feeds the address header. With no such channel
        // the discount counts as 0, and a gap is added below.
        val channel = channels?.firstOrNull { it.channelType == 15 }
        val channelDiscount = (channel?.discount) ?: 0

        list.add(
            PromotionElement("address")
                .setDesc(channel)
                .setTitle(info.addressFull)
        )

        //没有优惠金额时加一个间隔
        if (channelDiscount == 0) {
            list.add(DividerElement.gap())
        }

        list.add(contractMedia())
        // The channel picker is added only when the bag carries channel data. Otherwise tag
        // lookups for "channelType" find nothing.
        if (channels != null) {
            list.add(channel(channels))
        }
        list.add(ESealTipElement(isOnline(), data.company, data.companyAuthed))
        list.add(sendMsg())
        contractDuration()
        list.add(payType())
        list.add(payCycle(data.price))
        list.add(payAmount(data.price))
        // Any deposit change recomputes the deposit difference tip that is placed right after it.
        list.add(deposit(false).valueChange { setDepositTip() })
        list.add(depositTip())
        list.add(addFees())
        list.add(DividerElement.gap())

        list.add(customPay())
        list.add(DividerElement.gap())

        list.add(payDate())
        list.add(DividerElement.gap())

        list.add(DividerElement.gap())

        list.add(more())
        list.add(DividerElement.gap())

        list.add(mates())
        list.add(emergencyContact())
        list.add(DividerElement.gap())

        list.add(signInfo())
        list.add(
            InputElement.text("contractNum")
                .setHint(
                    "选填"
                )
                .valueChange {
                    info.contractNum = it.value as String?
                }
                .setValue(info.contractNum)
                .setTitle("合同编号")
        )
        list.add(tenantSrc())
        list.add(DividerElement.bottom())

        // Installs the finished list as the form's elements, replacing whatever was there.
        form.replaceElements(list)
    }

    /**
     * Signing-method switch between paper (id 3) and electronic (id 1). It starts on electronic
     * only when the user has the online permission and the tenant already has both a phone and an
     * ID number; otherwise it starts on paper. onSwitch can veto a change, and valueChange
     * enforces permissions and stores the choice.
     */
    private fun contractMedia(): Element<*> {
        val paper = Pair(3, "纸质合同")
        val online = Pair(1, "电子合同")
        val hasPaper = hasPermission("FMCONINFO_N")
        val hasOnline = hasPermission("FMCONINFO_NO")
        val onlineValue =
            if (hasOnline && !mate.mobilePhone.isNullOrEmpty() && !mate.idNum.isNullOrEmpty()) {
                online
            } else {
                paper
            }
        return SwitcherElement<Pair<Int, String>>("preing")
            .setOptions(paper, online)
            .setOptionToString { it.second }
            .onSwitch {
                // When data.binding is 1, the tenant checks are skipped and every switch is
                // allowed. additionalCheck follows the same rule.
                if (data.binding == 1) {
                    return@onSwitch true
                }
                // Switching to electronic needs both a phone and an ID number. Returning false
                // refuses the switch, and the dialog offers to leave for the contract detail page.
                if (it == online) {
                    if (mate.mobilePhone.isNullOrEmpty()) {
                        showTipDialog("当前租客基本信息不完整，暂不支持续签电子合同。请先完善信息")
                        return@onSwitch false
                    }

                    if (mate.idNum.isNullOrEmpty()) {
                        showTipDialog("当前租客基本信息不完整，暂不支持续签电子合同。请先完善信息")
                        return@onSwitch false
                    }
                }
                // The ID photo is demanded only when the preferences require an ID card, and only
                // for electronic contracts.
                if (it == online && prefs.isIdCardRequired()) {
                    if (mate.certifsImages.isNullOrEmpty()) {
                        showTipDialog("当前租客未上传证件照，暂不支持续签电子合同。请先上传证件照")
                        return@onSwitch false
                    }
                }
                return@onSwitch true
            }
            .valueChange {
                // Permissions are checked after the switch. Without paper permission the value is
                // pushed back to electronic, and contractType is not stored in this run.
                if (it.value == paper && !hasPaper) {
                    showError("您暂无纸质合同权限")
                    it.setValue(online)
                    return@valueChange
                }
                if (it.value == online && !hasOnline) {
                    showError("您暂无电子合同权限")
                    // The handler falls back to paper only when paper is allowed. In both branches
                    // params.contractType is left unchanged in this run.
                    if (hasPaper) it.setValue(paper)
                    return@valueChange
                }
                // contractType takes the pair's id, so paper gives 3 and electronic gives 1. A
                // null value defaults to 1.
                params.contractType = (it.value as Pair<Int, String>?)?.first ?: 1
                // Every accepted switch re-ticks the SMS notice and sets info.sendMsg to 1, so an
                // earlier untick is lost.
                val sendMsg = form.getElementByTag("sendMsg")
                if (sendMsg is CheckElement) {
                    sendMsg.setValue(true)
                }
                info.sendMsg = 1
                this.accountAuthTip()
                // The callback gets isOnline() after contractType has been stored above.
                callback.onTypeChange(isOnline())
            }
            .setValue(onlineValue)
            .setTitle("签约方式")
            .setDecoration(false)
    }

    /**
     * Shows a tip whose confirm action opens the Flutter contract detail page for data.contractId
     * and then finishes this screen, so the tenant details can be completed there.
     */
    private fun showTipDialog(msg: String) {

        TipDialog(context).show("提示", msg, "取消", "去完善") {
            context.pushFlutter(FlutterRoute.ContractDetailPage(data.contractId, 2))
            context.finish()
        }
    }

    /**
     * Preselects the channel that matches info.channelType, falling back to the first channel. The
     * element is hidden for paper contracts, and that rule is re-evaluated when "preing" changes.
     */
    private fun channel(channels: List<ChannelResponse>): Element<*> {
        val selectChannel = channels.firstOrNull { it.channelType == info.channelType }
        val element = selectChannel ?: channels.firstOrNull()
        return ChannelElement("channelType", channels)
            .setValue(element)
            .valueChange {
                val c: ChannelResponse? = it.value as? ChannelResponse
                // A cleared selection stores channelType 0. All the follow-up calls below key off
                // hasChannel().
                info.channelType = c?.channelType ?: 0
                // The next step is offered only when there is no channel; see hasNextStep.
                callback.onNextStepChange(hasNextStep())
                // With a channel, the ID type picker is locked, the fee element is told about the
                // channel, and the payment-cycle choices are rebuilt with getCycleOptions(true).
                IdTypeElement.get(form)?.lock(hasChannel())
                costElement?.setChannel(hasChannel())
                payCycleElement?.setLeftData(
                    prefs.getCycleOptions(
                        hasChannel()
                    )
                )
                // A channel forces long-term rent (1). Removing the channel leaves rentType as it
                // is.
                if (hasChannel()) {
                    (form.getElementByTag("rentType") as? Element<Int>)?.setValue(1)
                }
            }
            .hidden({
                !isOnline()
            }, "preing")
    }

    /**
     * SMS notice checkbox, ticked by default. It is hidden for electronic contracts, re-evaluated
     * whenever "preing" changes.
     */
    private fun sendMsg(): Element<*> {
        return CheckElement("sendMsg")
            .setValue(true)
            .setTitle("短信通知租客完成合同绑定")
            .valueChange {
                // Stores 1 when ticked and 0 otherwise, including when the value is null.
                info.sendMsg = if (it.value == true) 1 else 0
            }
            .hidden({ isOnline() }, "preing")
            .setDecoration(false)
    }

    /**
     * Phone field prefilled from mate.mobilePhone. It is always disabled but still carries a
     * phone-format rule.
     */
    private fun phone(): Element<*> {
        return InputElement
            .phone("phone")
            .setTitle("手机号")
            .setValue(mate.mobilePhone)
            .setRequiredTitle(true)
            .disable(true)
            .addRule(Rule.phone("请输入有效的手机号", false))
            .setDecoration(false)
    }

    /**
     * ID card scanner. A scan fills the "firstName" field and the ID number field, sets the ID
     * type to 1, and copies the address and card images into mate.
     */
    private fun ocrIdCard(): Element<*> {
        return OcrElement(mate.authBinding == 1, info.billType == 5)
            .onScan {
                val textElement = this.form.getElementByTag("firstName") as? InputElement<String>
                textElement?.setValue(it.name)
                mate.idNumAddress = it.address
                // Gender is overwritten only when the scan found one.
                it.gender?.let { gender ->
                    mate.gender = gender
                }
                // If no "idNum" element is in the form, this call does nothing.
                this.idNumElement?.setValue(it.idNum)
                IdTypeElement.get(form)?.setValue(1)
                mate.certifsImages = it.images.toMutableList()
            }
    }

    /**
     * ID type picker, disabled when the tenant is bound (authBinding 1) or a channel is set.
     * Channel changes later lock it through IdTypeElement.get.
     */
    private fun idCardType(): Element<*> {

        return IdTypeElement(mate.idNumType)
            .disable(mate.authBinding == 1 || this.hasChannel())
            .valueChange {
                // A null value falls back to type 1. The soft keyboard for the ID number field is
                // enabled only for types other than 1.
                mate.idNumType = it.value as? Int ?: 1
                this.idNumElement?.enableShowSoftInput(mate.idNumType != 1)
            }


    }

    /**
     * ID number field, whose constructor flag is true when the type is 1. Editing stores
     * mate.idNum and then parses it. The required rule is added only if the contract was
     * electronic when the element was built, so a later switch neither adds nor removes it.
     */
    private fun idNum(): InputIdCardElement {
        return InputIdCardElement("idNum", mate.idNumType == 1).apply {
            setHint("请输入")
            showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            onTapTip { onTapUserTip("承租人提示", it) }
            setTitle("证件号码")
            setValue(mate.idNum)
            disable(mate.authBinding == 1)
            valueChange {
                mate.idNum = it.value as String?
                parseIdNum(it.value as String?)
            }
            if (isOnline()) {
                setRequiredTitle(isOnline())
                addRule(Rule.required("请填写证件号"))
            }
        }
    }

    /**
     * Looked up from the form on each access; null when no "idNum" element exists.
     */
    private val idNumElement: InputIdCardElement?
        get() {
            return this.form.getElementByTag("idNum") as? InputIdCardElement
        }

    /**
     * Entry to the personal-info screen. It becomes required, with a rule, when
     * isIdPhotoRequired() holds at build time.
     */
    private fun morePersonalInfo(): Element<*> {
        val element = ActionElement("morePersonalInfo")
            .action {
                editMorePersonalInfo()
            }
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
     * Passes mate, the photo requirement and the renew flag to MorePersonInfoActivity.
     */
    private fun editMorePersonalInfo() {
        val intent = Intent(context, MorePersonInfoActivity::class.java)
        intent.putExtra("isIdPhotoRequired", isIdPhotoRequired())
        intent.putExtra("FlatMateInfo", mate)
        intent.putExtra("isRenew", true)
        context.push(intent) { resultCode, resultIntent ->
            if (resultCode != Activity.RESULT_OK || resultIntent == null) {
                return@push
            }
            // On OK with data, the returned FlatMateInfo replaces mate. Cancel or missing data
            // leaves mate untouched.
            mate = resultIntent.getSerializableExtra("FlatMateInfo") as FlatMateInfo
        }
    }

    /**
     * Works out the new term. The start is the day after the old conRentEnd, or today when that
     * end is missing or cannot be parsed. The end is derived from the start with a 12-month
     * argument, matching the default label 12.
     */
    private fun contractDuration() {
        val durationList = prefs.getRentDuration()
        val dateStr = info.conRentEnd
        var nextStartDate: Date? = null
        if (dateStr != null) {
            dateStr.toDate()?.calendar()?.let {
                // Adding one to DAY_OF_MONTH relies on Calendar's lenient rollover. For example,
                // an end on the last day of a month gives a start on the first of the next month.
                it.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DAY_OF_MONTH) + 1)
                nextStartDate = it.time
            }
        }
        val defaultStartDate = Date()
        val startDate = nextStartDate ?: defaultStartDate
        val endDate: Date = DateUtils.getDateStrLastMonthDate(startDate, 12)
        val date = DoubleDate(nextStartDate ?: defaultStartDate, endDate)

        // The start is always locked. The end is locked only for users without super permission
        // when the preferences lock the duration.
        list.add(
            ContractRangeElement(durationList)
                .setDefaultLabel(12)
                .setStartDisable(true)
                .setEndDisable(!UserManager.isSuperPermission && prefs.isRentDurationLocked())
                .valueChange {
                    (it.value as DoubleDate?)?.startDate?.let {
                        // Only a real change of start or end clears yearSubCon and calls
                        // updateStaged, so re-setting the same date does nothing.
                        if (it.format() != info.rentStart) {
                            info.rentStart = it.format()
                            info.yearSubCon = null
                            this.updateStaged()
                        }
                    }
                    (it.value as DoubleDate?)?.endDate?.let {
                        if (it.format() != info.conRentEnd) {
                            info.conRentEnd = it.format()
                            info.yearSubCon = null
                            this.updateStaged()
                        }
                    }
                }
                .setValue(date)
        )
    }


    /**
     * Rent type picker: 1 is labelled long-term and 2 short-term. It is disabled while a channel
     * is selected, re-evaluated when "channelType" changes.
     */
    private fun payType(): Element<*> {
        val options = listOf(1, 2)
        return PickerElement
            .createInstance<Int>("rentType")
            .setOptions(options)
            .setOptionToString { if (it == 1) "长租" else "短租" }
            .valueChange {
                // Null falls back to 1. Only a switch to long-term refills the deposit; short-term
                // leaves it as is.
                info.rentType = (it.value as? Int?) ?: 1
                setPriceTitle()
                costElement?.setShortTerm(!isLongTerm())
                if ((it.value as? Int?) == 1) {
                    this.fillDeposit()
                }
            }
            .setValue(info.rentType)
            .setTitle("出租时长")
            .disable({ hasChannel() }, "channelType")
            .setDecoration(true)
    }

    /**
     * Double picker with the payment cycle on the left and the deposit type on the right. It is
     * shown only for long-term rent (rentType 1).
     */
    private fun payCycle(price: PriceResponse?): Element<*> {
        val depositList = prefs.getDepositList()
        val cycleListOptions = prefs.getCycleOptions(hasChannel())

        val cycle = prefs.findPayCycle(info.paymentCycle)
        // A deposit type missing from the list still gets a bean carrying only its id, so the
        // initial value can be set.
        val deposit = depositList.firstOrNull { it.id == info.depositType }
            ?: PreferencesResponse.HobbyBean().apply {
                id = info.depositType
            }
        // The first valueChange run only records the values. From the second run on, price and
        // deposit are refilled from price.
        var isInit = true
        return DoublePickerElement.createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>("paymentCycle", cycleListOptions)
            .setRightData(depositList)
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected {
                // Choosing a cycle reloads the full deposit list on the right.
                it.setRightData(prefs.getDepositList())
            }
            .valueChange {
                // A null cycle defaults to 1, and a null deposit keeps the previous depositType.
                info.paymentCycle = it.value?.l?.id ?: 1
                info.depositType = it.value?.r?.id ?: info.depositType
                if (!isInit) {
                    this.fillPrice(price)
                    this.fillDeposit()
                } else {
                    isInit = false
                }
            }
            .setDisplayValue {
                "${it?.l?.name}${it?.r?.name ?: when {
                    info.depositType == 0 -> "无押金"
                    info.depositType == 99 -> "押金自定义"
                    else -> "押${info.depositType}"
                }}"
            }
            .setValue(DoubleValue.fromLR(cycle, deposit))
            .setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType")
            .setDecoration(true)
    }

    /**
     * Found by tag. It is used only to replace the left-hand cycle options when the channel
     * changes.
     */
    private val payCycleElement: DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>?
        get() = this.form.getElementByTag("paymentCycle") as? DoublePickerElement<PreferencesResponse.CycleListBean, BaseBean>

    /**
     * Value of the "depositCon" element, or 0 when that element or its value is absent.
     */
    private val normalDeposit: Float
        get() {
            val depositElement = form.getElementByTag("depositCon") as? InputElement<Float>
            return depositElement?.value ?: 0f
        }

    /**
     * info.deposit minus the new deposit, where the new deposit is the base deposit plus the
     * type-0 cost items. For example, 3000 against a base of 2000 plus one type-0 item of 500
     * gives 500, a reduction; a negative result means an increase.
     */
    private val depositBalance: Float
        get() {
            val costs = costElement?.value as? ArrayList<CostItem>
            val addDeposit = costs?.filter { it.type == 0 }?.fold(0f) { sum, item -> sum + (item.price ?: 0f) }
                ?: 0f
            return info.deposit - (addDeposit + normalDeposit)
        }

    private fun depositTip(): Element<*> {
        return TipElement("depositTip")
            .hidden(true)
    }

    /**
     * A positive balance shows the reduction text (taken off the first rent bill) and a negative
     * one shows the increase text (a separate difference bill). Exactly 0f hides the tip.
     */
    private fun setDepositTip() {
        val diff = depositBalance
        val text = if (diff > 0) {
            "押金降价:${diff.formatNum()}元, 该差额将在新合同第一期租金账单里减免"
        } else {
            "押金涨价:${abs(diff).formatNum()}元, 该差额将生成押金差价账单"
        }
        val depositTip = form.getElementByTag("depositTip") as? TipElement

        depositTip?.setTextColor(R.color.fontDark)
        depositTip?.setTitle(text.getPrimary())

        depositTip?.hidden(diff == 0f)
        depositTip?.evaluateHidden()
        depositTip?.reload()
    }

    /**
     * Extra fees. Every change re-runs the deposit tip, because type-0 items count toward the
     * deposit.
     */
    private fun addFees(): Element<*> {
        return CostElement("feeItems")
            .onValueChange {
                setDepositTip()
            }
            .setValue(getCostList())
            .setTitle("其他费用")
            .setDecoration(false)
    }

    private val costElement: CostElement?
        get() = form.getElementByTag("feeItems") as? CostElement

    /**
     * Rent collection timing, with the advance type on the left and a number on the right. Type 1
     * means days in advance, 0 to 31, labelled 天. Other types mean a day of the month, 1 to 31,
     * labelled 号. leftId is kept in a captured var so the right-hand labels follow the current
     * left choice.
     */
    private fun payDate(): Element<*> {
        val list = prefs.getAdvanceOptions()
        val bean = prefs.findAdvanceType(info.advanceType)
        val adv = info.advance
        var leftId = bean?.id
        val range = if (bean?.id == 1) {
            0..31
        } else {
            1..31
        }
        return DoublePickerElement.createInstance<PreferencesResponse.AdvanceListBean, Int>("advanceType", list)
            .setLeftOptionToString { it.description }
            .setRightData(range.toList())
            .setRightOptionToString { if (leftId == 1) "${it}天" else "${it}号" }
            .onLeftSelected {
                val left = it.leftValue
                leftId = left?.id
                // Changing the left side rebuilds the right range.
                it.setRightData((if (left?.id == 1) 0..31 else 1..31).toList())
            }
            .valueChange {
                // Missing left or right values are stored as 0.
                info.advanceType = (it.value?.l as? PreferencesResponse.AdvanceListBean)?.id ?: 0
                info.advance = (it.value?.r as? Int) ?: 0
            }
            .setNoValueDisplayText("请选择")
            .setDisplayValue {
                "${it.l?.description}${it.r ?: 1}${if (it.l?.id == 1) "天收租" else "号收租"}"
            }
            .setValue(DoubleValue.fromLR(bean, adv))
            .setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    /**
     * Entry to MoreActivity for included costs, scans and remarks.
     */
    private fun more(): Element<*> {

        return ActionElement("more")
            .action { editMore() }
            .setHint("租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多")
            .setDecoration(false)
    }

    /**
     * Sends info together with the reset/renew flag.
     */
    private fun editMore() {
        val intent = Intent(context, MoreActivity::class.java)
            .fillArgs(
                "ContractInfo" to info,
                "isResetOrRenew" to true
            )
        context.push(intent) { resultCode, resultIntent ->
            if (resultCode != Activity.RESULT_OK || resultIntent == null) {
                return@push
            }
            // On OK with data, the returned ContractInfo replaces info as a whole.
            info = resultIntent.getSerializableExtra("ContractInfo") as ContractInfo
        }
    }

    private fun mates(): Element<*> {
        // The count is the FmSign entries plus checkInType. For example, two entries and
        // checkInType 1 show 3人.
        val count = ((mate.fmSignList?.size ?: 0) + mate.checkInType).toString() + "人"
        return ActionElement("mates")
            .action(this::editMates)
            .setTitle("入住人")
            .setValue(count)
    }

    /**
     * Opens the occupants screen with the current contract type. The result updates mate and the
     * label through the element passed in.
     */
    fun editMates(element: ActionElement) {
        MatesActivity.start(context, mate, info.contractType) { resultCode, resultIntent ->
            if (resultCode != Activity.RESULT_OK || resultIntent == null) {
                return@start
            }
            // checkInType defaults to 1 when the extra is missing.
            mate.checkInType = resultIntent.getIntExtra("checkInType", 1)
            val gson = Gson()
            val json = resultIntent.getString("FmSign")
            // An empty JSON string gives an empty list, which clears all co-occupants.
            val signList = if (json.isEmpty()) {
                ArrayList()
            } else {

                // GsonType supplies the ArrayList<FmSign> type, so Gson builds FmSign objects and
                // not maps.
                gson.fromJson(
                    json,
                    GsonType(ArrayList::class.java, arrayOf<Type>(FmSign::class.java))
                ) as ArrayList<FmSign>
            }

            mate.fmSignList = signList
            val count = "${signList.size + mate.checkInType}人"

            element.setValue(count)
        }
    }

    private fun emergencyContact(): Element<*> {
        // Only the first contact is shown, as name-phone. The hint appears when there is none.
        val emergency = mate.contact?.firstOrNull()
        val name = emergency?.let { "${it.contactName1}-${it.contactMobile1}" }
        return ActionElement("emergency")
            .setHint("无")
            .action(this::editEmergency)
            .setValue(name)
            .setTitle("紧急联系人")
            .setDecoration(false)
    }

    /**
     * Makes sure the contact list exists before its first entry is passed to the editor.
     */
    fun editEmergency(element: ActionElement) {
        if (mate.contact == null)
            mate.contact = arrayListOf()
        Intent(context, EmergencyEditActivity::class.java)
            .fillArgs(
                "emergency" to mate.contact?.firstOrNull()
            )
            .let { intent ->
                context.push(intent) { resultCode, resultIntent ->
                    if (resultCode != Activity.RESULT_OK) {
                        return@push
                    }
                    // An OK result always clears the list. With data it then holds only the
                    // returned contact; without data the contact is removed and the label emptied.
                    // Cancel keeps everything.
                    mate.contact?.clear()
                    if (resultIntent != null) {
                        resultIntent.getSerializableExtra("emergency")
                            .let { it as Emergency }
                            .let {
                                mate.contact?.add(it)
                                element.setValue("${it.contactName1}-${it.contactMobile1}")
                            }
                    } else {
                        element.setValue("")
                    }


                }
            }
    }

    /**
     * Entry to SignInfoActivity for signer, sign time and contract type.
     */
    private fun signInfo(): Element<*> {
        return ActionElement("")
            .action { editSignInfo() }
            .setHint("签约人/签约时间/合同类型")
            .setTitle("签约信息")
    }

    private fun editSignInfo() {
        val intent = Intent(context, SignInfoActivity::class.java)
            .fillArgs(
                "ContractInfo" to info
            )
        context.push(intent) { resultCode, resultIntent ->
            if (resultCode != Activity.RESULT_OK || resultIntent == null) {
                return@push
            }
            // On OK with data, the returned ContractInfo replaces info as a whole.
            info = resultIntent.getSerializableExtra("ContractInfo") as ContractInfo
        }
    }

    private fun tenantSrc(): Element<*> {
        // Starts from UserManager.renterSource(). If the tenant's current origin is not there, it
        // is looked up in appRenterSource and appended, so the saved value can still be selected.
        val list = UserManager.renterSource().toMutableList()
        if ((!list.any { it.siId == mate.origin })) {
            UserManager.preference?.appRenterSource?.firstOrNull { it.siId == mate.origin }?.let {
                list.add(it)
            }
        }
        val value = list.firstOrNull { it.siId == mate.origin }
        return PickerElement.createInstance<Feature>("")
            .setOptions(list)
            .setOptionToString { it.siName }
            .valueChange {
                // A cleared selection stores origin 1.
                mate.origin = (it.value as Feature?)?.siId ?: 1
            }
            .setValue(value)
            .setTitle("租客来源")
            .setDecoration(false)
    }

    //长租-月租金, 短租-总租金
    private fun setPriceTitle() {
        val title = if (isLongTerm()) {
            "月租金(元)"
        } else {
            "总租金(元)"
        }
        (form.getElementByTag("price") as? InputElement)?.setTitle(title)?.reload()
    }

    /**
     * Repeats the electronic-contract checks from the signing-method switch at submit time. The
     * switch may start on electronic without those checks running, and the tenant data may change
     * later. Returns false after showing the dialog.
     */
    override fun additionalCheck(): Boolean {
        if (data.binding == 1) {
            return true
        }
        if (isOnline()) {
            if (mate.mobilePhone.isNullOrEmpty()) {
                showTipDialog("当前租客基本信息不完整，暂不支持续签电子合同。请先完善信息")
                return false
            }

            if (mate.idNum.isNullOrEmpty()) {
                showTipDialog("当前租客基本信息不完整，暂不支持续签电子合同。请先完善信息")
                return false
            }
        }

        if (isOnline() && prefs.isIdCardRequired()) {
            if (mate.certifsImages.isNullOrEmpty()) {
                showTipDialog("当前租客未上传证件照，暂不支持续签电子合同。请先上传证件照")
                return false
            }
        }
        return true
    }

    /**
     * Contracts with a channel have no next step.
     */
    override fun hasNextStep(): Boolean {
        return !hasChannel()
    }
}
