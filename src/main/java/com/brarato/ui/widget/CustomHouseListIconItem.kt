/*
 * Inflates an icon-plus-title row layout into a RelativeLayout and keeps references to its icon,
 * title, subtitle and bottom line. Title and subtitle are public fields, while the icon and line
 * are reached through getters, so callers change content on the returned views directly.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarato.R

/**
 * 自定义 图标+标题 行
 */
class CustomHouseListIconItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val imgLeftIcon: ImageView
    val txtTitle: TextView
    val txtSubTitle: TextView
    private val vStrokeLine: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_list_house_icon_item, this, true)
        imgLeftIcon = view.findViewById(R.id.img_left_icon)
        txtTitle = view.findViewById(R.id.txt_title)
        txtSubTitle = view.findViewById(R.id.txt_sub_title)
        vStrokeLine = view.findViewById(R.id.v_stroke_line)
        // Runs after the superclass constructor, so it overrides any background given in the XML
        // attributes.
        setBackgroundResource(R.color.white)
    }

    fun getLeftIcon(): ImageView {
        return imgLeftIcon
    }

    fun getBottomBorder(): View {
        return vStrokeLine
    }
}
