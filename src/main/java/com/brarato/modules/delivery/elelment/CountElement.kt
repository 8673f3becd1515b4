/*
 * Form element showing a titled count with minus and plus buttons, held in a private counter.
 * setValue seeds the counter, convert binds views and installs click handlers that change it and
 * write it back to value, and tapping the title passes the element to the onEdit callback.
 */
package com.brarato.modules.delivery.elelment

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.ext.findColor
import com.brarato.ext.setTintColor
import com.brarato.form.model.Element

/**
 * 数量输入
 */
class CountElement : Element<Int>("") {

    private var onEdit: ((CountElement) -> Unit)? = null

    /**
     * Returns this so the registration can be chained.
     */
    fun onEdit(onEdit: (CountElement) -> Unit): CountElement {
        this.onEdit = onEdit
        return  this
    }

    private var cnt = 0

    /**
     * A null value sets the counter to 0, yet the null itself is still passed to the base class.
     */
    override fun setValue(value: Int?): Element<Int> {
        cnt = value?:0
        return super.setValue(value)
    }
    init {
        setLayoutId(R.layout.element_count)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val nameView = helper.itemView.findViewById<TextView>(R.id.nameTxt)
        val cntView = helper.itemView.findViewById<TextView>(R.id.cntTxt)
        val addBtn = helper.itemView.findViewById<ImageView>(R.id.addBtn)
        val delBtn = helper.itemView.findViewById<ImageView>(R.id.delBtn)
        delBtn.imageTintList = ResourceUtil.getSelectedEnabledColor(
            ThemeCache.primary,
            findColor(R.color.fontLight)
        )
        addBtn.setTintColor()

        nameView.text = title
        cntView.text = cnt.toString()
        // The minus button is disabled only by the count at bind time.
        delBtn.isEnabled = cnt != 0

        delBtn.setOnClickListener {
            // This guard keeps the count from going below zero even while the button stays
            // enabled.
            if (cnt > 0) {
                cnt--
                value = cnt
            }
        }

        addBtn.setOnClickListener {
            // Pre-increment stores the new number: a count of 3 becomes 4 and value is set to 4.
            value = ++cnt
        }

        nameView.setOnClickListener {
            onEdit?.invoke(this)
        }
    }

}
