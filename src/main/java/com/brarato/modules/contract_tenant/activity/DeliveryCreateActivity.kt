/*
 * Lets the user review the property handover for a contract: a two-row form for room items and
 * utility meter readings opens editor screens and returns the updated ContractInfo to the caller.
 * The action code and ContractInfo come from the launching intent; renewals build the form
 * straight from that info, other cases first fetch missing room items and meters. Child-screen
 * results are written into the shared info object and set hasChanged, which makes back navigation
 * ask for confirmation. Saving is refused while immediate delivery is set and a non-prepaid meter
 * lacks a reading.
 */
package com.brarato.modules.contract_tenant.activity

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.GsonType
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractInfo
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.ItemListActivity
import com.brarato.modules.delivery.MeterEditActivity
import com.brarato.modules.delivery.MeterInfoActivity
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.bean.DeliverItemData
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import kotlinx.android.synthetic.main.activity_simple_form.*
import java.lang.reflect.Type
import com.brarato.modules.contract_tenant.model.ContractAction

class DeliveryCreateActivity : BaseActivity() {

    /**
     * Contract action code from the "action" extra, defaulting to 0; compared with ContractAction
     * constants to choose renewal and new-model behaviour.
     */
    private var action: Int = 0
    /**
     * Set when a child editor returns RESULT_OK; while true, pressing back asks for confirmation.
     */
    var hasChanged = false
    /**
     * Contract being edited, received as the "data" extra and returned whole on save; child
     * results mutate it in place.
     */
    lateinit var info: ContractInfo

    override fun buildView(): Int = R.layout.activity_simple_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("物业交割")
        action = intent.getIntExtra("action", 0)
        info = intent.getSerializableExtra("data") as ContractInfo

        saveBtn.setOnClickListener {
            onSave()
        }

