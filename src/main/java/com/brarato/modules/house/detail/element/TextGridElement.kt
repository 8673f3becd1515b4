/*
 * Lays out a list of arbitrary items as single-line texts in a two-column grid. The adapter reads
 * the element's `value` list directly, so row count and contents follow whatever list is current
 * when the grid is bound. An optional formatter set through `setDisplayText` turns each item into
 * text, with `toString()` used otherwise.
 */
package com.brarato.modules.house.detail.element

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.findColor
import com.brarato.form.model.Element

class TextGridElement<T>(tag: String) : Element<List<T>>(tag, 1521360201) {
    init {
        setLayoutId(R.layout.element_grid_recycler)
        setDecoration(false)
    }

    private val adapter: TextAdapter = TextAdapter()

    private var convert: ((T) -> CharSequence)? = null
    /**
     * Returns the element for chaining; without a formatter, each item's `toString()` is shown.
     */
    fun setDisplayText(convert: (T) -> CharSequence): TextGridElement<T> {
        this.convert = convert
        return this
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)

        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.recycler)
        // A new two-column manager is assigned on every bind. Items fill left to right, so five
        // items take three rows.
        recycler.layoutManager = GridLayoutManager(context, 2)
        recycler.adapter = adapter
    }

    inner class TextAdapter() : RecyclerView.Adapter<Helper>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Helper {
            return Helper(
                TextView(parent.context).apply {
                    this.layoutParams =
                        LinearLayout.LayoutParams(matchParent(), wrapContent())
                    this.setTextColor(R.color.fontLight.findColor())
                    this.textSize = 14f
                    this.setSingleLine()
                    this.ellipsize = TextUtils.TruncateAt.END
                    this.setPadding(0, 4.getDp(), 0, 4.getDp())
                }
            )
        }

        /**
         * A null list shows an empty grid.
         */
        override fun getItemCount(): Int = value?.size ?: 0

        override fun onBindViewHolder(helper: Helper, position: Int) {
            val item = value?.get(position)
            val textView = helper.itemView as TextView
            // A null entry leaves the recycled view's previous text untouched.
            if (item != null) {
                textView.text = convert?.invoke(item) ?: item.toString()
            }
        }

    }

    class Helper(view: View) : RecyclerView.ViewHolder(view)
}
