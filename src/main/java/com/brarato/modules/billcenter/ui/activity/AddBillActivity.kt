/*
 * Screen for adding bills to a contract. It loads the contract's bill cycles and builds a form
 * with one fixed fee-item row. It keeps a running total from EventBus price events. On submit it
 * posts the form values with a fee list, notifies Flutter and closes. The EventBus registration
 * made in onCreate is paired with the unregistration in onDestroy.
 */
package com.brarato.modules.billcenter.ui.activity

import android.os.Bundle

import androidx.core.os.bundleOf

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.getInt
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.api.BillService
import com.brarato.modules.billcenter.service.entity.response.BillCycleResponse
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.FeeItemElement
import com.brarato.ui.form.create.AddBillForm
import com.brarato.ui.form.model.FeeItem
import com.brarato.ui.form.rule.FeeItemRule

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

import kotlinx.android.synthetic.main.activity_add_bill.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddBillActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_add_bill

    /**
     * Read once from the launching intent, and 0 if the extra is absent. The value is used both
     * for getBillCycle and in the submitted values.
     */
    private val contractId by lazy { intent.getInt("contractId", 0) }

    private lateinit var form: Form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)

        initTitle()
        // The form must exist before getBillCycle runs, because initForm and the submit button
        // both use it.
        form = Form(context, recyclerView)
        getBillCycle()
    }

    private fun initTitle() {
        setToolbar("添加账单")
        btn_finish.setOnClickListener {
            // Stops the submit when any form rule fails, such as FeeItemRule on a zero amount.
            if (form.extIsNotValid()) return@setOnClickListener
            val values = form.getValues(false)
            values["contractId"] = contractId
            // Each value whose key starts with bill_ is taken as a FeeItem and mapped to typeId
            // and amount. For example, bill_d3 with type id 2 and price 80 becomes {typeId: 2,
            // amount: 80}.
            values["prList"] = values.filterKeys { it.startsWith("bill_") }.entries.map {
                val item = it.value as FeeItem
                hashMapOf(
                    "typeId" to item.type.getID(),
                    "amount" to item.price
                )
            }
            loading {
                Net.jsonRetrofit.create(BillService::class.java).addBills(values)
                // Runs only after addBills returns inside the loading block.
                addBillsSucceed()
            }

        }
    }

    /**
     * 添加账单成功
     */
    fun addBillsSucceed() {
        toast("添加成功")
        notifyFlutter(NotificationKey.UpdateBillList)
        finish()
    }

    private fun getBillCycle() {
        loading {
            val result = Net.jsonRetrofit.create(BillService::class.java).getBillCycle(contractId)
            initForm(result.data)
        }
    }

    private fun initForm(cycles: List<BillCycleResponse>) {
        // The cycle form is built first, so the position lookup below runs against its elements.
        AddBillForm.create(form, cycles)

        //创建费用明细block
        val position = form.elementPosition("prList") //新增账单定位
        val options = UserManager.accounts() //所有账房
        val element: Element<FeeItem> = FeeItemElement
            .createElement("bill_d$position")
            .onPriceChange {
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_BILL_ITEM_CHANGED, bundleOf("position" to "d$position", "amount" to it)))
            }
            .setOptions(options)
            .setHint("必填")
            .setCanDelete(false)
            .setOptions(options) //选项
            .setValue(FeeItem(0, options[0], null)) //默认选项
            .addRule(FeeItemRule(0f, "费用金额需大于0", "请填写费用金额"))


        form.insertElement(position, element)
    }


    /**
     * Holds the latest amount per row key, such as d3; the displayed total is the sum of all
     * entries.
     */
    private val mapFeeItem: HashMap<String, Float> = hashMapOf()

    /**
     * 监听费用金额变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        val bundle = event.`object` as Bundle
        val position = bundle.getString("position")
        val amount = bundle.getFloat("amount")

        when (event.message) {
            // A repeated key overwrites its amount. For example, d3=100 and d5=50 display 总额：150.0
            // 元.
            EventBusEnum.EVENTBUS_BILL_ITEM_CHANGED -> {
                if (position != null) {
                    if (mapFeeItem.containsKey(position)) {
                        mapFeeItem[position] = amount
                    } else {
                        mapFeeItem[position] = amount
                    }
                }
                var sum = 0.0f
                for (entry in mapFeeItem.entries) {
                    sum += entry.value
                }
                tx_bill_amount.text = "总额：${sum} 元"
            }
            // Removing the row's key drops its amount from the recomputed total.
            EventBusEnum.EVENTBUS_BILL_ITEM_DELETE -> {
                if (position != null) {
                    if (mapFeeItem.containsKey(position)) {
                        mapFeeItem.remove(position)
                    }
                }
                var sum = 0f
                for (entry in mapFeeItem.entries) {
                    sum += entry.value
                }
                tx_bill_amount.text = "总额：${sum} 元"
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

}