        // Renewals skip the network fetch and build the form from the info as passed in.
        if (isRenew()) {
            createForm()
        } else {
            getData()
        }
    }

    /**
     * True for an explicit RENEW action, or when the contract has tagId 5 and a positive parentId.
     */
    private fun isRenew(): Boolean {
        //是否续签
        return action == ContractAction.RENEW || (info.tagId == 5 && info.parentId > 0)
    }

    private fun getData() {
        // Only lists that are null or empty are fetched, so data already carried in the info is
        // kept.
        loading {
            if (info.roomItems.isNullOrEmpty()) {
                val contractApi = Net.jsonRetrofit.create(ContractApi::class.java)
                val models = contractApi
                    .getItemsModels(info.bizType, info.houseId, info.roomId)
                    .data
                // Uses the first returned model: its id is stored and its rlist then clist entries
                // are concatenated, skipping whichever list is null.
                models.first().let {
                    info.roomItemsModelId = it.id
                    info.roomItems = ArrayList<RoomItem>().apply {
                        it.rlist?.let { addAll(it) }
                        it.clist?.let { addAll(it) }
                    }
                }
            }

            if (info.livingCost.isNullOrEmpty()) {
                // The new list is attached to info before filling, then receives meterData.data
                // followed by otherData.
                val livingCost = ArrayList<Meter>()
                info.livingCost = livingCost
                val meterData = Net.jsonRetrofit.create(MeterApi::class.java)
                    .meterList(
                        info.houseId, info.roomId,
                        info.bizType
                    )
                livingCost.addAll(meterData.data)
                livingCost.addAll(meterData.otherData)
            }

        }.invokeOnCompletion {
            createForm()
        }
    }

    private fun createForm() {
        val roomItems = info.roomItems
        val livingCost = info.livingCost

        Form(this, recyclerView).replaceElements(ArrayList<Element<*>>().apply {
            add(DividerElement.gap())
            // Only items with a positive count are counted: counts 2, 0 and 1 give "2项".
            val roomItemsCount = roomItems?.filter { it.count > 0 }?.count() ?: 0
            add(ActionElement().action {
                editRoomItems(it)
            }.setHint("${roomItemsCount}项").setTitle("房间物品"))

            // With no meters the row is disabled and shows only the hint about web configuration;
            // otherwise its value is the meter count.
            val meterCount = livingCost?.size ?: 0
            add(
                ActionElement().action {
                    editMeter(it)
                }.setHint("请前往网页端配置仪表").setValue(if (meterCount > 0) "${meterCount}项" else null)
                    .setTitle("水电煤读数")
                    .disable(meterCount == 0).setDecoration(false)
            )
        })
    }

    private fun editRoomItems(element: ActionElement) {

        // A null item list is sent as a fresh empty list so the child screen always receives one.
        val roomItems = info.roomItems ?: ArrayList()

        push<ItemListActivity>(
            "data" to DeliverItemData(
                roomItems,
                info.bizType,
                info.houseId,
                info.roomId,
                info.roomItemsModelId,
                isNewModels()
            )
        ) { code, data ->
            if (code == RESULT_OK && data != null) {
                // The child's items and model id replace those in info, and the hint is recounted
                // as in createForm.
                val deliverItemData = data.getSerializableExtra("data") as DeliverItemData
                val roomItemsCount = deliverItemData.items.filter { it.count > 0 }.count()
                element.setHint("${roomItemsCount}项").reload()
                info.roomItems = deliverItemData.items
                info.roomItemsModelId = deliverItemData.modelId
                hasChanged = true
            }
        }
    }

    /**
     * Passed as the last DeliverItemData argument; true only for CREATE, RESERVE and YFX actions.
     */
    private fun isNewModels(): Boolean {
        return action == ContractAction.CREATE ||
                action == ContractAction.RESERVE ||
                action == ContractAction.YFX
    }

    private fun editMeter(element: ActionElement) {

        val isRenew = isRenew()

        // Renewals open MeterInfoActivity with the meters and delivery date and register no result
        // handler, so nothing there changes info.
        if (isRenew) {
            push<MeterInfoActivity>(
                "data" to Gson().toJson(info.livingCost),
                "time" to info.deliveryDate
            )
        } else {
            push<MeterEditActivity>(
                "data" to Gson().toJson(info.livingCost),
                "deliverNow" to info.deliverNow
            ) {code, data->
                if (code == RESULT_OK && data != null) {
                    // Meters, delivery date and row value change only when deliverNow comes back
                    // true; hasChanged is set for any OK result.
                    info.deliverNow = data.getBooleanExtra("deliverNow", false)
                    if (info.deliverNow) {
                        // 成功后更新UI
                        info.deliveryDate = data.getStringExtra("time")
                        val meterData = data.getString("data")
                        val cost = Gson()
                        // An empty string yields an empty list; otherwise Gson needs the
                        // parameterized ArrayList<Meter> type to build Meter objects rather than
                        // maps.
                        val result: ArrayList<Meter> = if (meterData.isEmpty()) {
                            ArrayList()
                        } else {
                            cost.fromJson(
                                meterData,
                                GsonType(ArrayList::class.java, arrayOf<Type>(Meter::class.java))
                            )
                        }
                        element.setValue("${result.size}项")
                        info.livingCost = result
                    }
                    hasChanged = true
                }
            }
        }
    }

    private fun onSave() {
        // 已交割必须填写数据
        val isSkip = info.deliverNow && info.livingCost?.filter { !it.isPrePay }?.map { it.feeMeter }?.contains(null) ?: true
        if (isSkip) {
            toast("请填写水电煤数据")
            return
        }

        // The mutated info goes back under "data" with RESULT_OK.
        val intent = Intent()
        intent.putExtra("data", info)
        setResult(RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }

    override fun onBackPressed() {
        // Unsaved child edits show a TipDialog; confirming it runs the normal back handling.
        if (hasChanged) {
            TipDialog(this).show("离开当前页面，数据将不保存") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
