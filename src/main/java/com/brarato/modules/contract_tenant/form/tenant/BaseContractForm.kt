/*
 * Builds and validates the tenant contract form shared by concrete contract screens, which supply
 * the elements, data preparation and one extra check. Form elements write into the shared `info`,
 * `mate` and `params` objects, and their callbacks keep related fields in step: a rent change
 * refills the deposit, and rent-type or payment-cycle changes re-run the disable and hidden
 * predicates. `getResult` is the exit path. It clears focus, checks the name and the form,
 * attaches contract and flatmate to `params`, rebuilds the deposit and fee lists, then runs the
 * subclass check. Tenant identity fields are locked or unlocked by `authBinding` and can be
 * refreshed from the server through the tip dialog.
 */
package com.brarato.modules.contract_tenant.form.tenant

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.IdCardUtils
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.push
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.bean.ContractBag
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.CostItem
import com.brarato.modules.contract_tenant.bean.DepositCon
import com.brarato.modules.contract_tenant.bean.FeeCon
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.bean.Staged
import com.brarato.modules.contract_tenant.element.AuthTipElement
import com.brarato.modules.contract_tenant.element.CostElement
import com.brarato.modules.contract_tenant.element.ESealTipElement
import com.brarato.modules.contract_tenant.element.IdTypeElement
import com.brarato.modules.contract_tenant.element.OcrElement
import com.brarato.modules.contract_tenant.model.CertificateManager
import com.brarato.modules.contract_tenant.model.ContractCallback
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.modules.contract_tenant.model.TopUpType
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.service.entity.response.PreferencesResponse
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.InputIdCardElement
import com.brarato.utils.TopScroller

import faraday.newContainer
import faraday.bridge.FlutterRoute

import java.io.Serializable

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Subclasses must implement prepareData, hasNextStep and additionalCheck. Every helper here reads
 * element values by tag, so a tag missing from the form is simply skipped, or read as null or 0.
 */
