/*
 * Shows one contract approval's details in a form and lets the user reject or pass it.
 * viewDidCreated reads the id and status from the intent, sets the title, builds the Form over
 * recyclerView and requests the details, which getInfoSucceed renders into that form when they
 * arrive. action then posts the decision together with the form's reviewDesc value and closes the
 * screen on success.
 */
package com.brarato.modules.approval.ui.activity

import android.view.View
import android.widget.Toast
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.modules.approval.service.api.ContractApprovalApi
import com.brarato.modules.approval.service.entity.response.ApprovalInfoResponse
import com.brarato.common.UserManager
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.create.ApprovalInfoForm
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_approval_info.*

class ApprovalInfoActivity : BaseActivity() {

    // Assigned only when the intent has extras; the click listeners that call action are set in
    // the same branch, so action never sees it unset.
    private lateinit var form: Form
    // Stays 0 if the extra is missing; it is sent as the only entry of "ids".
    private var approvalId: Int = 0
    override fun viewDidCreated() {
        if (intent.extras != null) {
            approvalId = intent.getIntExtra("approvalId", 0)
            val status = intent.getIntExtra("status", 0)
            // Statuses 1, 5 and 10 pick the three titles; any other value, including the default
            // 0, gives an empty title.
            val title = when (status) {
                1 -> "待审批"
                5 -> "已通过"
                10 -> "已驳回"
                else -> ""
            }
            initTitle(title)
            // Must exist before getApprovalInfo runs, because that response is rendered into this
            // form.
            form = Form(context, recyclerView)
            getApprovalInfo(approvalId)
            // Both buttons show only for status 1; for 5 or 10 they are gone, so a settled record
            // cannot be acted on again.
            btn_turn_down.visibility = if (status == 1) View.VISIBLE else View.GONE
            btn_pass.visibility = if (status == 1) View.VISIBLE else View.GONE

            // The reject permission is checked on each click, so the toast replaces the request
            // when the user lacks it.
            btn_turn_down.setOnClickListener { _ ->
                if (!UserManager.getInstance().hasPermission("FMCONREVIEW_B")) {
                    Toast.makeText(this, "您暂无驳回权限，如有需要，请联系管理员", Toast.LENGTH_SHORT).show()

                } else {
                    // 10 and 5 are the same codes the title mapping uses, so the request moves the
                    // record into that status.
                    action(10)
                }
            }
            btn_pass.setOnClickListener { _ ->
                if (!UserManager.getInstance().hasPermission("FMCONREVIEW_A")) {
                    Toast.makeText(this, "您暂无通过权限，如有需要，请联系管理员", Toast.LENGTH_SHORT).show()

                } else {
                    action(5)
                }
            }
        }
    }

    private fun action(status: Int) {
        val map: HashMap<String, Any> = HashMap()
        // Null when the form has no reviewDesc element, and then the key is left out of the body.
        val reason = form.getElementByTag("reviewDesc")
        val reasonText = reason?.value
        // Sent as an array even though this screen only ever holds one id.
        map["ids"] = arrayOf(approvalId)
        if (reasonText != null) {
            map["reviewDesc"] = reasonText
        }
        map["status"] = status

        Net.rxRetrofit.create(ContractApprovalApi::class.java).approvalAction(map)
                .excute(this, CommonSubscribe.newInstance(Consumer {
                    // Any status other than 5 shows the reject message.
                    val result = if (status == 5) "通过成功" else "驳回成功"
                    Toast.makeText(this, result, Toast.LENGTH_SHORT).show()
                    // Reached only from the success consumer, so the screen stays open if the
                    // request does not succeed.
                    finish()
                }))

    }

    override fun buildView(): Int {
        return R.layout.activity_approval_info
    }

    private fun initTitle(title: String) {
        titleBar.defaultGrayStyle(context, "", title, "", null)
        titleBar.setLeftImageResource(R.drawable.back_icon)
        titleBar.setLeftClickListener {
            finish()
        }
    }

    // The result arrives asynchronously; until then the form is empty.
    private fun getApprovalInfo(id: Int) {
        Net.rxRetrofit.create(ContractApprovalApi::class.java).approvalInfo(id)
                .excute(this, CommonSubscribe.newInstance(Consumer {
                    getInfoSucceed(it)
                }))
    }

    private fun getInfoSucceed(r: ApprovalInfoResponse) {
        // reviewUserName comes from the list row that opened this screen and is null if that extra
        // is absent.
        ApprovalInfoForm.create(form, r, intent.getStringExtra("reviewUserName"))
    }

}
