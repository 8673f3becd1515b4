/*
 * Loads the data needed for a property handover (交割) form for the MeterSheet passed in the intent,
 * then builds that form in a RecyclerView. Inside a loading block, it first fetches the contract's
 * room items and then the meter list for the house, room and bizType, in that order. It hands both
 * lists, with the sheet's dates and flags, to DeliverAfterForm. When the form reports a meter
 * save, it sets an OK result carrying the delivery date.
 */
package com.brarato.modules.delivery

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.setVisible
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.bean.MeterSheet
import com.brarato.modules.delivery.elelment.DeliverAfterForm

/***
 * 物业交割单
 */
class DeliveryAfterActivity : BaseActivity() {
    override fun buildView(): Int = R.layout.activity_simple_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("物业交割")
        val saveBtn = findViewById<TextView>(R.id.saveBtn)
        // The activity's own save button stays hidden, since saving goes through the form's onSave
        // callback.
        saveBtn.setVisible(false)
        // The caller must put a MeterSheet under "data"; the cast fails if the extra is missing or
        // of another type.
        val data = intent.getSerializableExtra("data") as MeterSheet
        loadData(data)
    }

    private fun loadData(data: MeterSheet) {
        loading {
            val roomResponse = Net.jsonRetrofit.create(ContractApi::class.java).getRoomItems(data.contractId)
            val roomItems = mutableListOf<RoomItem>().apply { addAll(roomResponse.roomItems) }

            val meterResponse = Net.jsonRetrofit.create(MeterApi::class.java).meterList(data.houseId, data.roomId, data.bizType)
            // Primary meters (data) come first and otherData after, so the form receives them in
            // that order.
            val meterList = mutableListOf<Meter>().apply { addAll(meterResponse.data);addAll(meterResponse.otherData) }
            // Only billType 5 sets the owner flag; every other value builds the non-owner form.
            createForm(data.billType == 5, data.bizType, data, roomItems, meterList)
        }
    }

    private fun createForm(isOwner: Boolean, bizType: Int, data: MeterSheet, roomData: List<RoomItem>, meterData: MutableList<Meter>) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // All settings are chained before create(), so the form is built once with the full
        // configuration.
        DeliverAfterForm(this, recyclerView)
                .setBizType(bizType, data.houseId, data.roomId)
                .setRoomData(roomData)
                .setMeterData(meterData)
                .setOwner(isOwner)
                .setDeliveryDate(data.deliveryDate)
                .setDelivered(data.isDelivered())
                .setTip(true)
                .onSave(data.contractId, ::onSaved)
                .create()
    }

    /**
     * Only a meter save sets a result; a non-meter save leaves the result unchanged, and the
     * activity is not finished here.
     */
    private fun onSaved(isMeter: Boolean, deliveryDate: String) {
        if (isMeter) {
            val intent = Intent()
            intent.putExtra("deliveryDate", deliveryDate)
            setResult(RESULT_OK, intent)
        }
    }
}
