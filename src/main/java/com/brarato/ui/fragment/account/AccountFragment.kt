/*
 * Account-entry screen that fills the create-account form and, on confirm, validates it, reshapes
 * the collected values and posts them through AccountService inside a loading wrapper. Every step
 * in clickNext edits the same values map in place before the upload and request run. Cancelling
 * from the title bar asks for confirmation before finishing the activity.
 */
package com.brarato.ui.fragment.account

import android.os.Bundle
import android.view.View

import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.form.ext.extIsNotValid
import com.brarato.image.ImageManager
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.api.AccountService
import com.brarato.ui.form.create.CreateAccountForm
import com.brarato.ui.fragment.BaseFormWithTitleFragment
import com.brarato.ui.fragment.account.bean.AccountItem
import com.brarato.utils.MapRemoveNullUtil

class AccountFragment : BaseFormWithTitleFragment() {
    companion object {
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.defaultWhiteStyle(context, "", "记账", "取消", null) {
            // The activity is finished from the dialog callback rather than directly.
            TipDialog(requireActivity()).show("提醒", "关闭会导致当前填写的所有内容丢失") {
                activity?.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must follow super.onViewCreated, which creates form.
        CreateAccountForm.create(this, form)

        setNextButton("确定")

    }

    override fun clickNext() {
        if (form.extIsNotValid()) return

        val values = form.getValues(false)

        val ifNowPay = values["ifNowPay"] as Int

        // When ifNowPay is 2, the bank fields must be all empty or all filled. For example, payee
        // and accountNo set with bankId null fails both checks and shows an error.
        if (ifNowPay == 2) {
            val payee = values["payee"] as String?
            val accountNo = values["accountNo"] as String?
            val bankId = values["bankId"]

            val isEmpty = payee.isNullOrEmpty() && accountNo.isNullOrEmpty() && bankId == null
            val isNotEmpty = !payee.isNullOrEmpty() && !accountNo.isNullOrEmpty() && bankId != null

            if (!(isEmpty || isNotEmpty)) {
                showError("请完整填写银行信息")

                return
            }
        }

        if (values.contains("accountItems")) {
            // The list is kept only if every element is an AccountItem; otherwise list is null and
            // prList is sent as an empty list.
            val list: List<AccountItem>? =
                (values["accountItems"] as? List<*>)?.takeIf { it.all { item -> item is AccountItem } }
                        as List<AccountItem>?

            val hasPay = values["hasPay"] as Int

            val prList = mutableListOf<Any?>()

            list?.forEach {
                // Each item gets the form-wide hasPay before it is converted to server values.
                it.hasPay = hasPay

                prList.add(it.toServer().toServerValue())
            }

            values["prList"] = prList
        }

        // Bill type 99 with ifNowPay 2 also sends bizType 1.
        if (values["billType"] == 99 && values["ifNowPay"] == 2) {
            values["bizType"] = 1
        }

        // description有两种发送形式
        if (values["ifNowPay"] == 1) {
            // The same text goes under description when ifNowPay is 1 and under remark otherwise.
            // Using remove prevents both keys from being sent.
            values["description"] = values.remove("description")
        } else {
            values["remark"] = values.remove("description")
        }

        // Runs after all edits, so keys set to null above, such as a missing description, are
        // dropped.
        MapRemoveNullUtil.removeNullValue(values)

        activity?.loading {

            // Runs before addAccount, so the request sends values as left by uploadFormImage for
            // proofImages.
            ImageManager.uploadFormImage("proofImages", "bill_proof", values)

            val service = Net.jsonRetrofit.create(AccountService::class.java)

            service.addAccount(values)

            // Runs in sequence after addAccount returns, followed by finishing the activity.
            showMsg("记账成功")

            activity?.finish()

        }
    }

}
