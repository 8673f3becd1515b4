/*
 * Renders a bill form's header row showing the amount, a coloured status, the title, the address
 * and a contract-detail button. The chained setters only store values, and convert reads all of
 * them at bind time, so they must be set before the row is bound. The bill type decides whether a
 * tip and a divider line appear.
 */
package com.brarato.modules.billcenter.ui.form

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.onClick
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.model.Element

class AmountHeadElement(tag: String = "") : Element<String>(tag) {

    private var status: String? = null
    /**
     * Default colour; setStatus also falls back to it when no colour is passed.
     */
    private var statusColor: Int = R.color.fontLight
    /**
     * While null, convert skips the tip and divider block and leaves both views untouched.
     */
    private var type: Int? = null
    private var address: String? = null
    /**
     * Affects only contractBtn, not the rest of the row.
     */
    private var visible: Boolean = true
    private var onDetailClick: (() -> Unit)? = null
    private var readOnly: Boolean = false

    init {
        setLayoutId(R.layout.element_amount_head)
        setDecoration(false)
    }

    fun setStatus(status: String, statusColor: Int = R.color.fontLight) = apply {
        this.status = status
        this.statusColor = statusColor
    }

    fun setType(type: Int) = apply {
        this.type = type
    }

    fun setAddress(address: String?) = apply {
        this.address = address
    }

    fun setContractVisible(visible: Boolean) = apply {
        this.visible = visible
    }

    fun onContractDetail(onDetailClick: () -> Unit) = apply {
        this.onDetailClick = onDetailClick
    }

    fun setReadOnly(readOnly: Boolean) = apply {
        this.readOnly = readOnly
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val amountTxt = helper.itemView.findViewById<TextView>(R.id.amountTxt)
        val statusTxt = helper.itemView.findViewById<TextView>(R.id.statusTxt)
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val addressTxt = helper.itemView.findViewById<TextView>(R.id.addressTxt)
        val contractBtn = helper.itemView.findViewById<TextView>(R.id.contractBtn)

        // 填充数值
        amountTxt.text = value
        statusTxt.text = status

        // These bill types show the tip and hide the divider line
        type?.let {
            // For example, type 3 that is not read-only shows tx_tip and hides v_line, type 3 that
            // is read-only hides both, and type 4 hides the tip and shows the line.
            val isHouseIncome = when (it) {
                1, 2, 3, 5, 12
                -> true

                else -> false
            }

            helper.itemView.findViewById<TextView>(R.id.tx_tip).visibility =
                if (isHouseIncome && !readOnly) View.VISIBLE else View.GONE

            helper.itemView.findViewById<View>(R.id.v_line).visibility =
                if (isHouseIncome) View.GONE else View.VISIBLE
        }

        // Setup texts
        titleTxt.text = title
        addressTxt.text = address

        statusTxt.setTxtColor(statusColor)

        contractBtn.setVisible(visible)
        // The listener is attached on every bind and does nothing if onContractDetail was never
        // called.
        contractBtn.onClick {
            onDetailClick?.invoke()
        }

    }
}
