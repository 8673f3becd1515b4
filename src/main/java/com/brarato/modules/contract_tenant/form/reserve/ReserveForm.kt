/*
 * Builds the reservation form for a tenant contract as an ordered list of form elements, and
 * writes each element's edits into the contract (`info`) and flatmate (`mate`) objects of the
 * current `ContractParam`. `create` must run first: it swaps in the caller's params and then
 * builds every element from them. The reservation-type switcher sets online or offline mode, and
 * its handler rebuilds the validation rules on the deposit, phone, ID and more-info elements.
 * Other elements hide or disable themselves through predicates, passing the tags of the elements
 * those predicates read. `getResult` validates the form, packs the deposit list, uploads offline
 * proof images under a loading scope and hands the params to the caller.
 */
package com.brarato.modules.contract_tenant.form.reserve

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.getJsonObject
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.DoubleDate
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.rule.Rule
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.activity.MorePersonInfoActivity
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.DepositCon
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.element.ContractRangeElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.element.PhoneElement
import com.brarato.modules.contract_tenant.model.CertificateManager
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.modules.contract_tenant.model.ReceiveType
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.net.loading
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.ui.form.SwitcherElement
import com.brarato.ui.form.TipElement
import com.brarato.ui.form.TxtElement
import faraday.activity.pushFlutterDialog
import faraday.bridge.FlutterRoute
import faraday.utils.convertToServerImage
import java.io.Serializable
import java.util.Date
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ReserveForm(val context: BaseActivity, recyclerView: RecyclerView) {

    val form = Form(context, recyclerView)
    /**
     * Elements in display order, filled by `create` and then passed whole to
     * `form.replaceElements`.
     */
    val list = arrayListOf<Element<*>>()
    val prefs = ContractPrefs()

    /**
     * `info` and `mate` start as references into `params`. `mate` can later be replaced by a
     * different object, from the more-info screen or when an auth binding is cleared. That is why
     * `getResult` writes both back into `params` before returning them.
     */
    private var params = ContractParam()
    private var info = params.contract
    private var mate = params.flatmate

    fun create(
        params: ContractParam,
        price: PriceResponse?
    ) {
        // These must be reassigned before any element is built, because the builders read `info`
        // and `mate` at build time (for example `deposit()` reads `info.price` and
        // `tenantNameElement` reads `mate.firstName`).
        this.params = params
        info = params.contract
        mate = params.flatmate

        list.add(TxtElement.item(info.addressFull.orEmpty()).setTextSize(14f))
        list.add(DividerElement.gap())
        list.add(contractMedia())
        list.add(
            TipElement("tip")
                .setTextColor(R.color.alert)
                .setTitle("预定链接有效期为30分钟，过期将自动失效。")
                .hidden({ !isOnline() }, "contractType")
        )
        list.add(DividerElement.gap())
        list.add(phoneElement())
        list.add(scanElement())
        list.add(tenantNameElement())
        list.add(tenantIdElement())
        list.add(tenantIdTypeElement())
        list.add(morePersonalInfo())
        list.add(contractDuration())
        list.add(leaseMode())
        list.add(payCycle(price))
        list.add(payAmount(price))
        list.add(deposit())
        list.add(payDate())
        list.add(DividerElement.gap())
        list.add(payDeposit())
        list.add(payType())
        list.add(proofImages())
        list.add(DividerElement.gap())
        list.add(reserveTime())
        list.add(signTime())
        list.add(DividerElement.gap())
        list.add(terms())
        list.add(DividerElement.bottom())

        form.replaceElements(list)
    }

    /**
     * Each option pairs a `contractType` code with its label: 3 is offline and 1 is online. The
     * initial choice is online unless only offline is permitted. For example, online=false and
     * offline=true gives offline, while both false still gives online.
     */
    private fun contractMedia(): Element<*> {
        val contractToOffline = 3 to "线下支付定金"
        val contractToOnline = 1 to "线上支付定金"
        val offlineAuthorized = hasPermission("FMCONINFOY_A")
        val onlineAuthorized = hasPermission("FMCONINFOY_AO")

        return SwitcherElement<Pair<Int, String>>("contractType")
            .setOptions(contractToOffline, contractToOnline)
            .setOptionToString { it.second }
            .valueChange {
                // If the picked mode lacks permission, the switch is forced back to the other
                // mode. The early return skips updating params and rules for the rejected value.
                when (it.value) {
                    contractToOffline -> {
                        if (!offlineAuthorized) {
                            showError("您暂无线下预定权限")
                            it.setValue(contractToOnline)
                            return@valueChange
                        }
                    }
                    contractToOnline -> {
                        if (!onlineAuthorized) {
                            showError("您暂无线上预定权限")
                            it.setValue(contractToOffline)
                            return@valueChange
                        }
                    }
                }
                // A null selection falls back to 1, which is online. Every rule setter below reads
                // `isOnline()`, so this assignment must come before them.
                params.contractType = it.value?.first ?: 1
                // The deposit field's decoration is shown only in offline mode, where the
                // payment-type picker and proof images follow it.
                form.getElementByTag("paid")?.setDecoration(!isOnline())
                setPhoneRule()
                setIdRule()
                setPaidRule()
                setIdPhotoRule()
            }
            .setValue(
                if (onlineAuthorized || !offlineAuthorized) contractToOnline else contractToOffline
            )
            .setTitle("预定类型")
            .setDecoration(false)
    }

    /**
     * After an auth lookup, tenant fields are re-enabled unless `authBinding` is exactly 1. A
     * value of 1 locks the name, ID and ID type to the bound user's data.
     */
    private fun phoneElement() = PhoneElement().apply {
        setValueAndCheckBinding(mate.mobilePhone)
        onValueChange { mate.mobilePhone = it }
        onAuth {
            mate.setAuthInfo(it)
            setTenantInfoEnable(it.authBinding == null || it.authBinding != 1)
        }
        onReactivate {
            setTenantInfoEnable(true)
        }
    }

    /**
     * Scan results are pushed into the visible name and ID elements rather than only into `mate`,
     * so the user sees and can correct them. Gender is overwritten only when the scan found one,
     * and the ID type is reset to 1 after every scan.
     */
    private fun scanElement() =
        OcrElement(false, info.billType == 5)
            .onScan {
                // 自动填充姓名和身份证号
                (form.getElementByTag("firstName") as? InputElement<String>)?.setValue(it.name)
                (form.getElementByTag("idNum") as? InputIdCardElement)?.setValue(it.idNum)
                // Address and images are stored on `mate` directly because no element on this form
                // displays them.
                mate.idNumAddress = it.address
                mate.certifsImages = it.images.toMutableList()

                if (it.gender != null) {
                    mate.gender = it.gender
                }
                IdTypeElement.get(form)?.setValue(1)
            }

    /**
     * While the flatmate is not bound (`authBinding == 0`), every ID change is parsed and only the
     * gender result is kept. A null gender leaves the previous value in place.
     */
    private fun tenantIdElement() =
        InputIdCardElement("idNum", mate.idNumType == 1)
            .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            .onTapTip { onTapUserTip("承租人提示") }
            .setExcludeEnable(true)
            .setTitle("证件号码")
            .setRequiredTitle(true)
            .valueChange {
                mate.idNum = it.value
                // 未实名绑定时解析证件号
                if (mate.authBinding == 0) {
                    CertificateManager.parse(it.value) { gender, _, _ ->
                        if (gender != null) {
                            mate.gender = gender
                        }
                    }
                }
            }

    /**
     * A null ID type falls back to 1. `setIdRule` then reapplies the ID rules and enables the soft
     * keyboard only for types other than 1.
     */
    private fun tenantIdTypeElement() =
        IdTypeElement().valueChange {
            mate.idNumType = it.value ?: 1
            setIdRule()
        }

    private fun tenantNameElement() =
        InputElement.text("firstName")
            .showTip("该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。")
            .onTapTip { onTapUserTip("承租人提示") }
            .setExcludeEnable(true)
            .onValueChange { mate.firstName = it }
            .setTitle("承租人姓名")
            .setValue(mate.firstName)
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入承租人姓名"))

    private fun morePersonalInfo() =
        ActionElement("morePersonalInfo")
            .action { editMorePersonalInfo() }
            .setColor(R.color.fontDark, R.color.fontLight)
            .setValue("证件照/其他个人信息")
            .setTitle("更多信息")
            .setDecoration(false)
            .apply {
                // This is evaluated when the element is built, and setIdPhotoRule updates it
                // whenever contractType changes.
                if (isIdPhotoRequired()) {
                    setRequiredTitle(true)
                    addRule(Rule.required("请上传证件照"))
                }
            }

    /**
     * The flatmate is handed over as a `Serializable` extra and, on `RESULT_OK` with data,
     * replaced by the returned instance. Later element callbacks write through the `mate`
     * property, so they update the new object.
     */
    private fun editMorePersonalInfo() {
        val intent = Intent(context, MorePersonInfoActivity::class.java).apply {
            putExtra("isIdPhotoRequired", isIdPhotoRequired())
            putExtra("FlatMateInfo", mate as Serializable)
        }
        context.push(intent) { resCode, data ->
            if (resCode == Activity.RESULT_OK && data != null) {
                mate = data.getSerializableExtra("FlatMateInfo") as FlatMateInfo
            }
        }
    }

    /**
     * The end date can be edited unless the rent duration is locked in prefs and the user lacks
     * super permission. The initial value is today with no end. A null start or end leaves the
     * previous `info` date string untouched.
     */
    private fun contractDuration(): Element<DoubleDate> {
        val dateRange = prefs.getRentDuration()

        return ContractRangeElement(dateRange)
            .setEndDisable(!UserManager.isSuperPermission && prefs.isRentDurationLocked())
            .valueChange {
                it.value?.startDate?.format("yyyy-MM-dd")?.let { start -> info.rentStart = start }
                it.value?.endDate?.format("yyyy-MM-dd")?.let { end -> info.conRentEnd = end }
            }
            .setValue(DoubleDate(Date(), null))
            .setDecoration(false)
    }

    /**
     * Option 1 is long-term and 2 is short-term. Switching updates the price title; the deposit is
     * recomputed only for long-term, because short-term deposits are entered by hand.
     */
    private fun leaseMode() = PickerElement.createInstance<Int>("rentType")
        .setOptions(listOf(1, 2))
        .setOptionToString {
            when (it) {
                1 -> "长租"
                2 -> "短租"
                else -> ""
            }
        }
        .valueChange {
            info.rentType = it.value ?: 1
            setPriceTitle()
            if (it.value == 1) {
                fillDeposit()
            }
        }
        .setValue(1)
        .setTitle("出租时长")
        .setDecoration(true)

    /**
     * The left side holds payment cycles and the right side holds deposit options. The default
     * deposit is the first option marked `isHobby`, or null if none is. Selecting a cycle reloads
     * the deposit list from prefs. The element is shown only for long-term leases.
     */
    private fun payCycle(price: PriceResponse?): Element<*> {
        val deposits = prefs.getDepositList()
        val cycles = prefs.getCycleOptions(false)
        val defaultCycle = ContractPrefs.defCycle
        val defaultDeposit = deposits.firstOrNull { it.isHobby }

        return DoublePickerElement
            .createInstance<PreferencesResponse.CycleListBean, PreferencesResponse.HobbyBean>("paymentCycle", cycles)
            .setRightData(deposits)
            .setLeftOptionToString { it.name }
            .setRightOptionToString { it.name }
            .onLeftSelected { it.setRightData(prefs.getDepositList()) }
            .valueChange {
                // 设置付款周期
                info.paymentCycle = it.value?.l?.id ?: 1
                // 设置付款押金
                info.depositType = it.value?.r?.id ?: 0
                // 设置价格
                fillPrice(price)
                // 设置押金
                fillDeposit()
            }
            .setDisplayValue {
                // 格式化显示
                val cycle = it?.l?.name
                // With no right-hand selection, the label comes from `info.depositType`: 0 shows
                // "无押金", and 2 shows "押2". The cycle name is prepended, so a null cycle prints as
                // "null".
                val hobby = it?.r?.name ?: if (info.depositType == 0) "无押金" else "押${info.depositType}"
                "${cycle}${hobby}"
            }
            .setValue(DoubleValue.fromLR(defaultCycle, defaultDeposit))
            .setTitle("付款方式")
            .hidden({ info.rentType != 1 }, "rentType")
            .setDecoration(true)
    }

    /**
     * The default price comes from prefs for the default cycle. The field is locked only when the
     * lease is long-term, prefs lock prices and a price exists for the current cycle. This is
     * re-evaluated on `paymentCycle` and `rentType` changes.
     */
    private fun payAmount(price: PriceResponse?): Element<Float> {
        val defaultCycle = ContractPrefs.defCycle
        val defaultPrice = prefs.getPrice(price, defaultCycle?.id)

        return InputElement.float("price")
            .onValueChange {
                info.price = it ?: 0f
                // 设置押金
                fillDeposit()
            }
            .setValue(defaultPrice)
            .setTitle("月租金(元)")
            .setRequiredTitle(true)
            .addRule(Rule.required("请填写租金金额"))
            .addRule(Rule.minFloat(0.1f, "租金必须大于0.1", "请填写月租金"))
            .disable(
                {
                    val priceLocked = prefs.getPrice(price, info.paymentCycle)
                    isLongTerm() && prefs.lockPrice() && priceLocked != null
                },
                "paymentCycle",
                "rentType"
            )
    }

    /**
     * The starting deposit is computed once, when the element is built. Type 99 counts as a
     * multiplier of 0. For example, price 2000 with type 2 gives 4000. The field is editable only
     * for short-term leases or type 99.
     */
    private fun deposit(): Element<Float> {
        val depositByType = if (info.depositType == 99) 0 else info.depositType
        val paid = info.price * depositByType

        return InputElement.float("deposit")
            .onValueChange {
                info.deposit = it ?: 0f
            }
            .setTitle("常规押金(元)")
            .setValue(paid)
            .disable(
                { info.rentType != 2 && info.depositType != 99 },
                "rentType", "paymentCycle"
            )
    }

    /**
     * Only long-term leases take their price from prefs. `info.price` is written here as well, so
     * `fillDeposit` sees the new price immediately. A missing configured price becomes 0.
     */
    private fun fillPrice(price: PriceResponse?) {
        if (isLongTerm()) {
            val input = form.getElementByTag("price") as? InputElement<Float>
            val inputValue = prefs.getPrice(price, info.paymentCycle)
            input?.setValue(inputValue)
            info.price = inputValue ?: 0f
        }
    }

    /**
     * Long-term only. The deposit equals `info.price` times `depositType`, with 99 counted as 0.
     * For example, 1500 with type 3 gives 4500, and 1500 with type 99 gives 0.
     */
    private fun fillDeposit() {
        if (isLongTerm()) {
            val input = form.getElementByTag("deposit") as? InputElement<Float>
            val depositByType = if (info.depositType == 99) 0 else info.depositType
            val price = info.price
            val inputValue = price * depositByType
            input?.setValue(inputValue)
        }
    }

    /**
     * Advance type id 1 means the right column counts days (0..31). Any other id means a day of
     * the month (1..31). `rightIsDays` is captured by both the formatter and the left-selection
     * handler, so labels follow the current left choice.
     */
    private fun payDate(): Element<*> {
        val dates = prefs.getAdvanceOptions()
        val defaultAdvance = ContractPrefs.defAdvance
        val rightDefaultValue = (if (defaultAdvance?.id == 1) 0..31 else 1..31).toList()
        var rightIsDays = defaultAdvance?.id == 1

        return DoublePickerElement
            .createInstance<PreferencesResponse.AdvanceListBean, Int>("advanceType", dates)
            .setLeftOptionToString { it.description }
            .setRightData(rightDefaultValue)
            .setRightOptionToString { if (rightIsDays) "${it}天" else "${it}号" }
            .onLeftSelected {
                // The right-hand options are swapped when the left choice changes, so a stale 0
                // cannot stay selectable in day-of-month mode.
                rightIsDays = it.leftValue?.id == 1
                val item = if (rightIsDays) 0..31 else 1..31
                // 更新右侧可选项
                it.setRightData(item.toList())
            }
            .valueChange {
                // Null selections are stored as 0 for both the advance type and the day value.
                info.advanceType = it.value?.l?.id ?: 0
                info.advance = it.value?.r ?: 0
            }
            .setNoValueDisplayText("请选择")
            .setDisplayValue {
                "${it.l?.description}${it.r ?: 1}" + if (it.l?.id == 1) "天收租" else "号收租"
            }
            .setValue(DoubleValue.fromLR(defaultAdvance, defaultAdvance?.advance))
            .setTitle("支付时间")
            .setRequiredTitle(true)
            .addRule(Rule.required("请选择支付时间"))
            .setDecoration(false)
    }

    /**
     * The receive-type picker applies only to offline reservations and is hidden online. A null
     * choice stores id 0.
     */
    private fun payType(): Element<*> {
        val type = ReceiveType()
        return PickerElement.createInstance<PreferencesResponse.ReceTypeListBean>("receType")
            .setOptions(type.getOptions(false))
            .setOptionToString { it.signStr }
            .valueChange { info.receType = it.value?.id ?: 0 }
            .setValue(type.defaultType)
            .setTitle("支付方式")
            .hidden({ isOnline() }, "contractType")
    }

    /**
     * These rules reflect the mode at build time; `nullRule` keeps the rule count the same
     * offline. `setPaidRule` replaces them whenever the reservation type changes.
     */
    private fun payDeposit() =
        InputElement.float("paid")
            .onValueChange { info.paid = it }
            .setTitle("定金(元)")
            .setRequiredTitle(isOnline())
            .addRule(
                if (isOnline())
                    Rule.required("请填写定金")
                else
                    Rule.nullRule()
            )
            .addRule(
                if (isOnline())
                    Rule.minFloat(0f, "定金必须大于0", "请填写定金")
                else
                    Rule.nullRule()
            )
            .setDecoration(false)


    /**
     * Proof images appear only offline, and `getResult` uploads them only in that mode.
     */
    private fun proofImages() =
        ImageSelectorElement("img")
            .setTitle("凭证")
            .hidden({ isOnline() }, "contractType")
            .setDecoration(false)

    /**
     * Reservation time defaults to today. Both date elements store `yyyy-MM-dd` strings, and
     * clearing a date stores null.
     */
    private fun reserveTime() =
        DatePickerElement.createInstance("reserveTime")
            .valueChange { info.reserveTime = it.value?.format("yyyy-MM-dd") }
            .setValue(Date())
            .setTitle("预定时间")

    private fun signTime() =
        DatePickerElement.createInstance("signTime")
            .valueChange { info.sginTime = it.value?.format("yyyy-MM-dd") }
            .setTitle("预计签约时间")
            .setDecoration(false)

    /**
     * The terms link is visible only for online reservations and fetches the text on each tap.
     */
    private fun terms() =
        ActionElement().action { reserveTerms() }
            .setValueColor(ThemeCache.primary)
            .drawableEnd(0)
            .setTitle("预定条款")
            .setValue("查阅")
            .setDecoration(false)
            .hidden({ !isOnline() }, "contractType")

    /**
     * Long-term leases show a monthly rent title, and short-term leases show a total rent title.
     */
    private fun setPriceTitle() {
        val title = if (isLongTerm()) "月租金(元)" else "总租金(元)"
        val price = form.getElementByTag("price") as? InputElement
        price?.setTitle(title)
        price?.reload()
    }

    /**
     * Each rule setter removes all existing rules before adding new ones, so repeated mode
     * switches do not stack duplicate rules. `reload` then redraws the element.
     */
    private fun setPaidRule() {
        val paid = form.getElementByTag("paid") as? InputElement<Float>
        paid?.removeRule()
        paid?.setRequiredTitle(isOnline())
        if (isOnline()) {
            paid?.addRule(Rule.required("请填写定金"))
                ?.addRule(Rule.minFloat(0f, "定金必须大于0", "请填写定金"))
        }
        paid?.reload()
    }

    private fun setIdPhotoRule() {
        val more = form.getElementByTag("morePersonalInfo") as? ActionElement
        more?.removeRule()
        more?.setRequiredTitle(isIdPhotoRequired())
        if (isIdPhotoRequired()) {
            more?.addRule(Rule.required("请上传证件照"))
        }
        more?.reload()
    }

    private fun setIdRule() {
        val idNum = form.getElementByTag("idNum") as? InputIdCardElement
        idNum?.removeRule()
        idNum?.setRequiredTitle(isOnline())
        if (isOnline()) {
            idNum?.addRule(Rule.required("请填写证件号"))
        }
        idNum?.enableShowSoftInput(mate.idNumType != 1)
        idNum?.reload()
    }

    /**
     * A phone number is required only online, but the phone format rule is added in both modes.
     */
    private fun setPhoneRule() {
        val phone = PhoneElement.get(form)
        phone?.removeRule()
        phone?.setRequiredTitle(isOnline())
        if (isOnline()) {
            phone?.addRule(Rule.required("请填写手机号"))
        }
        phone?.addRule(Rule.phone("请输入有效的手机号", true))
        phone?.reload()
    }

    private fun isLongTerm() = info.rentType == 1

    private fun isOnline() = params.contractType == 1

    /**
     * Focus is cleared on every element before validation, and an invalid form returns without
     * calling `onNext`.
     */
    fun getResult(onNext: (ContractParam) -> Unit) {
        form.forEach { it.clearFocus() }
        if (form.extIsNotValid()) return
        // The deposit list always holds exactly one entry: the prefs' normal deposit id (0 if
        // absent) paired with `info.deposit`.
        val deposits = arrayListOf<DepositCon>()
        val defaultDep = prefs.getNormalDeposit()
        val defaultCon = DepositCon(defaultDep?.id ?: 0, info.deposit)
        deposits.add(defaultCon)
        info.depositCon = deposits

        params.contract = info
        params.flatmate = mate
        // The ID number is read back from the element rather than trusted from `mate`. Online,
        // anything of 4 characters or fewer is rejected; for example, "1234" fails.
        mate.idNum = (form.getElementByTag("idNum") as? InputIdCardElement)?.value
        if (isOnline() && (mate.idNum?.length ?: 0) <= 4) {
            showError("请输入合法的证件号")
            return
        }
        // `onNext` runs inside the loading block, after any proof-image upload has finished and
        // `info.proofImages` holds server image values.
        context.loading {
            val imgList = (form.getElementByTag("img") as? ImageSelectorElement)?.value

            // 线下预定且有凭证时上传
            if (!isOnline() && !imgList.isNullOrEmpty()) {
                info.proofImages = ImageManager
                    .uploadAsync("bill_proof", imgList)
                    .map { it.convertToServerImage() }
            }
            onNext(params)
        }
    }

    private fun isIdPhotoRequired(): Boolean{
        return isOnline() && prefs.isIdCardRequired()
    }

    /**
     * When enabling with fewer than 11 phone digits on an unbound flatmate, nothing changes, so
     * partly typed numbers keep the current fields.
     */
    private fun setTenantInfoEnable(enable: Boolean) {
        val phoneLength = mate.mobilePhone?.length ?: 0
        // 手机号不完整且未实名绑定时，不做处理
        if (phoneLength < 11 && mate.authBinding == 0 && enable) return

        val name = form.getElementByTag("firstName") as? InputElement<String>
        val idNum = form.getElementByTag("idNum") as? InputIdCardElement

        // Leaving a bound state replaces `mate` with an empty `FlatMateInfo`, which drops every
        // field of the bound user, including the phone, before marking it unbound.
        if (enable) {
            if (mate.authBinding == 1) {
                mate = FlatMateInfo()
            }
            mate.authBinding = 0
        }

        // Name and ID fields show the current `mate` values and are editable only when enabled.
        // OCR auth state and the ID-type lock follow `authBinding == 1`.
        name?.reloadValue(mate.firstName, enable)
        idNum?.reloadValue(mate.idNum, enable)
        OcrElement.get(form)?.reloadAuth(mate.authBinding == 1)
        IdTypeElement.get(form)?.setValue(mate.idNumType)
        IdTypeElement.get(form)?.lock(mate.authBinding == 1)
    }

    /**
     * Sets the value, applies the enabled state and redraws, in that order, so the element renders
     * both changes together.
     */
    private fun <T> Element<T>.reloadValue(value: T?, enable: Boolean) {
        setValue(value)
        disable(!enable)
        reload()
    }

    /**
     * The terms text is read from `data.bookTermText` of the response. A null or empty text shows
     * a toast instead of opening the sheet.
     */
    private fun reserveTerms() {
        context.loading {
            val source = Net.jsonRetrofit.create(ContractApi::class.java).bookTerm()
            val term = source.getJsonObject("data")?.getString("bookTermText")
            if (term.isNullOrEmpty()) {
                "暂无预定条款".toast()
            } else {
                context.pushFlutterDialog(FlutterRoute.ReserveTermsSheet(term))
            }
        }
    }

    /**
     * The negative button re-runs the phone binding check for the current `mate.mobilePhone` in
     * `MainScope`, with `NetErrorHandler` handling failures. The title comes from the caller.
     */
    private fun onTapUserTip(title: String) {
        TipDialog(context)
            .setNegativeColor(ThemeCache.primary)
            .positiveTxt("我知道了")
            .negativeTxt("更新用户信息")
            .onNegative {
                MainScope().launch(NetErrorHandler) {
                    PhoneElement.get(form)?.setValueAndCheckBinding(mate.mobilePhone)
                }
            }.show(
                title,
                "该手机号的用户已实名，若证件信息与实际不符，请联系TA登录“租客端”自助更改。"
            )
    }
}
