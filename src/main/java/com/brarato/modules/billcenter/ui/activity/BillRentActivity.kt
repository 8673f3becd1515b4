/*
 * Shows a settlement form for ending a tenant contract. The presenter loads the contract detail
 * and then calls back into createFormBillRent, setPreListIn, setPreListOut and refreshPayment,
 * which build the form and fill the two fee lists. Editing a fee group opens BillRentInfoActivity,
 * and its result comes back through notifyData, which replaces one list and recomputes the totals.
 * Pressing next checks the bank fields and shows a confirmation dialog; gotoRent then merges the
 * form values with the response and adjusts the fees, and submit uploads images before calling
 * stopRent.
 */
package com.brarato.modules.billcenter.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.JsonUtils
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.RichText
import com.brarato.ext.alert
import com.brarato.ext.getBoolean
import com.brarato.ext.dark
import com.brarato.ext.getInt
import com.brarato.ext.format
import com.brarato.ext.onClick
import com.brarato.ext.toDate
import com.brarato.ext.toJsonObject
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.TextPickerElement
import com.brarato.image.ImageManager
import com.brarato.modules.billcenter.constant.RentFromWhereEnum
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.presenter.BillRentPresenter
import com.brarato.modules.billcenter.service.presenter.view.BillRentView
import com.brarato.modules.billcenter.ui.form.CreateBillRentForm
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.bean.RentInfoBean
import com.brarato.service.entity.response.DefPayment
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.entity.response.RentResponse.PrListBean
import com.brarato.ui.form.CustomTextElement
import java.math.BigDecimal
import kotlin.math.abs
import kotlinx.coroutines.launch

class BillRentActivity : BaseMvpActivity<BillRentView, BillRentPresenter>(), BillRentView {

    /**
     * Defaults to 0 when the extra is missing. It is sent with every getUnrentDetail call and is
     * written into the submitted map.
     */
    private val mContractId by lazy { intent.getInt("contractId", 0) }
    /**
     * A value of 5 selects the first toolbar title and gives the generated breach bean hasPay 2. A
     * value of 1, together with RENT_CHECK, triggers the meter check before confirming.
     */
    private val mBillType by lazy { intent.getInt("billType", 5) }
    /**
     * An extra of 1, which is also the default, maps to RENT_CHECK and any other value maps to
     * CHECK. The result drives the form build, the confirmation path, the decorateFlag copy and
     * stopRent.
     */
    private val mPaymentType by lazy { if (intent.getInt("paymentType", 1) == 1) RentFromWhereEnum.RENT_CHECK else RentFromWhereEnum.CHECK }
    /**
     * Set only in createFormBillRent. gotoRent returns silently while it is still null.
     */
    private var mRentResponse: RentResponse? = null
    /**
     * Replaced wholesale by setPreListIn, and by notifyData when hasPay is 1. Type 1 in
     * setOnInfoModify opens this list.
     */
    private val prListInBeans = ArrayList<PrListBean>()//我需要结的钱
    private val prListOutBeans = ArrayList<PrListBean>()//我需要付的钱

