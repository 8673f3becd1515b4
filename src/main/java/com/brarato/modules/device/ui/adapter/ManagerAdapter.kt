/*
 * Binds each ManagerInfoResponse to an item_manager row, and the type given to the constructor
 * decides which address text and which state field the row uses. Type 0 builds the address with
 * cleanAddress and reads priority. Type 1 uses repairAddress and repairState. Any other type shows
 * addressFull and viewState. The chosen state then sets the colour of the img_line strip.
 */
package com.brarato.modules.device.ui.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.modules.device.service.entity.ManagerInfoResponse

class ManagerAdapter(private val type: Int) :
    BaseQuickAdapter<ManagerInfoResponse, BaseViewHolder>(R.layout.item_manager) {

    override fun convert(helper: BaseViewHolder, item: ManagerInfoResponse) {

        val trackUserName = item.trackUserName
        val remark = item.remark
        val address = when (type) {
            0 -> cleanAddress(item)
            1 -> repairAddress(item)
            else -> item.addressFull ?: ""
        }

        val state = when (type) {
            0 -> item.priority
            1 -> item.repairState
            else -> item.viewState
        }
        // Only 5 and 10 get their own colour; 1, null and every other value fall back to
        // fontLight.
        val color = when (state) {
            1 -> ContextCompat.getColor(mContext, R.color.fontLight)
            5 -> ContextCompat.getColor(mContext, R.color.yellowColor)
            10 -> ThemeCache.primary
            else -> ContextCompat.getColor(mContext, R.color.fontLight)

        }

        // Registering img_call_phone passes taps on the call icon to the adapter's child click
        // listener. A null or empty trackUserName shows fixed placeholder text. A missing order
        // date or time becomes empty, so if both are missing the field shows just two spaces.
        helper.addOnClickListener(R.id.img_call_phone)
            .setText(R.id.tv_address, address)
            .setText(R.id.tv_name, if (trackUserName.isNullOrEmpty()) "待认领" else trackUserName)
            .setText(R.id.tv_other, remark)
            .setText(
                R.id.tv_update_time_value,
                (item.orderDate ?: "") + "  " + (item.orderTime ?: "")
            )
            .setText(R.id.tv_visit_time_value, item.visitTime)
            .setBackgroundColor(R.id.img_line, color)
    }

    /**
     * Example: addressFull A and cleanTypeName B give "A > B"; with only addressFull it is "A > ",
     * and with neither it is empty.
     */
    private fun cleanAddress(item: ManagerInfoResponse): String {
        var address = ""
        if (item.addressFull != null) {
            address = "$address${item.addressFull} > "
        }
        if (item.cleanTypeName != null) {
            address = "$address${item.cleanTypeName}"
        }
        return address
    }

    /**
     * Every present part except repairItemName is followed by " > ", so A, area B and item D with
     * no type give "A > B > D".
     */
    private fun repairAddress(item: ManagerInfoResponse): String {

        var address = ""
        if (item.addressFull != null) {
            address = "$address${item.addressFull} > "
        }
        if (item.repairAreaName != null) {
            address = "$address${item.repairAreaName} > "
        }
        if (item.repairTypeName != null) {
            address = "$address${item.repairTypeName} > "
        }
        if (item.repairItemName != null) {
            address = "$address${item.repairItemName}"
        }

        return address

    }
}
