/*
 * Shows the second step of creating a tenant contract, a bill preview, for the ContractParam
 * passed in the intent. It builds ViewBillForm, asks ContractApi for the payment preview and, once
 * that arrives, binds the rows and wires listeners that keep the received-amount text and tip row
 * in step with the chosen pay type. Pay type 3 shows the sum of the selected bills; any other pay
 * type shows the paid field. The create button copies form values into the contract, uploads proof
 * images and then posts it. Picking a fee in the form replaces the contract's fees and reloads the
 * preview.
 */
package com.brarato.modules.contract_tenant.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.pref
import com.brarato.ext.formatNum
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.form.ext.extIsNotValid
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.BillViewBean
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.PreviewPaymentResponse
import com.brarato.modules.contract_tenant.bean.ScattCon
import com.brarato.modules.contract_tenant.element.ViewBillElement
import com.brarato.modules.contract_tenant.form.ViewBillForm
import com.brarato.modules.contract_tenant.model.TenantContractModel
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.form.ImageSelectorElement
import faraday.utils.convertToServerImageName
import kotlinx.coroutines.launch

class ViewBillActivity : BaseActivity() {
    /**
     * Read from the intent extra "values" and changed in place by every step below, so the object
     * that is finally posted carries all edits.
     */
    lateinit var contractParam: ContractParam

    private var isFirstEditBill by pref(true)

    private lateinit var form: ViewBillForm

