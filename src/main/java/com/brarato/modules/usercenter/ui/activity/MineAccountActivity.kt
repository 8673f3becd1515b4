/*
 * Shows and edits the user's account details as a form. On creation, the title bar gets a back
 * button and a save action, a Form is bound to the layout's RecyclerView, and the presenter is
 * asked for the user info. The presenter answers through the MineAccountView callback createForm,
 * which fills the form. The save action hands the same form back to the presenter for submission.
 * Activity results and destruction are passed on to the form.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.form.helper.Form
import com.brarato.modules.usercenter.service.presenter.MineAccountPresenter
import com.brarato.modules.usercenter.service.presenter.view.MineAccountView
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.usercenter.CreateUserInfoForm
import com.brarato.ui.widget.TitleBar
import kotlinx.android.synthetic.main.form_layout.*
import org.jetbrains.anko.startActivity

class MineAccountActivity : BaseMvpActivity<MineAccountView, MineAccountPresenter>(), MineAccountView {

    private lateinit var form: Form

    override fun createPresenter(): MineAccountPresenter {
        return MineAccountPresenter(this, this, this)
    }

    override fun viewDidCreated() {
        initTitleBar()
        // Built before getUserInfo, so createForm has a form to fill even if the presenter answers
        // at once.
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        getUserInfo()
    }

    private fun initTitleBar() {

        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_account))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .addAction(object : TitleBar.TextAction("保存") {

                    override fun performAction(view: View) {
                        submitAccountInfo()
                    }
                })
    }

    private fun getUserInfo() {
        mPresenter.getUserInfo()
    }

    private fun submitAccountInfo() {
        mPresenter.submitAccountInfo(form)
    }

    /**
     * Called by the presenter with the loaded data. CreateUserInfoForm builds the matching
     * elements into the existing form.
     */
    override fun createForm(userInfoZipResponse: UserInfoZipResponse) {
        CreateUserInfoForm.create(form, userInfoZipResponse)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the form only after the base class has handled them.
        form.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
    }

    override fun buildView(): Int {
        return R.layout.form_layout
    }

    companion object {

        fun actionStart(context: Context) {
            context.startActivity<MineAccountActivity>()
        }
    }

}
