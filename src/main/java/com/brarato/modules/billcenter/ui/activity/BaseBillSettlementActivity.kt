/*
 * Provides the shared settlement screen that subclasses fill in by loading payment info and
 * submitting. onCreate wires the next button to submit() and then calls getPaymentInfo(), so the
 * button is live before data arrives. The presenter gets this activity as its view and reports
 * success through showSubmitSuccessDialog, which keeps one dialog at a time. The form and dialog
 * are released in onDestroy.
 */
package com.brarato.modules.billcenter.ui.activity

import android.os.Bundle
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.modules.billcenter.service.presenter.BillSettlementPresenter
import com.brarato.modules.billcenter.service.presenter.view.BillSettlementView

/**
 * 账单结算页基类
 */
abstract class BaseBillSettlementActivity :
    BaseMvpActivity<BillSettlementView, BillSettlementPresenter>(), BillSettlementView {

    /**
     * Lazy, so the recyclerView lookup happens on first access, and onDestroy's call creates the
     * form if nothing used it earlier.
     */
    protected val mForm by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }
    private var mSubmitDialog: MaterialDialog? = null

    override fun createPresenter() = BillSettlementPresenter(this, this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        getPaymentInfo()
    }

    private fun initView() {
        findViewById<Button>(R.id.btn_next).onClick {
            submit()
        }
    }

    abstract fun getPaymentInfo()
    abstract fun submit()

    override fun showSubmitSuccessDialog() {
        // Returns while a previous success dialog is still visible, so repeated success callbacks
        // do not stack dialogs.
        if (mSubmitDialog?.isShowing == true) return
        mSubmitDialog = MaterialDialog.Builder(this)
            .content("支付完成")
            .positiveText("确定")
            .positiveColor(ThemeCache.primary)
            .onPositive { _, _ -> onBackPressed() }
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes any dialog still open as the activity goes away.
        mSubmitDialog?.dismiss()
        mForm.onDestroy()
    }

    override fun buildView(): Int {
        return R.layout.bill_receivable
    }

}
