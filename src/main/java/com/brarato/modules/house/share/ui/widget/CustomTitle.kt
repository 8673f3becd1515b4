/*
 * Builds a horizontal RadioGroup of text-only tabs, one per title, and reports taps by position.
 * setCustomCenterTitle makes each button through getRadioButton, gives it its list index as its
 * view id and checks only the first one. A tap checks the tapped button and passes its index to
 * onChangeTab.
 */
package com.brarato.modules.house.share.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.onClick

/**
 * 自定义 标题
 */
fun setCustomCenterTitle(context: Context, titleNames: List<String>, onChangeTab: (Int) -> Unit, size: Float = 18F): View {
    val radioGroup = RadioGroup(context)
    radioGroup.orientation = RadioGroup.HORIZONTAL
    titleNames.forEachIndexed { index, titleName ->
        val radioButton = getRadioButton(context, titleName, size)
        // The index doubles as the view id, which the group uses to uncheck the previously checked
        // button.
        radioButton.id = index
        // An empty list gives an empty group with nothing checked.
        radioButton.isChecked = index == 0
        radioButton.onClick {
            radioButton.isChecked = true
            onChangeTab(index)
        }
        radioGroup.addView(radioButton)
    }
    return radioGroup
}

private fun getRadioButton(context: Context, titleName: String, size: Float = 18F): RadioButton {
    val radioButton = RadioButton(context)
    val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, 44.getDp())
    layoutParams.setMargins(6.getDp(), 0, 6.getDp(), 0)
    radioButton.gravity = Gravity.CENTER_VERTICAL
    radioButton.layoutParams = layoutParams
    radioButton.text = titleName
    radioButton.textSize = size
    radioButton.gravity = Gravity.CENTER
    // A transparent button drawable hides the radio circle, so only the text shows, colored from a
    // color state list.
    radioButton.setButtonDrawable(android.R.color.transparent)
    radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.radio_button_title_color))

    radioButton.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
    return radioButton
}
