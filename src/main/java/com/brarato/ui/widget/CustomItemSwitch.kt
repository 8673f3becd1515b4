/*
 * Inflates a row made of a title and a toggle. Its title text, initial checked state and divider
 * visibility are read from the CustomItemSwitch styleable attributes. The toggle's right compound
 * drawable is a selector from ResourceUtil that combines a themed drawable with the off icon.
 * setBounds is required because setCompoundDrawables uses the drawable bounds as given, unlike its
 * WithIntrinsicBounds variant.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.brarato.R
import com.brarato.base.utils.ResourceUtil
import com.brarato.form.drawable.SwitchThemeDrawable

/**
 * 自定义带开关的配置项
 */
class CustomItemSwitch(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val tvTitle: TextView
    val toggleBtn: ToggleButton
    private val dividerView: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_item_switch, this, true)

        tvTitle = view.findViewById(R.id.tv_title)
        toggleBtn = view.findViewById(R.id.toggleBtn)
        dividerView = view.findViewById(R.id.divider)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomItemSwitch)

        setBackgroundResource(R.color.white)
        // Attributes are read by raw index (0 bottom stroke, 1 title, 2 toggle on). These indices
        // depend on the attribute order in the generated styleable array. Without XML values, the
        // title is null, the toggle is off and the divider is GONE.
        val titleText = typedArray.getString(1)
        val isToggleOn = typedArray.getBoolean(2, false)
        val isBottomStroke = typedArray.getBoolean(0, false)

        tvTitle.text = titleText
        toggleBtn.isChecked = isToggleOn
        dividerView.visibility = if (isBottomStroke) View.VISIBLE else View.GONE

        val drawableTheme = SwitchThemeDrawable()
        // The !! throws if the off icon cannot be loaded.
        val drawableNormal = context.getDrawable(R.drawable.ic_switch_off)!!
        val drawable = ResourceUtil.getSelectedDrawable(drawableTheme, drawableNormal).also {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }
        toggleBtn.setCompoundDrawables(null, null, drawable, null)

        // Recycled only after every attribute read, because a recycled TypedArray must not be read
        // again.
        typedArray.recycle()
    }

    fun getTitle(): TextView {
        return tvTitle
    }

    fun setTitleName(titleName: String) {
        tvTitle.text = titleName
    }

    fun setToggleOn(isChecked: Boolean) {
        toggleBtn.isChecked = isChecked
    }
}
