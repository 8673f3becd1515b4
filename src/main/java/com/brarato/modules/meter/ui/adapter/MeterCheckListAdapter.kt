/*
 * Binds each meter reading record to a list row that has a read-only description, an address, and
 * two reading fields: the previous reading (preEdt) and the current reading (nowEdt). The reading
 * fields never open the system keyboard. When a field is tapped or gains focus, initKeyboard
 * points the shared KeyboardDeviceHelper at it and attaches a TextWatcher, stored in the view's
 * tag, that writes typed values back into the row's MeterRecorderInfo. The keyboard's up and down
 * keys move through the rows with smoothMoveToPre and smoothMoveToNext, which skip rows whose
 * fields are hidden. When a field loses focus or the keyboard hides, the text is reformatted and
 * checked, and warnList remembers which rows failed the check.
 */
package com.brarato.modules.meter.ui.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.content.res.AppCompatResources

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.toast
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.findColor
import com.brarato.ext.setTintDrawable
import com.brarato.ext.formatAllNum
import com.brarato.modules.meter.service.SmartMeterHelper
import com.brarato.modules.meter.service.entity.MeterRecorderInfo
import com.brarato.modules.meter.util.KeyboardDeviceHelper
import com.brarato.ui.widget.EndCursorEditText
import com.brarato.utils.DecimalFilter

class MeterCheckListAdapter : BaseQuickAdapter<MeterRecorderInfo, BaseViewHolder>(R.layout.item_meter_recorder_list) {

    /**
     * Stays null until setKeyboardDeviceHelper is called, and every use goes through ?., so
     * without it tapping a field only moves focus and the reading check still runs.
     */
    private var keyboardHelper: KeyboardDeviceHelper? = null
    private var mAutoNext = false //为true时编辑框失去焦点不做数值校验

