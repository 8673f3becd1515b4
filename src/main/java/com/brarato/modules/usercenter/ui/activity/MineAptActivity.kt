/*
 * Shows and edits the apartment (company) information as a form, in the same way as the account
 * screen. The Form is bound to the RecyclerView first, the title bar gets back and save actions,
 * and the presenter is asked for the company info. The presenter delivers it through the
 * MineAptView callback createForm, and saving passes the whole form to submitAptInfo.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.form.helper.Form
import com.brarato.modules.usercenter.service.presenter.MineAptPresenter
import com.brarato.modules.usercenter.service.presenter.view.MineAptView
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.usercenter.CreateAptForm
import com.brarato.ui.widget.TitleBar
import kotlinx.android.synthetic.main.form_layout.*
import org.jetbrains.anko.startActivity

class MineAptActivity : BaseMvpActivity<MineAptView, MineAptPresenter>(), MineAptView {

    private lateinit var form: Form

    private var materialDialog: MaterialDialog? = null

    override fun createPresenter(): MineAptPresenter {
        return MineAptPresenter(this, this, this)
    }

    override fun viewDidCreated() {
        // Created before the title bar and the fetch, so neither the save action nor createForm
        // can reach an uninitialized form.
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        initTitleBar()
        getCompanyInfo()
    }

    private fun initTitleBar() {

        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_apt))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .addAction(object : TitleBar.TextAction("保存") {

                    override fun performAction(view: View) {
                        submitAptInfo()
                    }
                })
    }

    private fun getCompanyInfo() {
        mPresenter.getCompanyInfo()
    }

    private fun submitAptInfo() {
        mPresenter.submitAptInfo(form)
    }

    override fun createForm(companyInfoResponse: CompanyInfoResponse) {
        // CreateAptForm fills the existing form from the response received from the presenter.
        CreateAptForm.create(form, companyInfoResponse)
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
        // Dismisses the dialog only if one was ever assigned, so it does not outlive the window.
        if (materialDialog != null) {
            materialDialog!!.dismiss()
        }
    }

    override fun buildView(): Int {
        return R.layout.form_layout
    }

    companion object {

        fun actionStart(context: Context) {
            context.startActivity<MineAptActivity>()
        }
    }

}
