/*
 * Base fragment that inflates a layout holding a title bar, a list and a next button, then builds
 * a Form on that list once the view exists. Subclasses must style the title bar and may override
 * clickNext, which the button calls. Subclasses add their fields after calling
 * super.onViewCreated, because form is assigned there. The form is released in onDestroy only if
 * it was built.
 */
package com.brarato.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.widget.TitleBar
import com.brarato.form.helper.Form
import com.brarato.ui.base.BaseMyFragment

abstract class BaseFormWithTitleFragment : BaseMyFragment() {
    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var form: Form
        private set

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built from the inflated view, so the layout must contain recyclerView, titleBar and
        // btn_next.
        form = Form(context, this.view?.findViewById<RecyclerView>(R.id.recyclerView))

        setTitleBar(this.view?.findViewById<TitleBar>(R.id.titleBar)!!)

        this.view?.findViewById<Button>(R.id.btn_next)!!.setOnClickListener {
            clickNext()
        }

    }

    abstract fun setTitleBar(titleBar: TitleBar)

    open fun clickNext() {}

    protected fun setNextButton(nextStr: String) {
        view?.findViewById<Button>(R.id.btn_next)!!.text = nextStr
    }

    protected fun isShowTip(isShow: Boolean) {
        view?.findViewById<TextView>(R.id.txt_tip)!!.visibility =
            if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Delegates to form, so it is usable only after onViewCreated has run.
     */
    fun setValue(value: Map<String, Any?>) {
        form.setValue(value)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The guard covers a fragment destroyed before onViewCreated ran, when form was never
        // assigned.
        if (::form.isInitialized) form.onDestroy()
    }

}