    /**
     * The lazy outline drawables are built once and shared by every row.
     */
    private val shapeThemeDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(radius = 4f, strokeWidth = 1f, strokeColor = ThemeCache.primary)
    }
    private val shapeNormalDrawable: GradientDrawable by lazy {
        ResourceUtil.createShapeDrawable(
            radius = 4f,
            strokeWidth = 0.5f,
            strokeColor = findColor(R.color.strokeLine)
        )
    }

    private val shapeWarnDrawable by lazy { ResourceUtil.createShapeDrawable(radius = 4f, strokeWidth = 1f, strokeColor = findColor(R.color.alert)) }
    private val meterTodoDrawable: Drawable? by lazy {
        AppCompatResources.getDrawable(mContext, R.drawable.ic_read_meter_todo)?.setTintDrawable()
    }
    /**
     * Holds the layout positions of rows whose current reading is below the previous one. It
     * outlives rebinding, so convert can paint the warning outline again when a row scrolls back
     * into view.
     */
    private val warnList = ArrayList<Int>()

    fun setKeyboardDeviceHelper(keyboardHelper: KeyboardDeviceHelper) {
        this.keyboardHelper = keyboardHelper
    }

    override fun convert(helper: BaseViewHolder, item: MeterRecorderInfo) {
        val isPrePay = hideEditText(item)
        // For example, with bizType 3, floor "5", room "502", houseBizType 2, commonType 0,
        // serialNum "A" and meterName "M1", this gives "5-502-A-M1". With bizType 1 and no
        // meterName it gives just the room. An empty meterName adds no suffix.
        val meterDesc = "${
            when {
                item.bizType == 3 -> "${item.floor}-${item.room}${if (item.houseBizType == 2) "-${if (item.commonType == 1) "公区" else item.serialNum ?: ""}" else ""}"
                item.bizType == 1 -> item.room
                else -> "${item.room}-${if (item.commonType == 1) "公区" else item.serialNum ?: ""}"
            }
        }${item.meterName?.let { if (it.isNotEmpty()) "-$it" else null } ?: ""}"

        val preEdt = helper.itemView.findViewById<EndCursorEditText>(R.id.preEdt)
        preEdt.setCursorThemeColor()
        preEdt.showSoftInputOnFocus = false
        preEdt.filters = arrayOf(DecimalFilter(6, 2))
        preEdt.gravity = Gravity.CENTER // 设置水平居中和垂直居中
        preEdt.setPadding(0, 0, 0, 0) // 将内边距设置为 0
        // The previous reading can be edited only when parameter is 0. Otherwise it is shown as
        // plain left-aligned text with no outline.
        preEdt.isEnabled = item.parameter == 0
        if (!preEdt.isEnabled) {
            preEdt.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            preEdt.setBackgroundColor(findColor(R.color.transparent))
        } else {
            preEdt.background = ResourceUtil.getSelectedDrawable(
                shapeThemeDrawable, shapeNormalDrawable,
                android.R.attr.state_focused
            )
        }

        val nowEdt = helper.itemView.findViewById<EndCursorEditText>(R.id.nowEdt)
        nowEdt.setCursorThemeColor()
        nowEdt.showSoftInputOnFocus = false
        nowEdt.filters = arrayOf(DecimalFilter(6, 2))
        // An empty current reading is left-aligned with 20dp padding so the hint sits at the left.
        // A reading that has a value is centred.
        if (item.inputScale > 0f) {
            nowEdt.gravity = Gravity.CENTER // 设置水平居中和垂直居中
            nowEdt.setPadding(0, 0, 0, 0) // 将内边距设置为 0
        } else {
            nowEdt.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            nowEdt.setPadding(20.getDp(), 0, 0, 0)
        }
        // Rows listed in warnList keep the alert outline until test passes for them again.
        if (warnList.contains(helper.layoutPosition)) {
            nowEdt.background = shapeWarnDrawable
        } else {
            nowEdt.background = ResourceUtil.getSelectedDrawable(
                shapeThemeDrawable, shapeNormalDrawable,
                android.R.attr.state_focused
            )
        }
        // Listeners are attached again on every bind because view holders are reused, and the
        // position they capture must be the one bound now.
        val preEditText = helper.itemView.findViewById<EditText>(R.id.preEdt)
        val nowEditText = helper.itemView.findViewById<EditText>(R.id.nowEdt)
        setOnTouch(preEditText, nowEditText, helper.layoutPosition)

        val preScale = item.currScale.formatAllNum()
        // An inputScale of 0 is shown as an empty field, not as a formatted zero.
        val nowScale = if (item.inputScale != 0f) item.inputScale.formatAllNum() else ""

        val addressSuffix = if (item.bizType == 3) {
            item.buildingAddressSuffix ?: ""
        } else {
            (item.building ?: "-") + "号" + (item.cell ?: "-") + "单元"
        }
        // For bizType 3 the address line shows only when the suffix is non-empty. Every other
        // bizType always shows it, with "-" in place of a missing building or cell.
        val isShowAddress =
            if (item.bizType == 3) !item.buildingAddressSuffix.isNullOrEmpty() else true

        // The tip and the reading fields are swapped with setVisible, so the hidden one keeps its
        // space. The tip explains whether the row is blocked by delivery status 2 or by
        // prepayment.
        helper.setText(R.id.roomTxt, meterDesc)
            .setText(R.id.addressTxt, addressSuffix)
            .setText(R.id.preEdt, preScale)
            .setText(R.id.nowEdt, nowScale)
            .setText(
                R.id.tipTxt,
                if (item.deliveryStatus == 2) "物业交割后可抄表，请前往网页端交割" else "预付费模式不支持抄表"
            )
            .setVisible(R.id.tipTxt, isPrePay)
            .setVisible(R.id.doubleEdt, !isPrePay)
            .setGone(R.id.addressTxt, isShowAddress)

        // Hidden rows get the disabled icon first. Rows with existCurrentMonth 1 get the tinted
        // to-do icon. All others get the done icon.
        helper.itemView.findViewById<ImageView>(R.id.tagImg).setImageDrawable(
            when {
                isPrePay -> AppCompatResources.getDrawable(mContext, R.drawable.ic_read_meter_disable)
                item.existCurrentMonth == 1 -> meterTodoDrawable
                else -> AppCompatResources.getDrawable(mContext, R.drawable.ic_read_meter_done)
            }
        )
        mAutoNext = false
    }


    private fun setOnTouch(preEditText: EditText, nowEditText: EditText, position: Int) {
        setOnTouch(preEditText, preEditText, nowEditText, position)
        setOnTouch(nowEditText, preEditText, nowEditText, position)
    }

    private fun setOnTouch(
        editText: EditText,
        preEditText: EditText,
        nowEditText: EditText,
        position: Int
    ) {
        editText.setOnClickListener { initKeyboard(editText, position) }
        // On focus loss, the watcher is detached before formatting, so reformatting the text does
        // not write back into the item. The data.size check guards against a position that is no
        // longer in the list.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                initKeyboard(editText, position, isFocus = true)
            } else {
                removeTag(editText)
                formatUnFocusValue(editText, preEditText)
                //如果正自动下滑不进行数值校验
                if (data.size > position && !mAutoNext) {
                    test(preEditText, nowEditText, position)
                }
            }
            // The focused row gets a faint alert tint with alpha 10, and the unfocused row goes
            // back to opaque white. mutate keeps the alpha change on this background only.
            getViewByPosition(position, R.id.whole)?.apply {
                setBackgroundColor(findColor(if (hasFocus) R.color.alert else R.color.white))
                background.mutate().alpha = if (hasFocus) 10 else 255
            }
        }
    }

    private fun formatUnFocusValue(editText: EditText, preEditText: EditText) {
        // An empty previous reading becomes "0.00" and is centred. Text that cannot be parsed, and
        // an empty current reading, are left as they are. Otherwise a value such as "7.5" is
        // passed through formatAllNum.
        if (editText == preEditText && editText.text.toString().isEmpty()) {
            editText.setText("0.00")
            editText.gravity = Gravity.CENTER // 设置水平居中和垂直居中
            editText.setPadding(0, 0, 0, 0) // 将内边距设置为 0
            return
        }
        editText.text.toString().toFloatOrNull()?.let {
            editText.setText(it.formatAllNum())
        }
    }

    private fun initKeyboard(editText: EditText, position: Int, isFocus: Boolean = false) {
        // Both fields are looked up by adapter position, and the method stops if the row is not
        // laid out at the moment.
        val item = data[position]
        val preEditText = getViewByPosition(position, R.id.preEdt) as? EditText
        val nowEditText = getViewByPosition(position, R.id.nowEdt) as? EditText
        if (preEditText == null || nowEditText == null) return
        editText.background = ResourceUtil.getSelectedDrawable(
            shapeThemeDrawable,
            shapeNormalDrawable,
            android.R.attr.state_focused
        )

        // This scrolls toward the row and requests focus. addTag then replaces any watcher already
        // on the field, so a click followed by a focus change still leaves only one watcher.
        editFocus(editText, position)  //获得焦点
        addTag(editText, item, editText == preEditText)

        keyboardHelper?.setOnKeyChange(editText)
        if (isFocus) {
            var currScale = editText.text.toString()
            //去掉小数末尾的0
            currScale = when {
                // On gaining focus, trailing zeros are trimmed for editing: "12.00" becomes "12"
                // and "12.50" becomes "12.5", while "12.25" stays as it is.
                currScale.endsWith(".00") -> currScale.substring(0, currScale.length - 3)
                currScale.endsWith(".10") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".20") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".30") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".40") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".50") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".60") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".70") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".80") -> currScale.substring(0, currScale.length - 1)
                currScale.endsWith(".90") -> currScale.substring(0, currScale.length - 1)
                else -> currScale
            }
            // The watcher is detached while the trimmed text is set, so the item is not marked
            // changed; it is attached again afterwards.
            removeTag(editText)
            editText.setText(currScale)
            addTag(editText, item, editText == preEditText)
        }
        // The keyboard is given the current text and this row's check-tip flag. Its special key
        // gets the available icon only when inteligentFlag is 1.
        keyboardHelper?.setInputValue(editText.text.toString())
        keyboardHelper?.setIsShowCheckTip(item.existCheck == true)
        keyboardHelper?.setKeyIcon(
            AppCompatResources.getDrawable(
                mContext, if (item.inteligentFlag == 1) {
                    R.drawable.ic_keyboard_zhi_avail
                } else {
                    R.drawable.ic_keyboard_zhi
                }
            )
        )

        // Moving up from the previous field, or from the current field when parameter is 1
        // (previous field disabled), goes to an earlier row. Moving up from the current field in
        // any other case focuses this row's previous field.
        keyboardHelper?.setOnMoveUpListener {
            when {
                editText == preEditText -> smoothMoveToPre(position)
                editText == nowEditText && item.parameter == 1 -> smoothMoveToPre(position)
                editText == nowEditText && item.parameter == 1 && position != 0 -> Unit
                else -> editFocus(preEditText) //聚焦上次表数
            }
        }

        // Moving down from the current field goes to the next usable row. Moving down from the
        // previous field focuses this row's current field.
        keyboardHelper?.setOnMoveDownListener {
            when (editText) {
                nowEditText -> smoothMoveToNext(position)
                else -> editFocus(nowEditText)         //聚焦本次表数
            }
        }

        // The push key fills the focused field with the meter's latest reading, but only for rows
        // with inteligentFlag 1.
        keyboardHelper?.setPushClickListener {
            if (item.inteligentFlag == 1) {
                readLogs(editText, position)
            }
        }

        // When the keyboard hides, the field keeps focus and its watcher, so the reformatted text
        // is still written into the item before the readings are checked.
        keyboardHelper?.setHiddenListener {
            formatUnFocusValue(editText, preEditText)
            test(preEditText, nowEditText, position)
        }
        keyboardHelper?.showKeyboard()
    }

    private fun addTag(editText: EditText, item: MeterRecorderInfo, isPreEditText: Boolean) {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // An empty previous field stores 0. An empty current field stores 0 and clears
            // isChanged. Any other text is parsed to Float, and the current field also sets
            // isChanged. The keyboard is kept in step with the text.
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    if (isPreEditText) item.currScale = 0f
                    else {
                        item.isChanged = false
                        item.inputScale = 0f
                    }
                } else {
                    when {
                        isPreEditText -> item.currScale = s.toString().toFloat()
                        else -> {
                            item.isChanged = true
                            item.inputScale = s.toString().toFloat()
                        }
                    }
                }
                keyboardHelper?.setInputValue(s.toString())
            }
        }
        // Removing the old watcher first stops watchers from piling up, since the tag can point to
        // only one of them.
        removeTag(editText)
        editText.addTextChangedListener(textWatcher)
        editText.tag = textWatcher
    }

    private fun removeTag(editText: EditText) {
        val preTextWatcher = editText.tag
        if (preTextWatcher is TextWatcher) {
            editText.removeTextChangedListener(preTextWatcher)
        }
    }

    private fun smoothMoveToPre(position: Int) {
        // This skips upward past hidden rows by recursion, but stops at index 0. For example, from
        // position 3 with row 2 hidden and row 1 usable, it recurses to 2, then scrolls to row 1
        // and focuses its current field. From position 1 with row 0 hidden, nothing happens.
        val preIndex = if (position > 0) position - 1 else 0
        val isPrePay = (preIndex != 0) && hideEditText(data[preIndex])
        val isNoPos = (position != 0) && hideEditText(data[preIndex])
        val isNoNow = position == 0 && hideEditText(data[position])
        val moveUp = {
            when {
                isPrePay -> smoothMoveToPre(preIndex)
                isNoNow -> Unit
                !isNoPos -> smoothMoveToPosition(preIndex, false)
            }
        }
        moveUp()
    }

    private fun smoothMoveToNext(position: Int) {
        // At the last row, nextIndex equals position. Hidden rows before the last are skipped by
        // recursion. If the next row is hidden and is the last, nothing happens.
        val nextIndex = if (position < data.size - 1) position + 1 else data.size - 1
        val isPrePay = nextIndex != data.size - 1 && hideEditText(data[nextIndex])
        val isNoPos = position != (data.size - 1) && hideEditText(data[nextIndex])
        // If the next row is usable but its previous field is disabled (parameter 1), focus goes
        // straight to its current field instead of its previous field.
        val isNoPosReformer =
            position != data.size - 1 && !hideEditText(data[nextIndex]) && data[nextIndex].parameter == 1

        // On the last usable row whose parameter is not 1, moving down scrolls to the same row and
        // focuses its previous field.
        val isNoNow =
            position == (data.size - 1) && !hideEditText(data[position]) && data[nextIndex].parameter != 1

        val moveDown = {
            when {
                isPrePay -> smoothMoveToNext(nextIndex)
                isNoPosReformer -> smoothMoveToPosition(nextIndex, false)
                position != data.size - 1 && !isNoPos -> smoothMoveToPosition(nextIndex, true)
                isNoNow -> smoothMoveToPosition(position, true)
            }
        }
        moveDown()
    }

    //是否预付费或未交割
    private fun hideEditText(item: MeterRecorderInfo): Boolean {
        // A row is treated as unreadable when deliveryStatus is 2 or prePayment is 0. Both the
        // layout and the navigation use this test.
        return item.deliveryStatus == 2 || item.prePayment == 0
    }

    private fun test(preEditText: EditText, nowEditText: EditText, position: Int): Boolean {
        val preScale = preEditText.text.toString().toFloatOrNull()
        val nowScale = nowEditText.text.toString().toFloatOrNull()
        // The check fails only when both fields parse and the current reading is lower, for
        // example previous 120.5 and current 118. Empty or unparsable text passes.
        if (nowScale != null && preScale != null && nowScale < preScale) {
            toast("本次读数不能小于上次读数")
            nowEditText.background = shapeWarnDrawable
            warnList.add(position)
            return false
        }
        // This removes every copy of the position, because repeated failures add it more than
        // once.
        warnList.removeAll { it == position }
        nowEditText.background = ResourceUtil.getSelectedDrawable(
            shapeThemeDrawable,
            shapeNormalDrawable,
            android.R.attr.state_focused
        )
        return true
    }

    private fun readLogs(nowEditText: EditText, position: Int) {
        val item = data[position]
        // The context is cast to LifecycleProvider so the request follows the host's lifecycle.
        // The result is written into the field that asked, and its watcher then updates the item.
        SmartMeterHelper.fetchLatestScaleRx(
            mContext as LifecycleProvider<*>, item.type, item.meterId
        ) {
            nowEditText.setText(it.formatAllNum())
        }
    }

    private fun smoothMoveToPosition(position: Int, isNext: Boolean) {
        // 第一个可见位置
        val firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        // 最后一个可见的位置
        val lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        if (position < firstItem) {
            // 如果第一个可见位置在目标位置之后，则平滑地滚动到目标位置
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItem) {
            // 如果目标位置已经可见，则计算需要滚动的距离并平滑地滚动
            val movePosition = position - firstItem
            // A visible target is scrolled to the top by its child's offset. For example, with
            // firstItem 4 and target 6, child index 2 is used, and a top of 300px scrolls the list
            // by 300px.
            if (movePosition in 0 until recyclerView.childCount) {
                val top = recyclerView.getChildAt(movePosition).top
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 如果目标位置在最后一个可见位置之后，则平滑地滚动到目标位置
            recyclerView.smoothScrollToPosition(position)
        }
        // Focus is requested after a delay, because the target row may not have a view until the
        // scroll lays it out.
        editFocus(position, isNext)
    }

    //控制选中edit 选取
    private fun editFocus(editText: EditText, position: Int? = null) {
        position?.let { recyclerView.smoothScrollToPosition(it) }
        editText.apply {
            // Setting the field focusable before requestFocus lets it take focus. The focus
            // listener then opens the keyboard through initKeyboard.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    // 处理平滑滚动到指定位置后的焦点控制
    private fun editFocus(position: Int, isNext: Boolean) {
        // The 100ms delay gives the scroll time to lay out the row. If there is still no view
        // holder at that position, focus is not moved. The listeners are attached again before the
        // previous field (moving down) or the current field (moving up) is focused.
        Handler(Looper.getMainLooper()).postDelayed({
            val viewHolder = recyclerView.findViewHolderForLayoutPosition(position)
            if (viewHolder != null) {
                val preEditText = getViewByPosition(position, R.id.preEdt) as EditText
                val nowEditText = getViewByPosition(position, R.id.nowEdt) as EditText
                setOnTouch(preEditText, nowEditText, position)
                editFocus(if (isNext) preEditText else nowEditText)
            }
        }, 100)
    }

    fun clearWarnState() {
        // This clears only the stored positions. Rows already drawn keep the warning outline until
        // they are bound again or checked again.
        warnList.clear()
    }
}
