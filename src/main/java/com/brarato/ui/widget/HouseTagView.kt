/*
 * A compound view that inflates a layout holding an icon, a description and a right-hand text. The
 * icon and description are read from the XML attributes of HouseTagView. The right-hand text gets
 * ThemeCache.primary as its color and is exposed through rightText so callers can fill it.
 */
package com.brarato.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brarato.R
import com.brarato.base.cache.ThemeCache

class HouseTagView : RelativeLayout {
    private val imgTagIcon: ImageView
    private val txtTagDesc: TextView
    private val txTagRight: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_house_tag, this, true)
        imgTagIcon = view.findViewById(R.id.image_tag)
        txtTagDesc = view.findViewById(R.id.tx_tag_desc)
        txTagRight = view.findViewById(R.id.tx_tag_right)
        txTagRight.setTextColor(ThemeCache.primary)
        // Index 1 holds the icon resource and index 0 holds the description; a missing icon
        // returns -1, and the image is then hidden.
        val a = context.obtainStyledAttributes(attrs, R.styleable.HouseTagView)
        val icon = a.getResourceId(1, -1)

        if (icon != -1) {
            imgTagIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
        } else {
            imgTagIcon.visibility = View.GONE
        }
        txtTagDesc.text = a.getString(0)
        // Recycled only after both values have been read, because the array must not be used after
        // this call.
        a.recycle()
    }

    val rightText: TextView get() = txTagRight

    fun setText(char: CharSequence) {
        txtTagDesc.text = char
    }
}
