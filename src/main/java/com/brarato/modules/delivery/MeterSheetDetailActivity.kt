/*
 * Shows a read-only summary of one meter sheet passed in the "data" extra and, if it is not yet
 * delivered, a button that opens DeliveryAfterActivity. The form is built by createForm from the
 * sheet plus the deliveryDate field. When delivery succeeds, the returned date replaces
 * deliveryDate, the button is hidden and the form is rebuilt in its delivered layout. The activity
 * then reports RESULT_OK so the screen that opened it can refresh.
 */
package com.brarato.modules.delivery

import android.app.Activity
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.format
import com.brarato.ext.setVisible
import com.brarato.ext.startForResult
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.delivery.bean.MeterSheet
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement
import kotlinx.android.synthetic.main.activity_simple_form.*
import org.jetbrains.anko.intentFor

class MeterSheetDetailActivity : BaseActivity() {
    private lateinit var data: MeterSheet
    /**
     * Starts as the sheet's own delivery date, or empty if it is null. It is overwritten by the
     * delivery screen's result, and createForm reads it for the 交割时间 row.
     */
    private var deliveryDate = ""

    override fun buildView() = R.layout.activity_simple_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("详情")
        data = intent.getSerializableExtra("data") as MeterSheet
        deliveryDate = data.deliveryDate ?: ""
        // Delivered sheets get no button, so toDeliver can only start from an undelivered sheet.
        saveBtn.setVisible(!data.isDelivered())
        saveBtn.text = "去交割"
        createForm(data.isDelivered())
        saveBtn.setOnClickListener {
            toDeliver(data)
        }
    }

    private fun createForm(isDelivered: Boolean) {
        val form = Form(this, this.recyclerView)
        val list = arrayListOf<Element<*>>()
        // The header choice follows data.isDelivered(), not the isDelivered parameter. After an
        // in-screen delivery, data is unchanged, so the header still shows the create time while
        // the delivery-time row appears.
        val createTimeStr = if (data.isDelivered()) {
            // Parses with milliseconds and prints without them, so a stored time ending in ".123"
            // is shown to the second.
            data.deliveryTime.toDate("yyyy-MM-dd HH:mm:ss.SSS")?.format("yyyy-MM-dd HH:mm:ss")
        } else {
            data.createTime.format("yyyy-MM-dd HH:mm:ss")
        }
        list.add(TxtElement.lightTitle("创建时间：$createTimeStr"))
        if (isDelivered) {
            list.add(TextElement.disable("交割时间", deliveryDate).setDecoration(false))
            list.add(DividerElement.gap())
        }
        list.add(TextElement.disable("房源", data.estateName + data.addressFull))
        list.add(TextElement.disable("房源编号", data.houseNo))
        list.add(TextElement.disable("租客姓名", data.firstName))
        list.add(TextElement.disable("电话", data.mobilePhone).setDecoration(false))
        list.add(DividerElement.gap())
        list.add(TextElement.disable("合同状态", data.statusStr))
        list.add(TextElement.disable("合同周期", "${data.rentStart} 至 ${data.conRentEnd}"))
        list.add(TextElement.disable("合同编号", data.contractNum))
        list.add(DividerElement.bottom())

        form.replaceElements(list)
    }

    private fun toDeliver(data: MeterSheet) {
        startForResult(
            intentFor<DeliveryAfterActivity>("data" to data)
        ) { resultCode, result ->
            if (resultCode == Activity.RESULT_OK && result != null) {
                // Non-null assertion, so a successful result must carry "deliveryDate" or this
                // throws.
                deliveryDate = result.getStringExtra("deliveryDate")!!
                saveBtn.setVisible(false)
                createForm(true)
                // The list adapter's launcher treats RESULT_OK as a delivery and fires its
                // onDelivered callback.
                setResult(Activity.RESULT_OK)
            }
        }
    }
}
