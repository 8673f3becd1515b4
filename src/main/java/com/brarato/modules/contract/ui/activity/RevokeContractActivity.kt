/*
 * Shows a form for revoking a booking. On creation it hides the confirm button, fetches refund
 * details for the bookId extra, and then fills the form with them and shows the button. Clicking
 * confirm validates the form, adds bookId to its values and posts them to revoke, and the activity
 * closes once that call succeeds.
 */
package com.brarato.modules.contract.ui.activity

import android.view.View

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.RefundResponse
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseFormActivity
import com.brarato.ui.form.create.CreateRevokeForm

import io.reactivex.functions.Consumer

/**
 * 合同撤销
 */
class RevokeContractActivity : BaseFormActivity() {

    override fun viewDidCreated() {
        super.viewDidCreated()

        // The button stays hidden until the refund data has filled the form in getReFoundSucceed.
        nextButton.visibility = View.GONE
        nextButton.text = "确认撤销"
        initTitleBar()

        // Defaults to 0 when the extra is missing; the same value is sent to refund here and to
        // revoke on confirm.
        bookId = intent.getIntExtra("bookId", 0)
        getReFound(bookId)
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .defaultGrayStyle(this, "", "撤销预定", "", null)
    }

    @OnClick(R.id.nextButton)
    override fun onViewClicked(view: View) {
        when (view.id) {
            R.id.nextButton -> run {
                // An invalid form ends the click without any request.
                if (getForm().extIsNotValid()) return
                val formValues = getForm().getValues(false)
                // The form's values are copied into a new map, so adding bookId does not change
                // the map the form returned.
                val params = HashMap<String, Any>(formValues)
                params["bookId"] = bookId
                Net.rxRetrofit
                        .create(ContractService::class.java)
                        .revoke(params)
                        .excute(this, CommonSubscribe.newInstanceWithOutProgress(Consumer<Any> { finish() }))
            }
        }
    }


    private var bookId: Int = 0

    private lateinit var refundResponse: RefundResponse

    private fun getReFound(id: Int) {
        Net.rxRetrofit
                .create(ContractService::class.java)
                .refund(id)
                .excute(this, CommonSubscribe.newInstanceWithOutProgress(Consumer { getReFoundSucceed(it) }))
    }

    private fun getReFoundSucceed(r: RefundResponse) {
        refundResponse = r
        // The form's fields are built from the refund response before the confirm button appears.
        CreateRevokeForm.create(getForm(), refundResponse)
        nextButton.visibility = View.VISIBLE
    }
}
