/*
 * Bottom-anchored dialog that shows the given list in a wheel and reports the item picked with the
 * OK button. Call setSelection first, then show(listener). onCreate runs on the first show; it
 * loads data into the wheel and applies the stored selection. onOkClick later reads the wheel
 * position and passes that index and item to the stored listener.
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.brarato.base.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.databinding.DialogPickerSingleBinding

/**
 * 单选Pick
 */
class SinglePicker<T>(context: Context, val data: List<T>) : BaseDialog(context) {

    private lateinit var binding: DialogPickerSingleBinding

    private var listener: ((Int, T) -> Unit)? = null
    /**
     * Read only in onCreate, so calling setSelection after the wheel is built does not move it.
     * The default 0 selects the first item.
     */
    private var selection: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPickerSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
        binding.okBtn.setOnClickListener {
            onOkClick()
        }

        binding.okBtn.setTextColor(ThemeCache.primary)

        binding.wheelView.setData(data)
        binding.wheelView.setSelectedItemPosition(selection)

    }

    override fun anim(): Int {
        return R.style.AnimFromBottom
    }

    override fun gravity(): Int {
        return Gravity.BOTTOM
    }

    fun setSelection(index: Int): SinglePicker<T> {
        this.selection = index
        return this
    }

    fun show(listener: (Int, T) -> Unit) {
        this.listener = listener
        this.show()
    }

    /**
     * Empty data skips the callback, since indexing it would fail, but the dialog is still
     * dismissed. With data, wheel position 2 passes (2, data[2]).
     */
    private fun onOkClick() {
        if (data.isNotEmpty()) {
            val currentItemPosition = binding.wheelView.currentItemPosition
            listener?.invoke(
                currentItemPosition,
                data[currentItemPosition]
            )
        }
        dismiss()
    }

}
