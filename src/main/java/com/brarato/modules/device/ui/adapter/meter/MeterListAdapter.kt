/*
 * Shows meter rows whose current-reading field takes input from a custom in-app keyboard instead
 * of the system one. Each bind writes typed values back into the row's item through a TextWatcher
 * kept in the field's tag. Tapping or focusing the field opens the shared keyboard, whose up and
 * down buttons scroll to the neighbouring row and then move focus to that row's field, which opens
 * the keyboard again for it.
 */
package com.brarato.modules.device.ui.adapter.meter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.app.ext.keepDecimal
import com.brarato.modules.device.ui.activity.meter.RecorderMeterActivity
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.ui.widget.DefaultTextWatcher
import com.brarato.utils.DateConvertUtils
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.utils.KeyboardDeviceUtil

import java.util.Date

import org.jetbrains.anko.startActivity

class MeterListAdapter(private val activity: Activity, layoutResId: Int, data: List<MeterRecorderInfoResponse>?, recyclerView: RecyclerView)
    : BaseQuickAdapter<MeterRecorderInfoResponse, BaseViewHolder>(layoutResId, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: MeterRecorderInfoResponse) {
        // Rows are recycled, so the watcher from the previous binding must be removed first.
        // Otherwise the setText below would write this item's value into the previous item, and
        // watchers would pile up.
        val editText = helper.getView<EditText>(R.id.edt_current_recorder)
        if (editText.tag is TextWatcher) {
            editText.removeTextChangedListener(editText.tag as TextWatcher)
        }
        // The field is refilled from the item, so typed values survive scrolling. A null value
        // clears the field.
        if (item.inputScale != null) {
            editText.setText(item.inputScale.toString())
        } else {
            editText.setText("")
        }
        // An empty field resets inputScale to null and isCuChanged to false. Any other text is
        // parsed as a Float and marks the item changed.
        val textWatcher = object : DefaultTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    item.inputScale = null
                    item.isCuChanged = false
                } else {
                    item.inputScale = java.lang.Float.valueOf(editable.toString())
                    item.isCuChanged = true
                }
            }

        }
        editText.addTextChangedListener(textWatcher)
        // The tag keeps this watcher so the next bind of this view can remove it.
        editText.tag = textWatcher
        editText.keepDecimal(3)
        // The input is hidden when currDate parses to today's date. A null currDate, or any other
        // day, leaves it visible.
        editText.visibility = if (item.currDate != null && DateConvertUtils.isSameDate(DateConvertUtils.stringToDate(item.currDate, "yyyy-MM-dd"), Date())) View.GONE else View.VISIBLE
        // The layout position is captured here, and the keyboard's up and down moves count from
        // it.
        setOnTouch(editText,helper.layoutPosition,item.addressFull  )
        helper.setText(R.id.tx_address2, item.address2)
        // A null scale shows the no-record text; otherwise the scale is followed by the item's
        // unit.
        helper.setText(R.id.tx_pre_recorder, if (item.scale == null) "无记录" else item.scale.toString() + item.unit)
        // The whole item is passed to the detail screen under the "meterRecorder" key.
        helper.getView<RelativeLayout>(R.id.re_detail).setOnClickListener { activity.startActivity<RecorderMeterActivity>("meterRecorder" to item) }
    }


    /**
     * Holds only the most recently fetched keyboard, which hideKeyboard acts on.
     */
    private var keyboardUtil: KeyboardDeviceUtil? = null

    private fun setOnTouch(editText: EditText,adapterPosition: Int,addressFull: String?) {
        // TYPE_NULL stops the system keyboard from opening for this field.
        editText.inputType = InputType.TYPE_NULL
        // Both a click and gaining focus open the custom keyboard. Focus from requestFocus in
        // editFocus therefore opens it without a tap.
        editText.setOnClickListener {
            initKeyboard(editText,adapterPosition,addressFull)
        }
        editText.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                initKeyboard(editText,adapterPosition,addressFull)
            }
        }

    }

    private fun initKeyboard(editText: EditText,adapterPosition: Int, addressFull: String?) {
        KeyBoardUtils.closeKeyboard(mContext, editText)
        // Fetched again on every open, so the move listeners below are replaced with ones tied to
        // this row.
        keyboardUtil = KeyboardDeviceUtil.getInstance(mContext, recyclerView)
        keyboardUtil?.setOnMoveUpListener {
            // Clamped at 0. Moving up from row 0 stays on row 0.
            val position = if (adapterPosition > 0) adapterPosition - 1 else 0
            smoothMoveToPosition(recyclerView, position)
        }
        keyboardUtil?.setOnMoveDownListener {
            // Clamped at the last index. With 5 rows, moving down from row 4 stays on row 4.
            val position = if (adapterPosition < data.size - 1) adapterPosition + 1 else data.size - 1
            smoothMoveToPosition(recyclerView, position)
        }
        keyboardUtil?.setEditText(editText)
        // The keyboard's title shows the row's full address.
        keyboardUtil?.setTitleName(addressFull)
        keyboardUtil?.showKeyboard()
    }

    /**
     * Exposed so the host can dismiss the custom keyboard.
     */
    fun hideKeyboard() {
        keyboardUtil?.hideKeyboard()
    }

    /**
     * RecyclerView 移动到当前位置，
     */
    private fun smoothMoveToPosition(mRecyclerView: RecyclerView, position: Int) {
        // 第一个可见位置
        val firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0))
        // 最后一个可见位置
        val lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.childCount - 1))
        // Rows above or below the visible range are brought on screen with smoothScrollToPosition.
        // A visible row is scrolled so its top sits the sectioned_top dimension below the list's
        // top.
        when {
            position < firstItem -> {
                Log.e("wsl", "第1种情况")
                mRecyclerView.smoothScrollToPosition(position)
            }
            position <= lastItem -> {
                Log.e("wsl", "第2种情况")
                // Converts the adapter position to a child index. For example, with firstItem 3
                // and position 5 the index is 2.
                val movePosition = position - firstItem
                if (movePosition >= 0 && movePosition < mRecyclerView.childCount) {
                    val top = mRecyclerView.getChildAt(movePosition).top
                    mRecyclerView.smoothScrollBy(0, top - mContext.resources.getDimensionPixelSize(R.dimen.sectioned_top))
                }
            }
            else -> {
                // 第三种情况，滚到当前位置
                Log.e("wsl", "第3种情况")
                mRecyclerView.smoothScrollToPosition(position)
            }
        }
        // Runs whichever branch was taken, so the target row's field gets focus after the scroll
        // starts.
        editFocus(position)
    }

    /**
     * 编辑框获取焦点事件后续处理
     */
    private fun editFocus(position: Int) {
        // The 100 ms delay gives the scroll time to put the target row on screen. If the row still
        // has no view, getViewByPosition returns null and nothing happens.
        Handler().postDelayed({
            val editText = getViewByPosition(position, R.id.edt_current_recorder) as EditText?
            editText?.run {
                val addressFull = data[position].addressFull
                // Rebinds the click and focus handlers with the new position, so the next up or
                // down move counts from this row.
                setOnTouch(this, position, addressFull)
                isFocusable = true
                isFocusableInTouchMode = true
                // Gaining focus fires the focus listener, which opens the keyboard for this row.
                requestFocus()
            }
        }, 100)
    }

}
