/*
 * Edits the contract's extra information in a form and stores the result in the passed PushElement
 * as a MoreInfoValue. The form is seeded from the element's current value and validated when the
 * next button is pressed, and then the fragment pops back.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import android.view.View

import com.brarato.app.ext.extIsNotValid
import com.brarato.form.model.PushElement
import com.brarato.modules.contract.ui.fragment.model.MoreInfoValue
import com.brarato.ui.form.create.CreateMoreInfoForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil

class MoreInfoFragment : BaseContractFragment() {
    private var pushElement: PushElement<MoreInfoValue>? = null

    override fun viewDidCreated() {
        super.viewDidCreated()
        btnPreviewBill.visibility = View.GONE
        arguments?.let {
            pushElement = it.getParcelable("pushElement")
        }
        nextButton.text = "完成"
        // Needs the pushElement argument to be present, because its value seeds the form.
        CreateMoreInfoForm.create(form, pushElement!!.value)
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        titleBar.removeAllActions()
        titleBar.title = "更多信息"
        titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(_mActivity) == 0)
    }

    override fun clickNext() {
        if (form.extIsNotValid()) {
            return
        }
        // The emitted field map is wrapped whole in a new MoreInfoValue, which replaces the
        // previous value rather than merging with it.
        form.getValue(false)
                .subscribe { t ->
                    pushElement?.value = MoreInfoValue(t)
                }
        pop()
    }

    companion object {

        fun newInstance(args: Bundle?): MoreInfoFragment {
            val fragment = MoreInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
