/*
 * Lets the user enter a new customer through a form that CreateCustomForm fills. clickOnSure
 * validates the form, posts its values through CustomerApi and, on success, opens a dialog that
 * can return to MainActivity. Cancelling from the title bar asks for confirmation before the
 * screen finishes.
 */
package com.brarato.modules.customer.ui.activity

import android.content.Intent
import android.os.Bundle
import com.brarato.app.ext.excute
import com.brarato.app.ext.extCommonBackDialog
import com.brarato.app.ext.extDialog
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.modules.customer.ui.form.create.CreateCustomForm
import com.brarato.service.entity.response.CreateCustomerResponse
import com.brarato.net.callback.CommonSubscribe
import com.brarato.net.Net
import com.brarato.MainActivity
import com.brarato.ui.base.BaseFormActivity
import com.brarato.ui.widget.TitleBar
import io.reactivex.functions.Consumer
import org.jetbrains.anko.intentFor

class CreateCustomerActivity : BaseFormActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatus(true)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        super.viewDidCreated()
        nextButton.text = "创建客源"
        initTitleBar()
        // Adds the customer fields to the base form after the button label and title bar are set
        // up.
        CreateCustomForm.create(form)
    }

    //初始化标题栏
    private fun initTitleBar() {
        titleBar.hideStateBar(!isImmersive)
        titleBar.defaultWhiteStyle(this, "", "录入客源", "取消", null, object : TitleBar.TitleBarAction {
            override fun execute() {
                // The screen finishes only once the back-confirmation dialog calls this Consumer.
                context.extCommonBackDialog(Consumer<String> { finish() })
            }
        })
    }


    override fun clickOnSure() {
        // An invalid form returns here and no request is sent.
        if (form.extIsNotValid()) {
            return
        }
        form.getValues(false).let {
            // Sends the form values unchanged. Only a successful response leads to the success
            // dialog.
            Net.rxRetrofit.create(CustomerApi::class.java).create(it).excute(this, CommonSubscribe.newInstance(Consumer<CreateCustomerResponse> { createCustomerSucceed() }))
        }
    }

    /**
     * 创建客源成功
     */
    internal fun createCustomerSucceed() {
        // The Consumer brings an existing MainActivity to the top, using CLEAR_TOP to remove the
        // activities above it, and then finishes this screen.
        context.extDialog("录入客源成功", "录入客源成功，您可以返回列表或继续录入", "继续创建", "返回", null, Consumer<String> {
            startActivity(intentFor<MainActivity>().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
            finish()
        }, false)
    }
}
