/*
 * Shows a LivingCost from the arguments as a form, either editable with a save button or read-only
 * with the button hidden. The isEditable flag taken from the arguments drives the form fields, the
 * title text and the title bar style. Saving passes the validated form values back to the same
 * LivingCost and then pops back.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.ui.form.create.CreateLivingCostForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil

class EditLivingCostFragment : BaseContractFragment() {
    companion object {
        fun newInstance(bundle: Bundle?): EditLivingCostFragment {
            val fragment = EditLivingCostFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var livingCost: LivingCost? = null
    private var isEditable = true

    override fun viewDidCreated() {
        // With no arguments, livingCost stays null and isEditable stays true; a missing
        // "isEditable" key also gives true.
        arguments?.let {
            livingCost = it.getParcelable("livingCost")
            isEditable = it.getBoolean("isEditable", true)
        }
        super.viewDidCreated()
        btnPreviewContract.visibility = View.GONE
        btnPreviewBill.visibility = View.GONE
        if (isEditable) {
            nextButton.text = "保存编辑"
        } else {
            nextButton.visibility = View.GONE
        }
        // The form must be built before setFormValue so the values have fields to land in; a null
        // livingCost leaves the form empty.
        createForm()
        setFormValue()
    }

    private fun createForm() {
        CreateLivingCostForm.create(getForm(), isEditable)
    }

    private fun setFormValue() {
        livingCost?.let {
            getForm().setValue(it.toFormValue())
        }
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        titleBar.setTitle(if (isEditable) "编辑生活费用" else "生活费用详情")
        titleBar.removeAllActions()
        // Editable mode only adjusts the status bar; read-only mode colours the bar and adds a
        // back arrow that pops this fragment.
        if (isEditable) {
            titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(_mActivity) == 0)
        } else {
            titleBar.setBackgroundColor(ContextCompat.getColor(context!!, R.color.actionBarColor))
            titleBar.setTitleColor(Color.WHITE)
            titleBar.setLeftImageResource(R.drawable.back_icon)
            titleBar.setLeftClickListener { pop() }
        }
    }

    override fun clickNext() {
        if (getForm().extIsNotValid()) return
        getForm().getValue(false).bindToLifecycle(this).subscribe { values ->
            livingCost?.formValueToLivingCost(values)
            pop()
        }
    }
}
