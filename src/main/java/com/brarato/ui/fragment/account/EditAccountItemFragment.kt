/*
 * Edits a single AccountItem passed in the arguments under the key accountItem. The form is built
 * first and then filled from the item, because the values need the fields to exist. Saving
 * validates the form, writes the values back into that same AccountItem object and closes the
 * screen, without posting any event.
 */
package com.brarato.ui.fragment.account

import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.base.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.form.ext.extIsNotValid
import com.brarato.ui.form.create.AccountItemForm
import com.brarato.ui.fragment.BaseFormWithTitleFragment
import com.brarato.ui.fragment.account.bean.AccountItem

class EditAccountItemFragment : BaseFormWithTitleFragment() {


    private var accountItem: AccountItem? = null

    override fun setTitleBar(titleBar: TitleBar) {
        // The title bar has no right action, so saving is done only through the next button.
        titleBar.defaultWhiteStyle(context, "", "编辑费用项",
                "", {
            TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
                pop()
            }

        }, null)
        titleBar.setLeftImageResource(R.drawable.icon_black_back)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setNextButton("保存编辑")
        arguments?.let {
            // The cast is non-nullable, so the key must be present whenever arguments are set.
            accountItem = it.getSerializable("accountItem") as AccountItem
        }
        createForm()
        setFormValue()
    }

    override fun clickNext() {
        if (form.extIsNotValid()) {
            return
        } else {
            val result = form.getValues(false)
            // If no item was passed in, the validated values are dropped and the screen simply
            // closes.
            accountItem?.formValueToAccountItem(result)
            pop()
        }
    }


    private fun createForm() {
        AccountItemForm.create(form)
    }

    private fun setFormValue() {
        accountItem?.let {
            form.setValue(it.toFormValue())
        }
    }

    companion object {
        fun newInstance(bundle: Bundle?): EditAccountItemFragment {
            return EditAccountItemFragment().apply {
                arguments = bundle
            }
        }
    }

}
