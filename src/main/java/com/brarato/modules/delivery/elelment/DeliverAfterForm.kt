/*
 * Renders a two-row form section for handing over a contract's room items and water, electricity
 * and gas meter readings, and saves each edit to the server. The builder setters fill in the
 * fields, and create() then reads them once to build the rows into a Form on the given
 * RecyclerView. Tapping a row opens an editing activity for a result. On success, the returned
 * data replaces roomData or meterData, and submit() sends the delivery date, the room items and,
 * where meters apply, the living costs to ContractApi.putRoomItems before calling the listener.
 * isDelivered switches the meter row from editing to a read-only info screen.
 */
package com.brarato.modules.delivery.elelment

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.ext.GsonType
import com.brarato.ext.format
import com.brarato.ext.getString
import com.brarato.ext.hasPermission
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.ItemInfoActivity
import com.brarato.modules.delivery.ItemListActivity
import com.brarato.modules.delivery.MeterEditActivity
import com.brarato.modules.delivery.MeterInfoActivity
import com.brarato.modules.delivery.bean.DeliverItemData
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TipElement

import java.lang.reflect.Type
import java.util.Date

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * <p>交割后合同表单</p>
 */

class DeliverAfterForm(
        val context: FragmentActivity,
        recyclerView: RecyclerView
) {
    private val form = Form(context, recyclerView)
    private var contractId = 0
    private var isOwner = false                                                 //是否是房东
    private var bizType = 0
    private var modelId = 0
    private var houseId = 0
    private var roomId = 0
    /**
     * Defaults to today in yyyy-MM-dd form and stays that way while setDeliveryDate only receives
     * null.
     */
    private var deliveryDate = Date().format("yyyy-MM-dd")
    private var roomData: List<RoomItem> = arrayListOf()                        //房间物品
    private var meterData: List<Meter> = listOf()                               //水电气
    private var isDelivered = false                                             //是否已交割
    private var hasTip = false                                                  //是否显示提示
    /**
     * Receives whether the save came from meter editing, and the delivery date that was sent.
     */
    private var listener: ((Boolean, String) -> Unit)? = null

    fun setOwner(isOwner: Boolean) = apply {
        this.isOwner = isOwner
    }

    fun setRoomData(roomData: List<RoomItem>) = apply {
        this.roomData = roomData
    }

    fun setMeterData(meterData: List<Meter>) = apply {
        this.meterData = meterData
    }

    fun setDelivered(isDelivered: Boolean) = apply {
        this.isDelivered = isDelivered
    }

    fun setDeliveryDate(deliveryDate: String?) = apply {
        this.deliveryDate = deliveryDate ?: this.deliveryDate
    }

    /**
     * 是否显示提示信息
     *
     * @param hasTip 是否有提示
     */
    fun setTip(hasTip: Boolean) = apply { this.hasTip = hasTip }

    /**
     * 业务类型及房间信息
     *
     * @param bizType 业务类型
     * @param houseId 房源id
     * @param roomId 房间id
     */
    fun setBizType(bizType: Int, houseId: Int, roomId: Int) = apply {
        this.bizType = bizType
        this.houseId = houseId
        this.roomId = roomId
    }


    /**
     * Until this is called, contractId stays 0 and no listener is notified. Both the meter editor
     * and submit() read these values.
     */
    fun onSave(contractId: Int, listener: ((Boolean, String) -> Unit)? = null) = apply {
        this.contractId = contractId
        this.listener = listener
    }

    /**
     * Row hints and the meter row's state are computed here from the current fields, so setters
     * called later take effect only after create() runs again.
     */
    fun create() {
        val elements = mutableListOf<Element<*>>()
        if (hasTip)
            elements += TipElement().setTitle("“水电煤”交割完成后，此房源将不再提示“待交割”。" +
                "如暂不交割“房间物品”，您后续也可前往“合同详情”进行交割。")
        else elements += DividerElement.gap()
        // Only items with a positive count are counted. For example, three items with counts 2, 0
        // and 1 give the hint "2项".
        val itemCount = roomData.filter { it.count > 0 }.size
        elements += ActionElement()
            .action { editRoomItem(it) }
            .setHint("${itemCount}项")
            .setTitle("房间物品")

        val meterCount = meterData.size
        // Once delivered, a tap opens the read-only MeterInfoActivity. When meterData is empty the
        // row is disabled, so MeterSectionElement attaches no click handler.
        elements += MeterSectionElement().action {
            if (isDelivered) onDelivered() else editMeter(it)
        }
            .setHint("请前往网页端配置仪表")
            .setTag(!isDelivered)
            .setValue(if (meterCount > 0) "${meterCount}项" else null)
            .setTitle("水电煤读数")
            .disable(meterCount == 0)
            .setDecoration(false)
        form.replaceElements(elements)
    }

    private fun editRoomItem(element: ActionElement) {
        // Without this permission, no activity is started and nothing is submitted.
        if (!hasPermission("ROOMITEMS_E")) {
            showError("您暂无该权限，请联系管理员")
            return
        }
        val data = DeliverItemData(
            roomData,
            bizType,
            houseId,
            roomId,
            modelId
        )
        // When no item has a positive count, the list picker opens; otherwise the info screen
        // opens.
        val intent =
            if (roomData.filter { it.count > 0 }.isEmpty()) {
                context.intentFor<ItemListActivity>("data" to data)
            } else {
                context.intentFor<ItemInfoActivity>("data" to data)
            }

        context.startForResult(intent) { resultCode, resultData ->
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                val result = resultData.getSerializableExtra("data") as DeliverItemData

                // The returned modelId is kept and passed into the next DeliverItemData.
                roomData = result.items
                modelId = result.modelId
                element
                    .setHint("${roomData.filter { it.count > 0 }.size}项")
                    .reload()

                // false means living costs are sent only if the meters were already delivered;
                // otherwise an empty list goes out.
                submit(false)
            }
        }
    }

    private fun editMeter(element: MeterSectionElement) {
        val intent = context.intentFor<MeterEditActivity>(
            kotlin.Pair("contractId", contractId), kotlin.Pair("isOwner", isOwner),
            kotlin.Pair("data", Gson().toJson(meterData))
        )
        context.startForResult(intent) { resultCode, resultData ->
            if (resultCode == Activity.RESULT_OK && resultData != null) {
                // From now on the meter row opens the info screen, and later room-item saves also
                // carry meterData.
                isDelivered = true
                deliveryDate = resultData.getString("time")

                meterData = Gson().run {
                    val json = resultData.getString("data")
                    // An empty JSON string gives an empty list instead of being parsed.
                    if (json.isEmpty()) arrayListOf<Meter>()
                    else fromJson<ArrayList<Meter>>(json, GsonType(ArrayList::class.java, arrayOf<Type>(Meter::class.java)))
                }

                // Hides the pending tag on the meter row, since the readings are now delivered.
                element.setTag(false).reload()

                submit(true)
            }
        }
    }

    /**
     * 房间物品提交
     *
     * @param isMeter 仪表信息编辑刷新
     */
    private fun submit(isMeter: Boolean) {
        // The linked map keeps the keys in insertion order.
        val map = linkedMapOf<String, Any>(
            "deliveryDate" to deliveryDate,
            "roomItems" to roomData,
            "livingCost" to if (isMeter || isDelivered) meterData else listOf()
        )

        (context as BaseActivity).loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            api.putRoomItems(contractId, map)
            // The listener runs inside the loading block, after putRoomItems has been called.
            listener?.invoke(isMeter, deliveryDate)
        }
    }

    //水电燃
    private fun onDelivered() {
        // The info screen gets the current delivery date and the meters serialized to JSON.
        context.startActivity<MeterInfoActivity>(
            kotlin.Pair("time", deliveryDate),
            kotlin.Pair("data", Gson().toJson(meterData))
        )
    }
}
