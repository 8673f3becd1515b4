/*
 * Shows a bottom-anchored dialog with three wheel pickers filled from string lists. The view
 * binding is only created in onCreate, so the position properties and the setXData methods work
 * only once the dialog has been shown. Confirm runs the stored listener and then dismisses; cancel
 * only dismisses. Changes on the left and center wheels report the dialog and the new position to
 * their listeners, so a caller can refill the dependent columns; the right wheel has no listener.
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import com.brarato.base.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.databinding.DialogPickerTrebleBinding

class TreblePicker(
    context: Context,
    private val initLeftData: List<String>,
    private val initCenterData: List<String>,
    private val initRightData: List<String>
) : BaseDialog(context) {

    /**
     * Set only through show(listener); after a plain show() it stays null, so confirm just
     * dismisses.
     */
    private var confirmListener: (() -> Unit)? = null
    private var leftListener: ((TreblePicker, Int) -> Unit)? = null
    private var centerListener: ((TreblePicker, Int) -> Unit)? = null

    /**
     * Reads currentItemPosition but writes selectedItemPosition; before onCreate the lateinit
     * binding throws UninitializedPropertyAccessException.
     */
    var selectedLeftPosition: Int
        get() {
            return binding.leftPicker.currentItemPosition
        }
        set(value) {
            binding.leftPicker.selectedItemPosition = value
        }

    var selectedCenterPosition: Int
        get() {
            return binding.centerPicker.currentItemPosition
        }
        set(value) {
            binding.centerPicker.selectedItemPosition = value
        }

    var selectedRightPosition: Int
        get() {
            return binding.rightPicker.currentItemPosition
        }
        set(value) {
            binding.rightPicker.selectedItemPosition = value
        }

    private lateinit var binding: DialogPickerTrebleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPickerTrebleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnConfirm.setTextColor(ThemeCache.primary)
        binding.btnConfirm.setOnClickListener {
            // Runs before dismiss, so the listener can still read the selected positions from the
            // live wheels.
            confirmListener?.invoke()
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.leftPicker.setData(initLeftData)
        binding.centerPicker.setData(initCenterData)
        binding.rightPicker.setData(initRightData)
        // Passes this dialog so the callback can call setCenterData or setRightData to reload the
        // columns that depend on the new position.
        binding.leftPicker.setOnItemSelectedListener { _, _, position ->
            leftListener?.invoke(this, position)
        }
        binding.centerPicker.setOnItemSelectedListener { _, _, position ->
            centerListener?.invoke(this, position)
        }
    }

    override fun gravity(): Int {
        return Gravity.BOTTOM
    }

    override fun anim(): Int {
        return R.style.AnimFromBottom
    }

    fun setLeftData(data: List<String>) {
        binding.leftPicker.setData(data)
    }

    fun setCenterData(data: List<String>) {
        binding.centerPicker.setData(data)
    }

    fun setRightData(data: List<String>) {
        binding.rightPicker.setData(data)
    }

    /**
     * Returns this for chaining, as in onLeftSelected { }.onCenterSelected { }.show { }.
     */
    fun onLeftSelected(leftListener: (TreblePicker, Int) -> Unit): TreblePicker {
        this.leftListener = leftListener
        return this
    }

    fun onCenterSelected(centerListener: (TreblePicker, Int) -> Unit): TreblePicker {
        this.centerListener = centerListener
        return this
    }

    fun show(listener: () -> Unit) {
        confirmListener = listener
        show()
    }
}
