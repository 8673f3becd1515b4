/*
 * Collects a text suggestion and, on the submit action, posts it through UserService.feedBack,
 * thanking the user and closing the screen on success. The same text box also serves as a
 * developer hook. When the activity is started with the api_test extra set, the entered text
 * rewrites Environment.host instead of being sent. Outside that mode, the text loadurl shows the
 * current host. Tapping the outer view closes the keyboard.
 */
package com.brarato.modules.usercenter.ui.activity

import android.view.View
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.modules.usercenter.service.api.UserService
import com.brarato.net.Environment
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.ModifyPersonalInfoResponse
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_feed_back_layout.*

class MineFeedBackActivity : BaseActivity() {

    private var isTest: Boolean = false


    override fun viewDidCreated() {
        initTitleBar()
        initView()
        // Reading this after the views are set up is enough, since only submit uses isTest and
        // submit runs on a later click.
        isTest = intent.getBooleanExtra("api_test", false)

    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_feed_back))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .addAction(object : TitleBar.TextAction("提交") {
                    override fun performAction(view: View) {
                        submit()
                    }
                })

    }

    private fun initView() {
        mWhole.onClick {
            KeyBoardUtils.closeKeyboard(this@MineFeedBackActivity, mContentEt)

        }


    }

    private fun submit() {
        val msg = mContentEt.text.toString()
        // Empty input is rejected before any special command or network call.
        if (EmptyUtils.isEmpty(msg)) {
            ToastUtils.showShort(this@MineFeedBackActivity, "请填写相关建议,内容不能为空!")

            return

        }
        // In test mode the entered text switches the API host
        if (isTest) {
            if ("reseturl" == msg) {
                Environment.host = "https://www.app.example/api/v1/"
            } else {
                // Any other text becomes the host part of an http base URL ending in /api/v1/.
                Environment.host = "http://$msg/api/v1/"
            }
            ToastUtils.showShort(this@MineFeedBackActivity, "您已进入开发者模式")
            return
        }
        // Only reached outside test mode; in test mode, loadurl would be taken as a host.
        if ("loadurl" == msg) {
            ToastUtils.showShort(this@MineFeedBackActivity, "当前url:" + Environment.host)
            return

        }

        Net.rxRetrofit.create(UserService::class.java)
                .feedBack("0", msg)
                .excute(this, CommonSubscribe.newInstance(Consumer<ModifyPersonalInfoResponse> {
                    ToastUtils.showShort(this@MineFeedBackActivity, "感谢您百忙之中提出您的建议!")
                    onBackPressed()
                }))

    }

    override fun buildView(): Int {
        return R.layout.activity_feed_back_layout
    }
}
