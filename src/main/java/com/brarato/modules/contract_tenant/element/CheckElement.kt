/*
 * Binds a titled check row whose Boolean value flips when its image is tapped, unless the element
 * is disabled. The icon always reflects the value at bind time.
 */
package com.brarato.modules.contract_tenant.element

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.setTintColor
import com.brarato.form.model.Element

class CheckElement(tag: String) :
    Element<Boolean>(tag) {

    init {
        setLayoutId(R.layout.element_check)
    }

    override fun convert(helper: BaseViewHolder) {
        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        titleTxt.text = title
        val img = helper.itemView.findViewById<ImageView>(R.id.img)

        // Only true shows the tinted checked icon; false and null both show the unchecked icon.
        if (value == true) {
            img.setImageResource(R.drawable.ic_check_true)
            img.setTintColor()
        } else {
            img.setImageResource(R.drawable.ic_check_false)
        }

        img.setOnClickListener {
            if (!isDisabled) {
                // A null value counts as unchecked, so a tap sets it to true.
                value = value != true
            }
        }

        // The base convert runs only after the title, icon and click listener have been set.
        super.convert(helper)
    }
}
