/*
 * Screen for adding or editing an authorization on one lock. Intent extras supply lockId, isEdit
 * and, when editing, the existing lockData. They are read before initTitleBar and getLockAuthType
 * run, since both depend on them. The form is built by CreateAuthorizeForm from the lockAuthType
 * response, using lockData when editing. On confirm, valid form values plus lockId go to
 * addLockAuth or updateAuthLock, and success shows a toast and closes the screen.
 */
package com.brarato.modules.device.ui.activity

import android.widget.Toast

import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseFormActivity
import com.brarato.ui.form.create.CreateAuthorizeForm

class AuthorizeLockActivity : BaseFormActivity() {

    private var isEdit = false
    private var lockId: Long = 0
    /**
     * Null when creating. When editing, its authId chooses which authorization updateAuthLock
     * changes.
     */
    private var lockData: DeviceLockAuthResponse? = null

    override fun viewDidCreated() {
        super.viewDidCreated()

        nextButton.text = "确定"

        // With no extras, lockId stays 0 and isEdit false, so the screen acts as a
        // new-authorization form.
        intent.extras?.let {
            lockId = it.getLong("lockId")
            isEdit = it.getBoolean("isEdit")
            lockData = it.getSerializable("lockData") as DeviceLockAuthResponse?
        }

        initTitleBar()

        getLockAuthType()
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { finish() }
                .defaultGrayStyle(
                        this,
                        "",
                        if (isEdit) "编辑授权" else "新增授权",
                        "",
                        null)
    }

    override fun clickOnSure() {

        // An invalid form stops here and no request is sent.
        if (form.extIsNotValid()) {
            return
        }

        form.getValues(true)
                .let {
                    // lockId goes into the body as well as being passed as a separate argument to
                    // the service call.
                    it["lockId"] = lockId
                    Net.rxRetrofit.create(DeviceService::class.java)
                            .let { service ->
                                if (!isEdit) {
                                    service.addLockAuth(lockId, it)
                                } else {
                                    // If lockData or its authId is missing, 0 is sent as the
                                    // authorization id.
                                    service.updateAuthLock(lockId, lockData?.authId?.toLong() ?: 0, it)
                                }
                            }.excute(this, CommonSubscribe.newInstance {
                                addAuthSucceed()
                            })
                }
    }

    //获取表单类型
    private fun getLockAuthType() {
        Net.rxRetrofit.create(DeviceService::class.java)
                .lockAuthType(lockId)
                .excute(this, CommonSubscribe.newInstanceWithOutProgress {
                    CreateAuthorizeForm.create(form, it.data, isEdit, lockData) {}
                })
    }

    fun addAuthSucceed() {
        // The toast text follows isEdit, and the activity then finishes in both cases.
        Toast.makeText(this, if (isEdit) "编辑成功" else "授权成功", Toast.LENGTH_SHORT).show()
        finish()
    }
}
