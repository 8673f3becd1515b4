/*
 * Bottom dialog with three wheels that edits one FeeItem: the fee kind, taken from the user's
 * saved contract preferences, plus a payment cycle and a fee type, each a fixed two-entry list.
 * onCreate fills the wheels and preselects positions from the item. onConfirm writes the chosen
 * values back into that same item and passes it to the listener stored by show(listener). Calling
 * the plain show() leaves the listener null, so confirming then notifies nobody.
 */
package com.brarato.modules.house.detail.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.common.UserManager
import com.brarato.modules.house.detail.bean.FeeItem
import com.brarato.service.entity.response.PreferencesResponse

class FeeItemPicker(context: Context, bizType: Int, val item: FeeItem? = FeeItem()) : BaseDialog(context) {
    /**
     * Computed once when the dialog is constructed, so preference changes made later are not
     * picked up.
     */
    private val feeItems = getFeeList(bizType)
    /**
     * The Int of each pair is the code stored in FeeItem.cycle or FeeItem.feeType, while toString
     * makes the name the shown text.
     */
    private val cycles = listOf(
        PairValue("随租金付", 13),
        PairValue("一次性付清", 14)
    )
    private val feeTypes = listOf(
        PairValue("按固定金额", 2),
        PairValue("按租金百分比", 3)
    )
    private var listener:((FeeItem)->Unit)?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picker_triple)
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.okBtn).setOnClickListener { onConfirm() }
        findViewById<TextView>(R.id.okBtn).setTextColor(ThemeCache.primary)

        val wheel1 = findViewById<WheelPicker>(R.id.wheel1)
        val wheel2 = findViewById<WheelPicker>(R.id.wheel2)
        val wheel3 = findViewById<WheelPicker>(R.id.wheel3)

        wheel1.data = feeItems
        wheel2.data = cycles
        wheel3.data = feeTypes

        // indexOfFirst gives -1 when expenseItem is null or not in the list, and the fallback
        // below then selects the first entry.
        var index1 = feeItems.indexOfFirst { it.id == item?.expenseItem }
        // Only code 13 maps to the first entry; any other cycle, null included, preselects the
        // second (14). feeType follows the same rule with 2 and 3.
        var index2 = if (item?.cycle == 13) 0 else 1
        var index3 = if (item?.feeType == 2) 0 else 1

        wheel1.setSelectedItemPosition(if(index1 != -1) index1 else 0)
        wheel2.setSelectedItemPosition(index2)
        wheel3.setSelectedItemPosition(index3)
    }

    private fun onConfirm() {
        // This is needed because feeItems[...] would throw on an empty list.
        if (feeItems.isEmpty()) {
            toast("未找到费用项配置")
            return
        }
        val wheel1 = findViewById<WheelPicker>(R.id.wheel1)
        // currentItemPosition indexes straight into the lists that were assigned as wheel data, so
        // the wheels and these lists must stay in the same order.
        val feeItemChoice = feeItems[wheel1.currentItemPosition]

        val wheel2 = findViewById<WheelPicker>(R.id.wheel2)
        val cycleChoice = cycles[wheel2.currentItemPosition]

        val wheel3 = findViewById<WheelPicker>(R.id.wheel3)
        val feeTypeChoice = feeTypes[wheel3.currentItemPosition]

        // The choices are written into the caller's own FeeItem object; when item is null they are
        // stored nowhere and the listener receives a new default FeeItem.
        item?.expenseItem = feeItemChoice.id
        item?.expenseItemName = feeItemChoice.name
        item?.cycle = cycleChoice.value
        item?.feeType = feeTypeChoice.value

        listener?.invoke(item ?: FeeItem())
        dismiss()
    }

    fun show(listener: ((FeeItem) -> Unit)) {
        // The listener is kept even when the dialog is not shown because no fee kinds exist.
        this.listener = listener
        if (feeItems.isEmpty()) {
            toast("未找到费用项配置")
            return
        }
        show()
    }

    private fun getFeeList(bizType: Int): List<PreferencesResponse.AddFeeListBean> {
        val preference = UserManager.getInstance().preference
        val contract = if (bizType == 1)
            preference?.flContract
        else preference?.fmContract

        // A null preference, contract or list each give an empty list, and entries with isShow
        // false are dropped.
        return contract?.addFeeList?.filter { it.isShow } ?: emptyList()
    }

    override fun anim(): Int = R.style.AnimFromBottom

    override fun gravity(): Int = Gravity.BOTTOM

    data class PairValue(val name: String, val value: Int) {
        override fun toString(): String = name
    }
}
