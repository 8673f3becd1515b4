/*
 * Shows a title and two radio buttons that pick between option1 and option2, labelled through the
 * optional converter. On each bind, convert restyles the buttons and checks the one matching the
 * current value while the group listener is detached. It then attaches a listener that asks
 * onSwitch before storing the new value. A rejected switch is undone by checking the other button,
 * while the reverting flag makes the listener ignore the change this causes.
 */
package com.brarato.ui.form

import android.graphics.Color
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil.createCornerDrawable
import com.brarato.base.utils.ResourceUtil.getSelectedCheckColor
import com.brarato.base.utils.ResourceUtil.getSelectedDrawable
import com.brarato.form.model.Element

class SwitcherElement<T : Any>(tag: String) : Element<T>(tag) {

    private var option1: T? = null
    private var option2: T? = null

    private var converter: ((T) -> String)? = null

    /**
     * Veto hook: any result other than true rejects the switch. When it is set, both options must
     * be non-null, since the listener passes them with !!.
     */
    private var onSwitch: ((T) -> Boolean)? = null

    /**
     * True while the listener itself moves the check back, so the change events this causes are
     * ignored.
     */
    private var reverting = false

    /**
     * Lazy, so each drawable is built once per element on first bind, reading ThemeCache.primary
     * at that moment.
     */
    private val leftCornerThemeDrawable by lazy {
        createCornerDrawable(2f, 0f, 0f, 2f, null, 0, ThemeCache.primary)
    }

    private val leftCornerNormalDrawable by lazy {
        createCornerDrawable(2f, 0f, 0f, 2f, 1f, ThemeCache.primary)
    }

    private val rightCornerThemeDrawable by lazy {
        createCornerDrawable(0f, 2f, 2f, 0f, null, 0, ThemeCache.primary)
    }

    private val rightCornerNormalDrawable by lazy {
        createCornerDrawable(0f, 2f, 2f, 0f, 1f, ThemeCache.primary)
    }

    init {
        layoutId = R.layout.element_swither
        isDecoration = false
    }

    fun setOptions(option1: T?, option2: T?): SwitcherElement<T> {
        this.option1 = option1
        this.option2 = option2
        return this
    }

    fun setOptionToString(converter: (T) -> String): SwitcherElement<T> {
        this.converter = converter
        return this
    }

    fun onSwitch(onSwitch: (T) -> Boolean): SwitcherElement<T> {
        this.onSwitch = onSwitch
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.getView<TextView>(R.id.nameTxt).text = title
        val rb1 = helper.getView<RadioButton>(R.id.rb1)
        val rb2 = helper.getView<RadioButton>(R.id.rb2)
        // With no converter the label is set to null, which empties it; a null option leaves the
        // button's text untouched.
        option1?.also { rb1.text = converter?.invoke(it) }
        option2?.also { rb2.text = converter?.invoke(it) }
        rb1.setTextColor(getSelectedCheckColor(Color.WHITE, ThemeCache.primary))
        rb2.setTextColor(getSelectedCheckColor(Color.WHITE, ThemeCache.primary))

        val bgD1 = getSelectedDrawable(leftCornerThemeDrawable, leftCornerNormalDrawable)
        val bgD2 =
            getSelectedDrawable(rightCornerThemeDrawable, rightCornerNormalDrawable)
        rb1.background = bgD1
        rb2.background = bgD2

        // The listener is cleared first so that restoring the checked state from value doesn't run
        // onSwitch or setValue.
        helper.getView<RadioGroup>(R.id.group).setOnCheckedChangeListener(null)
        // Only a value equal to one of the options checks a button; a null value checks neither.
        if (value != null && value == option1) rb1.isChecked = true
        if (value != null && value == option2) rb2.isChecked = true
        // Enabled state follows isDisabled on every bind.
        rb1.isEnabled = !isDisabled
        rb2.isEnabled = !isDisabled

        helper.getView<RadioGroup>(R.id.group).setOnCheckedChangeListener { _, checkedId ->
            if (reverting) return@setOnCheckedChangeListener
            when (checkedId) {
                R.id.rb1 -> {
                    if (onSwitch != null) {
                        // Example: value is option2 and the user taps rb1. onSwitch(option1)
                        // returns false, so rb2 is checked again and value stays option2.
                        if (onSwitch?.invoke(option1!!) != true) {
                            reverting = true
                            rb1.isChecked = false
                            rb2.isChecked = true
                            reverting = false

                            return@setOnCheckedChangeListener
                        }
                    }
                    // Stored only after onSwitch accepts, or right away when no onSwitch is set.
                    setValue(option1)
                }
                R.id.rb2 -> {
                    if (onSwitch != null) {
                        // Same rejection path for rb2, putting the check back on rb1.
                        if (onSwitch?.invoke(option2!!) != true) {
                            reverting = true
                            rb1.isChecked = true
                            rb2.isChecked = false
                            reverting = false
                            return@setOnCheckedChangeListener
                        }
                    }
                    setValue(option2)
                }
            }
        }
    }

}
