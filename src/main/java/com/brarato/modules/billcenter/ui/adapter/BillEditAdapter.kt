/*
 * Binds editable bill rows: each row shows a type name, a running total, an amount field, a tag
 * for the gap between what is left and what was entered, and a delete button. An edit is written
 * into item.editValue only when the field loses focus. Then the row is redrawn through a posted
 * notify and onValueChange fires so the owner can recompute. Deleting removes the item from data,
 * keeps its nonzero id in delList and fires the same callback.
 */
package com.brarato.modules.billcenter.ui.adapter

import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.closeKeyboard
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.ext.findColor
import com.brarato.ext.formatNum
import com.brarato.ext.setDrawableStart
import com.brarato.ext.setVisible
import com.brarato.modules.billcenter.service.entity.response.RecordListBean
import kotlin.math.abs

class BillEditAdapter(val paymentType: Int, data: List<RecordListBean>) :
    BaseQuickAdapter<RecordListBean, BaseViewHolder>(R.layout.item_bill_edit, data) {

    /**
     * When true, convert hides billTxt with INVISIBLE, so its space stays; setting it does not
     * redraw rows by itself.
     */
    private var isRefund = false

    private var onValueChange: (() -> Unit)? = null

    /**
     * Built lazily once and shared by every row's tag selector; the enabled state (gap > 0) pairs
     * with the green shape below.
     */
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            strokeWidth = 2f,
            solidColor = ThemeCache.primary,
            strokeColor = ThemeCache.primary,
            radius = 0.5f
        )
    }

    private val shapeGreenDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            strokeWidth = 2f,
            solidColor = findColor(R.color.labelGreen),
            strokeColor = findColor(R.color.labelGreen),
            radius = 0.5f
        )
    }

    /**
     * Ids of deleted rows whose id is nonzero; rows with id 0 are only dropped from data; nothing
     * here clears this list.
     */
    val delList: MutableList<Int> = mutableListOf()

    fun setOnValueChange(onValueChange: () -> Unit) {
        this.onValueChange = onValueChange
    }

    fun setRefund(isRefund: Boolean) {
        this.isRefund = isRefund
    }

    private fun isRetireBill() = paymentType == 4 || paymentType == 7

    /**
     * Status 1 or 5 locks the amount field, and the same rule locks deletion.
     */
    private fun canEdit(item: RecordListBean) = item.status != 1 && item.status != 5

    private fun canDelete(item: RecordListBean) = item.status != 1 && item.status != 5

    override fun convert(helper: BaseViewHolder, item: RecordListBean?) {
        if (item == null) return

        val delBtn: ImageView = helper.itemView.findViewById(R.id.delBtn)
        val nameTxt: TextView = helper.itemView.findViewById(R.id.nameTxt)
        val billTxt: TextView = helper.itemView.findViewById(R.id.billTxt)
        val editTxt: EditText = helper.itemView.findViewById(R.id.editTxt)
        val tagTxt: TextView = helper.itemView.findViewById(R.id.tagTxt)

        tagTxt.setTextColor(
            ResourceUtil.getSelectedEnabledColor(
                findColor(R.color.labelGreen),
                ThemeCache.primary
            )
        )
        tagTxt.background = ResourceUtil.getSelectedDrawable(
            shapeGreenDrawable,
            shapeThemeDrawable,
            android.R.attr.state_enabled
        )
        // mutate() gives this row's background its own state, so the faint alpha of 20 out of 255
        // does not leak into drawables sharing it.
        tagTxt.background.mutate().alpha = 20

        val canEdit = canEdit(item)

        billTxt.visibility = if (isRefund) View.INVISIBLE else View.VISIBLE
        nameTxt.text = item.typeName
        // Entered amount plus recePayment over recePayment, e.g. editValue 80 and recePayment 50
        // show 130 over 50.
        billTxt.text = "${(item.editValue + item.recePayment).formatNum()}/${item.recePayment.formatNum()}"
        editTxt.setText(item.editValue.formatNum())
        editTxt.isEnabled = canEdit
        // The last remaining row can never be deleted.
        delBtn.isEnabled = data.size > 1 && canDelete(item)

        // Gap between what is left to pay and the entered amount. For example, leftPayment 100 and
        // editValue 80 give gap = 20, shown green as "减免20"; editValue 130 gives gap = -30, shown as
        // "加收30".
        val gap = (item.leftPayment - item.editValue)
        // Hidden when there is no gap, the row is locked, or the item has id 0.
        tagTxt.setVisible(gap != 0f && canEdit && item.id != 0)
        tagTxt.isEnabled = gap > 0f
        tagTxt.text = "${if (gap > 0f) "减免" else "加收"}${abs(gap).formatNum()}"

        //收付
        editTxt.setDrawableStart(if (item.hasPay == 1) R.drawable.money_add else R.drawable.money_reduce)
        editTxt.setCursorThemeColor()

        editTxt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Commas are stripped so grouped text such as 1,200 parses as 1200; empty or
                // unparsable text becomes 0.
                item.editValue = if (TextUtils.isEmpty(editTxt.text)) 0f else editTxt.text.toString().replace(",", "").toFloatOrNull() ?: 0f
                notifyChange(helper.bindingAdapterPosition)
                onValueChange?.invoke()
            }
        }
        // Worked out at bind time and captured by the key listener below.
        val isLastRow = helper.bindingAdapterPosition == data.size - 1
        editTxt.setOnKeyListener { _, keyCode, event ->
            val isEnter = keyCode == KeyEvent.KEYCODE_ENTER
            val isActionUp = event.action == KeyEvent.ACTION_UP
            // Enter key-up on the last row ends editing: focus leaves the field, the keyboard
            // closes, and billTxt takes focus so no EditText regains it. Returning false lets the
            // key event continue.
            if (isLastRow && isEnter && isActionUp) {
                editTxt.clearFocus()
                editTxt.closeKeyboard()
                clearFocus(billTxt)
            }
            false
        }
        delBtn.setOnClickListener {
            // Ignores the tap if the row at this position is no longer this item, e.g. after an
            // earlier removal shifted positions.
            if (data.getOrNull(helper.bindingAdapterPosition) !== item) return@setOnClickListener
            data.removeAt(helper.bindingAdapterPosition)
            // Full refresh, since every row's delete state and last-row check depend on data.size.
            notifyChange()
            if (item.id != 0) delList.add(item.id)
            onValueChange?.invoke()
        }
    }

    private fun notifyChange(position: Int? = null) {
        // Posted, so the notify runs after the current focus or click listener returns rather than
        // inside it; no position means a full refresh.
        Handler().post {
            if (position == null)
                notifyDataSetChanged()
            else notifyItemChanged(position)
        }
    }

    private fun clearFocus(view: View) {
        view.apply {
            // The target is made focusable first so requestFocus can take focus away from the
            // EditText.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }
}
