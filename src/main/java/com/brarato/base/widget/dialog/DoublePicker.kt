/*
 * Bottom dialog with two wheels side by side, one for each data list. Data and selections set
 * before show are stored in fields and pushed to the wheels in onCreate; once the binding exists,
 * setSelection also updates the wheels directly. Turning the left wheel calls the left listener
 * with this dialog, so a caller can swap the right list through setRightData. OK reports the
 * chosen items or their positions to whichever listener show or showWithPosition registered, then
 * dismisses.
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.brarato.base.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.databinding.DialogPickerDoubleBinding

class DoublePicker<T, U>(context: Context) : BaseDialog(context) {

    private lateinit var binding: DialogPickerDoubleBinding
    private var data1: List<T> = mutableListOf()
    private var data2: List<U> = mutableListOf()
    private var selection1 = 0
    private var selection2 = 0
    private var listener: ((T, U) -> Unit)? = null
    private var positionListener: ((Int, Int) -> Unit)? = null

    private var leftListener: ((DoublePicker<T, U>, T) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPickerDoubleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.cancelBtn.setOnClickListener { dismiss() }
        binding.okBtn.setOnClickListener { onOkClick() }
        binding.okBtn.setTextColor(ThemeCache.primary)
        binding.wheel1.setData(data1)
        binding.wheel2.setData(data2)
        binding.wheel1.setSelectedItemPosition(selection1)
        binding.wheel2.setSelectedItemPosition(selection2)

        // Only the left wheel is watched; its position indexes data1, which setLeftData keeps in
        // step with the wheel.
        binding.wheel1.setOnItemSelectedListener { _, _, position ->
            leftListener?.invoke(this, data1[position])
        }
    }

    fun setData(data1: List<T>, data2: List<U>): DoublePicker<T, U> {
        this.data1 = data1
        this.data2 = data2
        return this
    }

    /**
     * setLeftData and setRightData use the binding, so unlike setData they work only after
     * onCreate has run.
     */
    fun setLeftData(data1: List<T>) {
        this.data1 = data1
        binding.wheel1.setData(data1)
    }

    fun setRightData(data2: List<U>, resetPosition: Boolean = true) {
        this.data2 = data2
        binding.wheel2.setData(data2)
        if (resetPosition) {
            // By default the right wheel returns to its first item, because the old position may
            // lie past the end of the new list.
            binding.wheel2.setSelectedItemPosition(0)
        }
    }

    fun onLeftSelected(leftListener: (DoublePicker<T, U>, T) -> Unit): DoublePicker<T, U> {
        this.leftListener = leftListener
        return this
    }

    fun setSelection(selection1: Int, selection2: Int): DoublePicker<T, U> {
        this.selection1 = selection1
        this.selection2 = selection2
        if (::binding.isInitialized) {
            binding.wheel1.setSelectedItemPosition(selection1)
            binding.wheel2.setSelectedItemPosition(selection2)
        }
        return this
    }

    @Suppress("UNCHECKED_CAST")
    private fun onOkClick() {
        // With an empty left list nothing is reported and the dialog just closes. An empty right
        // list gives null as the right item and -1 as its position.
        if (data1.isNotEmpty()) {
            listener?.invoke(
                data1[binding.wheel1.currentItemPosition],
                (if (data2.isNotEmpty()) data2[binding.wheel2.currentItemPosition] else null) as U
            )

            positionListener?.invoke(
                binding.wheel1.currentItemPosition,
                if (data2.isNotEmpty()) binding.wheel2.currentItemPosition else -1
            )
        }
        dismiss()
    }

    fun show(listener: (T, U) -> Unit) {
        this.listener = listener
        show()
    }

    fun showWithPosition(listener: (Int, Int) -> Unit) {
        this.positionListener = listener
        show()
    }

    override fun anim(): Int {
        return R.style.AnimFromBottom
    }

    override fun gravity(): Int {
        return Gravity.BOTTOM
    }
}
