/*
 * Collects one or more account items from a form and hands them to AccountsFragment as a single
 * EventBus event. Each successful save turns the form values into a new AccountItem, appends it to
 * accountItems and rebuilds a blank form. This lets several items be entered in a row before the
 * title bar action posts the whole list and closes the screen.
 */
package com.brarato.ui.fragment.account

import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.base.utils.toast
import com.brarato.base.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.ext.extIsNotValid
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.create.AccountItemForm
import com.brarato.ui.fragment.BaseFormWithTitleFragment
import com.brarato.ui.fragment.account.bean.AccountItem
import org.greenrobot.eventbus.EventBus

class AddAccountFragment : BaseFormWithTitleFragment() {

    private val accountItems = arrayListOf<AccountItem>()


    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.defaultWhiteStyle(context, "", "新增费用项",
                "完成", {
            TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
                pop()
            }

        }, {
            // The current form is added only if it passes this check, but items saved earlier are
            // posted either way. For example, two saves with the next button and then an invalid
            // form still send two items. An empty list is ignored by the receiver.
            if (form.isValidForm().isEmpty()) {
                addAccountItems()
            }
            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_ADD_ACCOUNT_ITEM, accountItems))
            pop()
        })

        titleBar.setLeftImageResource(R.drawable.icon_black_back)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createForm()
        isShowTip(false)
        setNextButton("保存并继续添加")
    }

    override fun clickNext() {
        if (addAccountItems()) {
            toast("保存成功,请继续添加")
        }
    }

    private fun createForm() {
        AccountItemForm.create(form)
    }


    /**
     * Returns false with no changes when validation fails. On success, setValue(null) followed by
     * create clears and rebuilds the form for the next entry.
     */
    private fun addAccountItems(): Boolean {
        if (form.extIsNotValid()) {
            return false
        } else {
            val result = form.getValues(false)
            val item = AccountItem()
            item.formValueToAccountItem(result)
            accountItems.add(item)
            form.setValue(null)
            createForm()
        }
        return true
    }

    companion object {
        fun newInstance(): AddAccountFragment {
            return AddAccountFragment()
        }
    }
}