abstract class BaseContractForm(
    val context: BaseActivity,
    val form: Form,
    val data: ContractBag,
    val callback: ContractCallback,
) {

    val list: ArrayList<Element<*>> = arrayListOf()
    val prefs = ContractPrefs()

    /**
     * These mutable objects are the single source of truth that element callbacks write into.
     * getResult attaches info and mate to params.
     */
    var params: ContractParam = ContractParam()
    var info = ContractInfo()
    var mate = FlatMateInfo()

    abstract fun prepareData()

    abstract fun hasNextStep(): Boolean

    /**
     * The same handler is registered on both tip elements. An element not present in the form is
     * skipped by the safe call.
     */
    fun onPurchase(onPurchase: (TopUpType) -> Unit) {
        AuthTipElement.get(form)?.onTopUp(onPurchase)
        ESealTipElement.get(form)?.onTopUp(onPurchase)
    }

    fun isRenew(): Boolean {
        // A renewal needs both tag 5 and a positive parent id. Tag 5 with parentId 0 is not a
        // renewal.
        return info.tagId == 5 && info.parentId > 0
    }


    fun getResult(): ContractParam? {
        //clear focus
        form.forEach { it.clearFocus() }

        // check name valid
        val mFirstName = mate.firstName
        // A null name counts as length 0. Any name shorter than two characters is rejected before
        // form validation runs.
        if ((mFirstName?.length ?: 0) < 2) {
            showError("承租人姓名有误，请重新输入")
            return null
        }

        //check form validate
        if (form.extIsNotValid()) {
            return null
        }

        // Contract and flatmate are attached, and fees are rebuilt, before additionalCheck runs.
        // This way subclass checks see the final depositCon and feeCon lists.
        params.contract = info
        params.flatmate = mate

        setAddFees()

        if (!additionalCheck()) {
            return null
        }

        return params
    }

    abstract fun additionalCheck(): Boolean

    /**
     * Runs three checks in order and stops at the first failure. An ID photo is required only
     * online when prefs demand it. An online contract needs an ID number longer than 4 characters,
     * so "1234" fails. A type-1 ID gets a checksum check unless the contract is a renewal or the
     * tenant is already authorized.
     */
    fun checkIdAdditional(): Boolean {
        // ocr 是必填项
        if (isIdPhotoRequired()) {
            if ((mate.certifsImages?.size ?: 0) == 0) {
                showError("请上传证件照片")
                return false
            }
        }
        // 证件号已填写
        if (isOnline()) {
            val idNum = mate.idNum ?: ""
            if (idNum.length <= 4) {
                showError("请输入合法的证件号")
                return false
            }
        }
        // 续签或已授权时不验证
        if (!isRenew() && mate.authBinding != 1) {
            if (mate.idNumType == 1) {
                val idNum: String = mate.idNum ?: ""
                // An empty number skips the checksum check here, so offline contracts may leave it
                // blank.
                if (idNum.isNotEmpty() && !IdCardUtils.validateCard(idNum)) {
                    showError("请输入合法的证件号")
                    return false
                }
            }
        }
        return true
    }

    fun focusIdNumInput(recyclerView: RecyclerView) {

        // 滚动到顶部
        recyclerView.layoutManager?.let {
            // With no layout manager the scroll is skipped, but the ID field still gets focus.
            val scroller = TopScroller(context)
            scroller.targetPosition = 0
            it.startSmoothScroll(scroller)
        }
        ((form.getElementByTag("idNum")) as? InputIdCardElement)?.focus()
    }

    fun isOnline(): Boolean {
        return params.contractType == 1
    }

    fun isIdType(): Boolean {
        return mate.idNumType == 1
    }

    fun hasChannel(): Boolean {
        return info.channelType > 0
    }

    fun isLongTerm(): Boolean {
        return info.rentType == 1
    }

    fun isIdPhotoRequired(): Boolean {
        // Comparing with true makes a null preference count as not required.
        return isOnline() && prefs.isIdCardRequired() == true
    }

    private fun getNormalDeposit(): Float {
        // A missing deposit element or a null value yields 0f.
        return ((form.getElementByTag("depositCon")) as Element<Float>?)?.value ?: 0f
    }

    private fun getOtherDeposit(): ArrayList<CostItem>? {
        // If the element is missing or is not a CostElement, the result is null and setAddFees
        // adds only the normal deposit.
        return ((form.getElementByTag("feeItems")) as? CostElement)?.value as ArrayList<CostItem>?
    }


    fun changeAuthTip() {
        AuthTipElement.get(form)?.changeTip(isOnline(), isIdType())
    }

    fun accountAuthTip() {
        ESealTipElement.get(form)?.changeTip(isOnline())
    }

    fun setTenantInfoEnable(enable: Boolean) {
        // Enabling is refused for an unauthorized tenant whose phone has fewer than 11 characters,
        // and the elements are left untouched.
        if ((mate.mobilePhone?.length ?: 0) < 11 && mate.authBinding == 0 && enable) {
            return
        }

        val nameElement = ((form.getElementByTag("firstName")) as? InputElement<String>)
        val idElement = ((form.getElementByTag("idNum")) as? InputIdCardElement)

        if (enable) {
            // Enabling an authorized tenant wipes the flatmate data first, so name and ID reload
            // empty and editable. Disabling keeps the current values and makes them read-only.
            if (mate.authBinding == 1) {
                mate.clear()
            }
            mate.authBinding = 0
        }

        nameElement?.reloadValue(mate.firstName, enable)
        idElement?.reloadValue(mate.idNum, enable)

        // The OCR element and the ID-type lock follow the binding state that holds after the
        // update above.
        OcrElement.get(form)?.reloadAuth(mate.authBinding == 1)

        IdTypeElement.get(form)?.setValue(mate.idNumType)
        IdTypeElement.get(form)?.lock(mate.authBinding == 1)
    }

    /**
     * The value is set and the enabled state changed before reload, so the redraw shows both.
     */
    private fun <T> Element<T>.reloadValue(value: T?, enable: Boolean) {
        setValue(value)
        disable(!enable)
        reload()
    }


    /**
     * The lists are reset on every call, so repeated getResult calls never duplicate entries.
     * Items [type 0, 200], [type 1, 50, cycle 3] and [type 0, 0] give the normal deposit plus (id,
     * 200, 1) and one fee (50, 3). The zero-price item is dropped.
     */
    private fun setAddFees() {
        // 重置押金和费用列表
        info.depositCon = arrayListOf()
        info.feeCon = arrayListOf()

        val firstId = prefs.getNormalDeposit()?.id
        //设置常规押金
        info.depositCon?.add(DepositCon(firstId ?: 0, getNormalDeposit()))

        //获取其他费用
        getOtherDeposit()?.forEachIndexed { index, item ->
            // 押金+ 费用
            if (item.type == 0 && (item.price != null && (item.price ?: 0f) > 0f)) {
                // The third argument is index + 1, so the first cost item gets 1.
                info.depositCon?.add(DepositCon(item.id, item.price ?: 0f, index + 1))
            }
            if (item.type == 1 && (item.price != null && (item.price ?: 0f) > 0f)) {
                info.feeCon?.add(FeeCon(item.price ?: 0f, item.cycleId ?: 0, item.id, item.name))
            }
        }
    }

    /**
     * Rebuilds display cost items from info, the reverse of setAddFees. Deposit entries whose name
     * is the normal-deposit label are left out.
     */
    fun getCostList(): ArrayList<CostItem> {
        val list = arrayListOf<CostItem>()

        info.depositCon?.forEach {
            val findFeeName = prefs.findFeeName(it.type)
            if (findFeeName != "常规押金") {
                list.add(CostItem(it.type, findFeeName, it.price))
            }
        }

        info.feeCon?.forEach {
            // A fee cycle of 99 is shown as cycle 14, and both the stored cycle and its name use
            // the mapped value.
            val cycle = if (it.feeCycle == 99) 14 else it.feeCycle
            list.add(CostItem(it.feeType, prefs.findFeeName(it.feeType), it.fee, cycle, prefs.getCycleName(cycle)))
        }

        return list
    }

    fun parseIdNum(num: String?) {
        // Only a manually entered tenant (authBinding 0) has gender, birthday and constellation
        // derived from the ID number. Authorized data is kept as it is.
        if (mate.authBinding != 0) {
            return
        }
        CertificateManager.parse(num) { gender, birthday, constellation ->
            mate.gender = gender
            mate.birthday = birthday
            mate.constellation = constellation
        }
    }

    /**
     * 月租金，锁价的长租合同按账单周期联动并禁用编辑
     */
    protected fun payAmount(price: PriceResponse?, isNew: Boolean = false): Element<*> {
        //重签 进入时使用之前选择的账单周期
        val paymentCycleId = if (!isNew) info.paymentCycle else ContractPrefs.defCycle?.id
        // A new contract uses the default cycle. Otherwise the contract's saved payment cycle is
        // used.
        val cyclePrice = prefs.getPrice(price, paymentCycleId)
        // 新建或锁价且有周期价格时使用周期价格
        var currentValue = if (isNew || (prefs.lockPrice() && cyclePrice != null)) cyclePrice else info.price
        // 非新建且已有租金时沿用原租金
        currentValue = if (!isNew && info.price != 0f) info.price else currentValue

        // Captured by the disable predicate. The first evaluation for an existing contract returns
        // false, so its saved rent stays editable until a rent type or cycle change re-runs the
        // predicate.
        var isFirstLoad = true

        return InputElement.float("price")
            .onValueChange {
                // Cleared input is stored as 0f. fillDeposit then recomputes the long-term deposit
                // from the new rent.
                info.price = it ?: 0f
                fillDeposit()
            }.setHint("请输入")
            .setDisplayValue { NumberUtils.formatNum(it) }
            .setValue(currentValue)
            .setTitle("月租金(元)")
            .setRequiredTitle(true)
            .addRule(Rule.required("请填写租金金额"))
            .addRule(Rule.minFloat(0.1f, "租金必须大于0.1", "请填写月租金"))
            // 长租、锁价且有周期价格时禁用，新建以外的首次加载不禁用
            .disable({
                // Reads the current info.paymentCycle, not the cycle chosen at build time, so
                // cycle changes affect the lock.
                val value = prefs.getPrice(price, info.paymentCycle)

                val needChange = isNew || !isFirstLoad
                if (isFirstLoad) isFirstLoad = false

                needChange && isLongTerm() && prefs.lockPrice() && value != null
            }, "paymentCycle", "rentType")
    }

    /**
     * 租金结算自定义，打开分期页面并回写分期结果
     */
    protected fun customPay(): Element<*> {
        return ActionElement("yearSubCon")
            .action {
                // The staged page needs both contract dates, and the non-null assertions below
                // rely on this check.
                if (info.rentStart == null || info.conRentEnd == null) {
                    showError("请先完善合同时间")
                    return@action
                }

                val json = if (info.yearSubCon.isNullOrEmpty()) null
                    else Gson().toJson(info.yearSubCon).toString()

                val route = FlutterRoute.RentStagedPage(
                    info.rentStart!!,
                    info.conRentEnd!!,
                    prefs.lockPrice(),
                    info.houseId,
                    info.roomId,
                    mate.mobilePhone,
                    json,
                    info.price.toString(),
                    info.paymentCycle,
                )

                // The string "null" clears the plan. Any other non-empty result is split on "|"
                // and each part parsed as a Staged item. An empty string leaves the plan
                // unchanged, but the label is still refreshed.
                val onResult: (String) -> Unit = {
                    when {
                        it == "null" -> info.yearSubCon = null

                        it.isNotEmpty() -> {
                            info.yearSubCon =
                                it.split("|").map { Gson().fromJson(it, Staged::class.java) }
                        }
                    }
                    updateStaged()
                }

                val ctx: Context = context
                val intent = ctx.newContainer(route.routeName, route.routeArguments as Serializable, true)
                // Throws IllegalArgumentException if the activity is not a FragmentActivity.
                require(ctx is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
                ctx.push(intent) { resultCode: Int, result: Intent? ->
                    // 仅处理 RESULT_OK
                    if (resultCode == Activity.RESULT_OK) {
                        val args = result?.getSerializableExtra("_args")
                        requireNotNull(args) { "extra data from flutter is null" }
                        require(args is String) {
                            "extra data from flutter is not the right type: " + String::class.simpleName
                        }
                        onResult(args)
                    }
                }
            }
            .setValue(if (info.yearSubCon.isNullOrEmpty()) "无" else "租金按周期自定义")
            .setTitle("租金结算自定义")
            .setDecoration(false)
            .hidden({
                // 长租且账单周期不为99时显示，其它隐藏
                val rentType = (form.getElementByTag("rentType")) as? PickerElement<Int>
                val paymentCycle = (form.getElementByTag("paymentCycle")) as? DoublePickerElement<*, *>
                // Hidden unless rent type is 1 and the first picked cycle's id is not 99. A
                // missing rent-type element also hides it.
                val isHidden = rentType?.value != 1 ||
                        (paymentCycle?.value?.l as? PreferencesResponse.CycleListBean)?.id == 99

                // 隐藏时清除已有的自定义分期
                if (isHidden && info.yearSubCon != null) {
                    info.yearSubCon = null
                    updateStaged()
                }

                isHidden
            }, "rentType", "paymentCycle")
    }

    /**
     * 常规押金，非短租且押金类型不为99时禁用编辑
     */
    protected fun deposit(isNewPge: Boolean = true): Element<*> {
        // depositType works as a multiplier of monthly rent, and 99 is treated as 0 for the
        // initial value.
        val depositPre = if (info.depositType == 99) 0 else info.depositType

        // A new page with rent 3000 and depositType 2 starts at 6000. Otherwise the value is the
        // first depositCon entry, which setAddFees always makes the normal deposit.
        val currentValue = if (isNewPge) {
            info.price * depositPre
        } else {
            info.depositCon?.firstOrNull()?.price ?: 0f
        }

        return InputElement.float("depositCon")
            .setTitle("常规押金(元)")
            .setValue(currentValue)
            .disable({
                // Editable only for short-term rent (type 2) or deposit type 99.
                info.rentType != 2 && info.depositType != 99
            }, "rentType", "paymentCycle")
    }

    protected fun fillPrice(price: PriceResponse?) {
        if (isLongTerm()) {
            val element = (form.getElementByTag("price")) as? InputElement<Float>
            // Long-term only. With no cycle price, the element is cleared and info.price becomes
            // 0f.
            val cyclePrice = prefs.getPrice(price, info.paymentCycle)
            element?.setValue(cyclePrice)
            info.price = cyclePrice ?: 0f
        }
    }

    protected fun fillDeposit() {
        if (isLongTerm()) {
            val depositElement = (form.getElementByTag("depositCon")) as? InputElement<Float>
            // A deposit type of 99 keeps the user's own deposit. Otherwise rent 2500 with type 1
            // sets 2500.
            if (info.depositType == 99) return
            val depositCash = info.price * info.depositType
            depositElement?.setValue(depositCash)
        }
    }

    /**
     * Keeps the label and info.payCycle in step: 1 with a non-empty custom plan, otherwise 0.
     * Called after the staged page returns and when the row is hidden.
     */
    protected fun updateStaged() {
        (form.getElementByTag("yearSubCon") as? ActionElement)?.setValue(
            if (info.yearSubCon.isNullOrEmpty()) "无" else "租金按周期自定义")

        info.payCycle = if (info.yearSubCon.isNullOrEmpty()) 0 else 1
    }

    protected fun onTapUserTip(title: String, content: String, needUpdate: Boolean = true) {
        TipDialog(context)
            .setNegativeColor(ThemeCache.primary)
            .positiveTxt("我知道了")
            // 重新授权
            .negativeTxt(if (needUpdate) "更新用户信息" else null)
            .onNegative {
                //转用手动
                MainScope().launch(NetErrorHandler) {
                    val api = Net.jsonRetrofit.create(ContractApi::class.java)
                    // Throws if the phone is null. Failures go to NetErrorHandler. On success the
                    // fields are unlocked only when the server reports the tenant as not
                    // authorized.
                    val response = api.flatmateInfo(mate.mobilePhone!!)
                    mate.setAuthInfo(response)
                    setTenantInfoEnable(response.authBinding != 1)
                }
            }
            .show(title, content)
    }
}
