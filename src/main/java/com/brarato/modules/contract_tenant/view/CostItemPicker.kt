/*
 * Shows a bottom-sliding dialog with three wheels for choosing a cost item. Wheel1 picks the kind
 * by typeList position, wheel2 lists the matching entries taken from the contract preferences, and
 * wheel3 lists billing cycles, which only the second kind uses. Selecting on wheel1 swaps the
 * wheel2 and wheel3 data through setDepositData or setFeeData, and each preselects the entries
 * that match the passed item. Callers use show(listener), which stores the callback; on OK,
 * onConfirm writes the choices into the item (or a fresh CostItem) and hands it to that callback.
 */
package com.brarato.modules.contract_tenant.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.common.UserManager
import com.brarato.modules.contract_tenant.bean.CostItem
import com.brarato.modules.contract_tenant.model.ContractPrefs
import com.brarato.service.entity.response.PreferencesResponse

class CostItemPicker(
    context: Context,
    private val cycleList: List<PreferencesResponse.CycleListBean>?,
    val item: CostItem? = CostItem()
) : BaseDialog(context) {

    /**
     * Wheel entry whose toString returns name, so the wheel shows the label while value carries
     * the type code later written into CostItem.type.
     */
    data class PairValue(
        val name: String,
        val value: Int
    ) {
        override fun toString(): String {
            return name
        }
    }

    private var listener: ((CostItem) -> Unit)? = null

    private val prefs = UserManager.preference

    /**
     * Chosen once at construction from ContractPrefs.isOwner; a null preference leaves contract
     * null, and then both lists below are null.
     */
    private val contract = if (ContractPrefs.isOwner) prefs?.flContract else prefs?.fmContract

    /**
     * Each position equals its value (position 0 has value 0, position 1 has value 1), so
     * item.type doubles as the wheel1 position and back.
     */
    private val typeList: List<PairValue> = listOf(
        PairValue("其他押金", 0),
        PairValue("加收费用", 1)
    )

    /**
     * Both lists are filtered once when the dialog is built, and wheel2 positions index straight
     * into them in onConfirm.
     */
    private var depositList = getDepositList()
    private var addFeeList = getAddFeeList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_picker_triple)

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.okBtn).setOnClickListener { onConfirm() }

        findViewById<TextView>(R.id.okBtn).setTextColor(ThemeCache.getPrimary())

        findViewById<WheelPicker>(R.id.wheel1).data = typeList
        // The stored type is used directly as the wheel position; a null item or a null type
        // selects position 0.
        findViewById<WheelPicker>(R.id.wheel1).setSelectedItemPosition(item?.type ?: 0)
        // Fills wheels 2 and 3 for the starting type before the selection listener is attached.
        if (item?.type == 0) setDepositData() else setFeeData()

        findViewById<WheelPicker>(R.id.wheel1).setOnItemSelectedListener { _, _, i ->
            when (i) {
                0 -> setDepositData()
                1 -> setFeeData()
            }
        }
    }

    private fun setDepositData() {
        findViewById<WheelPicker>(R.id.wheel2).data = depositList
        // Deposits have no cycle, so wheel3 is emptied.
        findViewById<WheelPicker>(R.id.wheel3).data = emptyList<Any>()

        // indexOfFirst gives -1 when no entry has the item's id, and a null list gives 0 through
        // the elvis; both end on position 0. Example: ids [5, 7, 9] with item.id 7 selects
        // position 1.
        var idx = depositList?.indexOfFirst { it.id == item?.id } ?: 0
        if (idx < 0) idx = 0
        findViewById<WheelPicker>(R.id.wheel2).setSelectedItemPosition(idx)
    }

    private fun setFeeData() {
        findViewById<WheelPicker>(R.id.wheel2).data = addFeeList
        findViewById<WheelPicker>(R.id.wheel3).data = cycleList

        var feeIdx = addFeeList?.indexOfFirst { it.id == item?.id } ?: 0
        if (feeIdx < 0) feeIdx = 0
        findViewById<WheelPicker>(R.id.wheel2).setSelectedItemPosition(feeIdx)

        // Same fallback for the cycle: no match or no list selects the first cycle.
        var cycleIdx = cycleList?.indexOfFirst { it.id == item?.cycleId } ?: 0
        if (cycleIdx < 0) cycleIdx = 0
        findViewById<WheelPicker>(R.id.wheel3).setSelectedItemPosition(cycleIdx)
    }

    private fun onConfirm() {
        val pairValue = typeList[findViewById<WheelPicker>(R.id.wheel1).currentItemPosition]

        // Shadows the field; when the dialog got no item, a new CostItem collects the choice.
        val item = item ?: CostItem()

        // An empty or null wheel2 (for example, every entry filtered out) closes the dialog
        // without calling the listener.
        val data = findViewById<WheelPicker>(R.id.wheel2).data as? Collection<Any?>?
        if (data.isNullOrEmpty()) {
            dismiss()
            return
        }
        when (pairValue.value) {
            0 -> {
                // The wheel2 position indexes depositList, which is the same list setDepositData
                // gave wheel2.
                val depositListBean =
                    depositList?.get(findViewById<WheelPicker>(R.id.wheel2).currentItemPosition)

                item.type = pairValue.value
                // A missing entry falls back to id 0 and an empty name.
                item.id = depositListBean?.id ?: 0
                item.name = depositListBean?.name ?: ""
            }
            else -> {
                val addFeeListBean =
                    addFeeList?.get(findViewById<WheelPicker>(R.id.wheel2).currentItemPosition)
                val cycleListBean =
                    cycleList?.get(findViewById<WheelPicker>(R.id.wheel3).currentItemPosition)
                item.type = pairValue.value
                item.id = addFeeListBean?.id ?: 0
                item.name = addFeeListBean?.name ?: ""
                // cycleId stays null when there is no cycle list.
                item.cycleId = cycleListBean?.id
                item.cycleName = cycleListBean?.name ?: ""
            }
        }
        // When an item was passed in, that same instance is mutated and returned.
        listener?.invoke(item)
        dismiss()
    }

    /**
     * Use this overload rather than plain show(), or the result is never delivered.
     */
    fun show(listener: (CostItem) -> Unit) {
        this.listener = listener
        show()
    }

    // Deposits shown in the picker, excluding the regular deposit
    private fun getDepositList(): List<PreferencesResponse.DepositListBean>? {
        return contract?.depositList
            ?.filter { it.description != "常规押金" && it.isShow }
    }

    private fun getAddFeeList(): List<PreferencesResponse.AddFeeListBean>? {
        return contract?.addFeeList
            ?.filter { it.isShow }
    }

    /**
     * Together with gravity(), this makes the dialog slide in from the bottom and sit anchored
     * there.
     */
    override fun anim(): Int {
        return R.style.AnimFromBottom
    }

    override fun gravity(): Int {
        return Gravity.BOTTOM
    }

}
