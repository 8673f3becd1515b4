/*
 * Lists account-management entries as a form: two rows that open the personal-info and
 * apartment-info screens, and a logout row set apart from them by a blank header. The logout row
 * opens a confirmation dialog. Confirming logs the user out through UserManager, and its callback
 * restarts at WelcomeActivity in a fresh task. The dialog is kept in a field so onDestroy can
 * dismiss it while tearing down the form.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.common.UserManager
import com.brarato.ui.activity.WelcomeActivity
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.ItemCheckElement
import io.reactivex.functions.Consumer
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import kotlinx.android.synthetic.main.form_layout.*

class MineAccountManagerActivity : BaseActivity() {

    private lateinit var form: Form
    // Null until the logout dialog is first shown, then replaced each time the dialog is opened.
    private var materialDialog: MaterialDialog? = null

    override fun viewDidCreated() {
        initTitleBar()
        initFormItems()
    }

    private fun initTitleBar() {

        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_account_manager))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
    }

    private fun initFormItems() {
        // Order in this list is the on-screen order: blank header, personal info, apartment info,
        // blank header, logout.
        val elements = ArrayList<Element<*>>()

        elements.add(Header.blank<Any>())

        val personInfo = ItemCheckElement.createInstance().setTitle("个人资料").onClick(Consumer {
            MineAccountActivity.actionStart(this)
        })
        elements.add(personInfo)

        val aptInfo = ItemCheckElement.createInstance().setTitle("公寓资料").onClick(Consumer {
            MineAptActivity.actionStart(this)
        })
        elements.add(aptInfo)

        elements.add(Header.blank<Any>())

        val logoutItem = ItemCheckElement.createInstance().setTitle("退出登录").onClick(Consumer {
            showDialogLogout()
        })
        elements.add(logoutItem)

        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        form.replaceElements(elements)
    }

    private fun showDialogLogout() {

        materialDialog = MaterialDialog.Builder(context)
                .title("是否退出").content("退出后不会删除任何历史数据, 下次登录依然可以使用本账号")
                .negativeText("取消").positiveText("退出登录")
                .contentColor(ContextCompat.getColor(context, R.color.gray))
                .negativeColor(ContextCompat.getColor(context, R.color.black))
                .positiveColor(ContextCompat.getColor(context, R.color.themeColor))
                .onPositive { dialog, which ->
                    logout()
                    // logout() leaves navigation to the UserManager callback, so the dialog is
                    // closed here rather than in that callback.
                    dialog.dismiss()
                }.show()
    }

    private fun logout() {

        UserManager.logout(this) {
                    val intent = Intent(this@MineAccountManagerActivity, WelcomeActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so pressing Back on the welcome screen cannot return here or to other
                    // screens opened while logged in.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivity(intent)
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
        // Dismissing here keeps a dialog that is still showing from outliving its activity window.
        if (materialDialog != null) {
            materialDialog!!.dismiss()
        }
    }

    override fun buildView(): Int {
        return R.layout.form_layout
    }

}