    /**
     * Lazy, so the RecyclerView lookup waits until the form is first used.
     */
    private val mForm by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }

    override fun createPresenter(): BillRentPresenter {
        return BillRentPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(
                if (mBillType == 5) "退租" else "退租结算单"
        )
        initView()
        // The initial load passes false. The refresh callback passes true together with the value
        // it receives.
        getData()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_next).onClick {
            showDialogConfirm()
        }
    }

    private fun getData() {
        mPresenter.getUnrentDetail(mContractId, false)
    }

    /**
     * Returns an empty string when there is no rentEnd date element or it has no value.
     * hasInvalidDate parses whatever this returns.
     */
    private fun getActEndDate(): String {
        return (mForm.getElementByTag("rentEnd") as? DatePickerElement)?.value?.format("yyyy-MM-dd") ?: ""
    }

    override fun createFormBillRent(response: RentResponse, amountIn: Double, amountOut: Double) {
        mRentResponse = response
        CreateBillRentForm(this, mForm).apply {
            create(response, amountIn, amountOut, mPaymentType)
            // The form reports a request to refresh the info, and the detail is reloaded from the
            // presenter.
            setOnInfoRefresh {
                mPresenter.getUnrentDetail(mContractId, true, it)
            }
            setOnInfoModify { title, type ->
                val list = if (type == 1) prListInBeans else prListOutBeans
                val actEndDate = getActEndDate()
                // The edited list comes back through notifyData, which updates the matching list
                // and the totals.
                BillRentInfoActivity.actionStart(this@BillRentActivity, title, type, actEndDate, list) {
                    notifyData(it)
                }
            }
        }
    }

    override fun refreshPayment(amountIn: Double, amountOut: Double) {
        (mForm.getElementByTag("IN_TOTAL") as? TextPickerElement)?.setValue("+${NumberUtils.formatNum(amountIn)}")
        (mForm.getElementByTag("OUT_TOTAL") as? TextPickerElement)?.setValue("-${NumberUtils.formatNum(amountOut)}")
        val tv = mForm.getElementByTag("total_amount") as? CustomTextElement

        // Converting through toString and BigDecimal keeps decimal digits exact. For example, 0.3
        // minus 0.1 as doubles gives 0.19999999999999998, but gives 0.2 this way.
        val doubleValue = BigDecimal(amountIn.toString()).subtract(BigDecimal(amountOut.toString())).toDouble()

        // Only a strictly positive net picks the collect wording, so equal amounts show the pay
        // wording. abs shows the magnitude without a sign.
        tv?.setSubTitle("(${if (amountIn - amountOut > 0) "向租客收取" else "向租客支付"} ¥${abs(doubleValue)})")
        tv?.setValue(doubleValue.toString())
        refreshEmployeeSwitch(amountIn, amountOut)
    }

    override fun setPreListIn(beans: ArrayList<PrListBean>) {
        prListInBeans.clear()
        prListInBeans.addAll(beans)
    }

    override fun setPreListOut(beans: ArrayList<PrListBean>) {
        prListOutBeans.clear()
        prListOutBeans.addAll(beans)
    }

    private fun showDialogConfirm() {
        // Stops here when any form element fails validation.
        if (mForm.extIsNotValid()) return
        val results = mForm.getValues(false)
        val payee = results["payee"] as String?
        val accountNo = results["accountNo"] as String?
        val bankId = results["bankId"]
        val subBank = results["bankSub"] as String?
        // Bank info must be either left out completely or filled in completely
        val isBankInfoEmpty = payee.isNullOrEmpty() && accountNo.isNullOrEmpty() && bankId == null
        val isBankInfoFull = !payee.isNullOrEmpty() && !accountNo.isNullOrEmpty() && bankId != null
        // A sub-bank entered with no payee, account or bank is rejected.
        if (!subBank.isNullOrEmpty() && isBankInfoEmpty) {
            showError("请完整填写银行信息")
            return
        }
        // Catches partial entry, for example a payee filled in with no account number.
        if (!isBankInfoEmpty && !isBankInfoFull) {
            showError("请完整填写银行信息")
            return
        }

        // Only RENT_CHECK with bill type 1 asks the server whether the room has a meter. The
        // request runs inside loading.
        if (mPaymentType == RentFromWhereEnum.RENT_CHECK && mBillType == 1) {
            loading {
                val billService = Net.jsonRetrofit.create(BillService::class.java)
                val response = billService.checkMeter(mutableMapOf("contractId" to mContractId))
                val jsonObject = response.string().toJsonObject()
                val roomHasMeter = jsonObject.getBoolean("data")

                // The data flag may be absent, and only an explicit true selects the rich text
                // that highlights the entered rentEnd date.
                val msg: CharSequence = if (roomHasMeter == true) {
                    RichText(
                            "①.确认后，不可撤销，且房源释放为可租状态\n②.确认后，系统会自动清除租客的水电预付账户及余额\n③.系统将于".dark,
                            results["rentEnd"].toString().alert,
                            "(实际退租日)，自动删除租客的智能门锁密码。"
                    )
                } else {
                    "①.确认后，不可撤销，且房源释放为可租状态\n②. 此房间无智能门锁。安装智能门锁后，租约结束时系统会自动删除租客密码，大大提升工作效率！"
                }
                TipDialog(context)
                        .setGravity(Gravity.LEFT)
                        .show("确认退租", msg, "取消", "确认") {
                            gotoRent()
                        }
            }
        } else {
            TipDialog(this).show("", "是否结账? 结账后不可撤销", "否", "是") {
                gotoRent()
            }
        }
    }

    /**
     * True when any bean's isValidDate returns false against the rentEnd date. An empty list gives
     * false.
     */
    private fun hasInvalidDate(list: List<PrListBean>): Boolean {
        val date = getActEndDate().toDate("yyyy-MM-dd")
        return list.map { bean ->
            bean.isValidDate(date)
        }.contains(false)
    }

    internal fun gotoRent() {
        // Out beans go before in beans, and this order decides which bean indexOfFirst finds
        // further down.
        val allBeans = arrayListOf<PrListBean>()
        allBeans.addAll(prListOutBeans)
        allBeans.addAll(prListInBeans)

        if (hasInvalidDate(allBeans)) {
            showError("权责发生制科目的费用周期不得晚于实际退租日期")
            return
        }
        val rentResponse = mRentResponse ?: return
        val mutableMap = mForm.getValues(false)
        val newMap = JsonUtils.objectToMap(rentResponse)
        // Form values win. Response fields fill only the keys the form does not have.
        val filter = newMap.filterNot { mutableMap.containsKey(it.key) }
        mutableMap.putAll(filter)
        mutableMap["contractId"] = mContractId
        // These totals are display-only elements and are dropped before submission.
        mutableMap.remove("total_amount")
        mutableMap.remove("IN_TOTAL")
        mutableMap.remove("OUT_TOTAL")
        if (mPaymentType == RentFromWhereEnum.CHECK) {
            mutableMap["decorateFlag"] = rentResponse.decorateFlag
        }
        var needPayBreach = 0.0
        var defPaymentList = arrayListOf<DefPayment>()
        allBeans.forEach {
            // Timestamps are cleared on every bean before it is sent.
            it.createTime = null
            it.finishTime = null
            it.updateTime = null
            // For payType 3, amount is reset to preAmount. For example, preAmount 1000 and amount
            // 800 give betweenAmount 200, amount becomes 1000, and DefPayment(200, typeId) is
            // recorded. When amount is above preAmount, it is still reset but no breach is added.
            if (it.payType == 3) {
                val betweenAmount = it.preAmount - it.amount
                it.amount = it.preAmount
                if (betweenAmount > 0.0) {
                    needPayBreach += betweenAmount
                    defPaymentList.add(DefPayment(betweenAmount, it.typeId))
                }
            }
        }
        if (needPayBreach > 0.0) {
            // One breach bean carries the summed shortfall of all payType 3 beans.
            val breachBean = genBreach(needPayBreach, defPaymentList)
            allBeans.add(breachBean)
            // This search also sees the breach bean just added. The first bean with defPaymentCon
            // set is dropped.
            var defIndex = allBeans.indexOfFirst { it.defPaymentCon != null }
            if (defIndex >= 0) {
                allBeans.removeAt(defIndex)
            }
        }
        mutableMap["prList"] = allBeans
        submit(mutableMap, rentResponse.billType)
    }

    /**
     * Looks up the bill-list entry whose signId is 75. Missing preferences or a missing list give
     * 0.
     */
    private fun getBreachId(): Int {
        val billList = UserManager.getPreference()?.billList
        return billList?.first { it.signId == 75 }?.id ?: 0
    }

    private fun genBreach(sumAmount: Double, defPayment: List<DefPayment>): PrListBean {
        val prListBean = PrListBean()
        prListBean.typeId = getBreachId()
        // Bill type 5 files the breach under hasPay 2, the same code notifyData uses for the out
        // list. Other bill types use 1.
        prListBean.hasPay = if (mBillType == 5) 2 else 1
        prListBean.amount = sumAmount
        prListBean.defPaymentList = defPayment
        prListBean.remark = "少退押金,自动生成违约金"
        prListBean.subTypeId = 1
        return prListBean
    }

    private fun submit(mutableMap: MutableMap<String, Any>, billType: Int) {
        // Both uploads finish, in order, before stopRent runs. All three calls share and mutate
        // the same map.
        launch {
            ImageManager.uploadFormImage("proofImages", "bill_proof", mutableMap)
            ImageManager.uploadFormImage("unrentImages", "bill_proof", mutableMap, 1, true)
            mPresenter.stopRent(mutableMap, mPaymentType, billType)
        }
    }

    internal fun notifyData(bean: RentInfoBean) {
        val tvIn = mForm.getElementByTag("IN_TOTAL") as? TextPickerElement
        val tvOut = mForm.getElementByTag("OUT_TOTAL") as? TextPickerElement
        val tvTotal = mForm.getElementByTag("total_amount") as? CustomTextElement
        // If any total element is missing, the whole detail is reloaded instead of patched.
        if (tvIn == null || tvOut == null || tvTotal == null) {
            getData()
            return
        }

        // A null list leaves both lists and all totals unchanged.
        val prListBeans = bean.prListBeans ?: return

        var newIn = BigDecimal("0.0")
        var newOut = BigDecimal("0.0")

        // hasPay 1 replaces the in list and hasPay 2 replaces the out list. Any other value
        // changes neither list, but the totals below are still recomputed from the displayed
        // values.
        when (bean.hasPay) {
            1 -> {
                prListInBeans.clear()
                prListBeans.forEach {
                    prListInBeans.add(it)
                    // Summed as BigDecimal so that many small amounts do not build up double
                    // rounding error.
                    newIn += BigDecimal(it.amount.toString())
                }
                tvIn.setValue("+${NumberUtils.formatNum(newIn.toDouble())}")
            }
            2 -> {
                prListOutBeans.clear()
                prListBeans.forEach {
                    prListOutBeans.add(it)
                    newOut += BigDecimal(it.amount.toString())
                }
                tvOut.setValue("-${NumberUtils.formatNum(newOut.toDouble())}")

            }
        }


        // Values carry a leading "+"/"-" sign that is stripped before parsing
        val inString = if (tvIn.value != null) (tvIn.value as String).substring(1) else "0"
        // Reading the displayed values keeps the side that was not edited at its current amount.
        val inPay = NumberUtils.parse(inString).toDouble()
        val outString = if (tvOut.value != null) (tvOut.value as String).substring(1) else "0"
        val outPay = NumberUtils.parse(outString).toDouble()

        // The wording depends on the response's billType. Only 1 gives the tenant wording.
        val who = if (mRentResponse?.billType == 1) "向租客" else "向业主"
        val newTotal = BigDecimal(inPay.toString()).subtract(BigDecimal(outPay.toString())).toDouble()
        tvTotal.setSubTitle("(${who}${if (inPay - outPay > 0) "收取" else "支付"} ¥${abs(newTotal)})")
                .setValue(newTotal.toString())
        refreshEmployeeSwitch(inPay, outPay)
    }

    /**
     * Disables the employee picker when the preference lock for the net direction is 1. A positive
     * net checks incomePerLock, and any other net checks outcomePerLock. Missing preferences leave
     * it enabled.
     */
    private fun refreshEmployeeSwitch(amountIn: Double, amountOut: Double) {
        (mForm.getElementByTag("applyUserId") as? EmployeeElement)?.disable(
                if (amountIn - amountOut > 0) {
                    UserManager.getPreference()?.comm?.incomePerLock == 1
                } else {
                    UserManager.getPreference()?.comm?.outcomePerLock == 1
                }
        )?.reload()
    }

    /**
     * Supplies the layout that contains the recyclerView and btn_next views used above.
     */
    override fun buildView(): Int {
        return R.layout.bill_receivable
    }
}
