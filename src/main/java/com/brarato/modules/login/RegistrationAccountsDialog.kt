/*
 * Lists the companies this phone number already belongs to and offers to log in to one or to
 * register a new company. Tapping a company row calls switchLogin with that company's ids and the
 * registration token, then dismisses the dialog and passes the user to onLogin. The new-company
 * button asks for confirmation before it dismisses and calls onNewCompany. Cancel dismisses and
 * calls onCancel.
 */
package com.brarato.modules.login

import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.modules.login.model.LoginApi
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.response.RegistrationAccount
import com.brarato.service.entity.response.User

/**
 * 注册时手机号已加入公司：选择一个公司登录（切换登录），或确认后注册新公司
 */
class RegistrationAccountsDialog(
    private val activity: FragmentActivity,
    private val accounts: List<RegistrationAccount>,
    private val registrationToken: String,
    private val onNewCompany: () -> Unit,
    private val onCancel: () -> Unit,
    private val onLogin: (User) -> Unit,
) : BaseDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_registration_accounts)
        setCanceledOnTouchOutside(false)
        // The layout must hold account_list, btn_new_company and btn_cancel_accounts; each !!
        // throws if its view is missing.
        val accountList = findViewById<LinearLayout>(R.id.account_list)!!
        accounts.forEach { account ->
            accountList.addView(TextView(context).apply {
                // A flatName of "A" with a null statusDesc gives "A"; with both set it gives "A
                // B", joined by two spaces.
                text = listOfNotNull(account.flatName, account.statusDesc).joinToString("  ")
                gravity = Gravity.CENTER_VERTICAL
                minHeight = (44 * resources.displayMetrics.density).toInt()
                setOnClickListener { switchLogin(account) }
            })
        }
        findViewById<TextView>(R.id.btn_new_company)!!.setOnClickListener {
            // Only the non-null flat names go to the confirm dialog, and this lambda is its
            // confirm callback.
            RegisterNewCompanyConfirmDialog(context, accounts.mapNotNull { it.flatName }) {
                dismiss()
                onNewCompany()
            }.show()
        }
        findViewById<TextView>(R.id.btn_cancel_accounts)!!.setOnClickListener {
            dismiss()
            onCancel()
        }
    }

    private fun switchLogin(account: RegistrationAccount) {
        activity.loading {
            val params = mutableMapOf<String, Any>(
                "companyId" to account.companyId,
                "employeeId" to account.employeeId,
            )
            val user = Net.jsonRetrofit.create(LoginApi::class.java).switchLogin(params, registrationToken)
            // These lines run only if switchLogin returns; if it throws, the dialog stays open and
            // onLogin is not called.
            dismiss()
            onLogin(user)
        }
    }
}