    /**
     * Cached sum of the selected bills, so switching the pay type to 3 can show it without
     * recounting the rows.
     */
    private var receivedAmount = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("账单预览(2/2)")
        contractParam = intent.getSerializableExtra("values") as ContractParam
        // The flatmate's phone is copied onto the contract before the preview request sends the
        // contract.
        contractParam.contract.mobilePhone = contractParam.flatmate.mobilePhone
        if (contractParam.isOnline && contractParam.isIdType) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        }
        form = ViewBillForm(
            recyclerView = findViewById(R.id.recyclerView),
            contractParam = contractParam,
            onRefresh = { onRefresh(it) })
        form.create()
        findViewById<Button>(R.id.btn_create).onClick {
            dealData()
        }

        // Called after form.create(), because the success handler reads the form's bill, pay type
        // and paid elements.
        getPaymentList(contractParam.contract)
        isFirstEditBill = true
    }

    //查询账单列表
    private fun getPaymentList(param: ContractInfo) {
        // Every preview request is sent with scattType 4; dealData later sets it to 0 when no fees
        // remain.
        param.scattType = 4
        loading {
            val response = Net.jsonRetrofit.create(ContractApi::class.java)
                .getPaymentList(param)
            getPaymentListSucceed(response)
        }

    }

    fun getPaymentListSucceed(r: PreviewPaymentResponse) {
        r.paymentPreviewList?.let { list ->
            form.viewBillElement?.run {
                // Clears the element to zero selected rows and an empty fee list before the new
                // rows are loaded.
                setValue(0 to arrayListOf<ScattCon>())

                val isDirectFinish = r.hasDeposit == 1
                val isCollectAll = this@ViewBillActivity.form.payTypeElement?.value?.first == 3
                setOriginData(list, hasDeposit = isDirectFinish, isEditable = isCollectAll)

                valueChange {
                    // The element value is a Pair whose first item is the count of selected rows;
                    // without it the listener does nothing.
                    val num = ((it.value as Pair<*, *>?)?.first as Number?)?.toInt() ?: return@valueChange

                    // Keeps only the first num rows that have a payment. For example, with num = 3
                    // and payments on rows 0 and 2, two amounts are summed.
                    val adapterData = adapterData.filterIndexed { index, billViewBean ->
                        index < num && billViewBean.payment != null
                    }

                    if (adapterData.isEmpty()) {
                        // Reset even when the pay type is not 3, so a later switch to 3 shows 0.
                        receivedAmount = 0f
                        if (this@ViewBillActivity.form.payTypeElement?.value?.first != 3) return@valueChange
                        findViewById<TextView>(R.id.tv_received).text = "0"
                        findViewById<LinearLayout>(R.id.ll_tip).setVisible(false)
                        return@valueChange
                    }

                    val paysAmount = adapterData.map { it.payment!! }.map { it.amount!! }
                    val amount = paysAmount.reduce { acc, f -> acc + f }
                    receivedAmount = amount
                    // 选择交租方式为全部收款时
                    if (this@ViewBillActivity.form.payTypeElement?.value?.first != 3) return@valueChange

                    findViewById<TextView>(R.id.tv_received).text = amount.formatNum()
                    findViewById<LinearLayout>(R.id.ll_tip).setVisible(true)
                }
            }

            form.payTypeElement?.valueChange {
                // Pay type 3 shows the cached bill sum, while other types fall back to the paid
                // field, with null read as 0.
                val isReceiptAll =
                    (it.value as? Pair<*, *>)?.first == 3// 收支方式选中为全部收款时，有应收金额，根据选中的账单变化
                if (isReceiptAll) {
                    findViewById<TextView>(R.id.tv_received).text = receivedAmount.formatNum()
                    findViewById<LinearLayout>(R.id.ll_tip).setVisible(receivedAmount != 0f)
                } else {
                    // 否则根据收款金额显示
                    val amount = (form.paidElement?.value ?: 0f).toFloat()
                    findViewById<TextView>(R.id.tv_received).text = amount.formatNum()
                    findViewById<LinearLayout>(R.id.ll_tip).setVisible(amount != 0f)
                }
            }

            form.paidElement?.onValueChange { value: Float? ->
                // 非全部收款时，根据收款金额显示
                if (form.payTypeElement?.value?.first == 3) return@onValueChange
                val amount = value ?: 0f
                findViewById<TextView>(R.id.tv_received).text = amount.formatNum()
                findViewById<LinearLayout>(R.id.ll_tip).setVisible(amount != 0f)
            }

            val scattCons = contractParam.contract.scattCon
            if (!scattCons.isNullOrEmpty()) {
                // 第一项杂费金额取预览中首期账单的第一笔费用
                scattCons[0].amount = list[if (r.hasDeposit == 1) 1 else 0].payments?.first()?.amount
            }

            // The total shown is the sum of every preview row's amount, not only the selected
            // ones.
            val totalPrice = list.map { it.amount!! }.reduce { acc, f -> acc + f }
            findViewById<TextView>(R.id.tx_total_price).text =
                NumberUtils.formatNum(totalPrice.toFloat())
        }


    }

    private fun dealData() {
        val form = form.form
        if (form.extIsNotValid()) return

        // Paid and paidType are copied first, because the paidType check below reads the contract.
        val values = form.getValues(false)
        values["paid"]?.let { contractParam.contract.paid = (it as Float) }
        values["paidType"]?.let { contractParam.contract.paidType = it as Int }

        // 根据账单列表的选择更新合同收款金额与杂费
        val finallyValue =
            (form.getElementByTag("billList") as? ViewBillElement)?.getFinallyValue()
        finallyValue?.run {
            // 如果收支方式时全部收款  相应的收款金额也会更新
            if (contractParam.contract.paidType == 3) {
                contractParam.contract.paid = first?.toFloat()
            }

            if (second.isNotEmpty()) contractParam.contract.scattCon = second
            else contractParam.contract.scattCon = null
        }

        values["receType"]?.let { contractParam.contract.receType = it as Int }
        // With fees, payCycle becomes 2 and each price mirrors its amount; without fees, scattType
        // 4 from the preview request is replaced by 0.
        if (!contractParam.contract.scattCon.isNullOrEmpty()) {
            contractParam.contract.payCycle = 2
            contractParam.contract.scattCon!!.forEach {
                it.price = it.amount
            }
        } else {
            contractParam.contract.scattType = 0
        }

        // 参数设置完毕  提交进行
        launch {
            val images =
                (form.getElementByTag("proofImages") as? ImageSelectorElement)?.value
            if (!images.isNullOrEmpty()) {
                contractParam.contract.proofImages = ImageManager.uploadAsync(
                    "bill_proof", images
                ).map {
                    it.convertToServerImageName()
                }
            }
            TenantContractModel(
                context = this@ViewBillActivity, contractParam
            ).postContract()
        }
    }

    /**
     * Called by the form when a fee is chosen; null clears all fees.
     */
    private fun onRefresh(scattCon: ScattCon?) {
        val param = contractParam.contract

        // 清空原有杂费，替换为新选择的项
        param.scattCon?.clear()
        scattCon?.let {
            param.scattCon = arrayListOf(it)
        }

        // The reload runs getPaymentListSucceed again, which rebinds the rows and registers the
        // listeners anew.
        getPaymentList(param)
    }

    override fun buildView(): Int {
        return R.layout.activity_view_bill
    }
}
