/*
 * Form screen that creates a new lock authorization or edits an existing one. The intent supplies
 * isEdit, lockId and, for edits, the existing authorization as lockData. On start it loads the
 * lock's authorization types and builds the form from them, and the bottom button runs confirm.
 * confirm validates the form and sends either an update or an add request. An openType 5 result
 * that carries a password opens the Flutter one-time-password page; any other result shows a
 * success message. Both paths close the screen.
 */
package com.brarato.modules.meter.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.create.CreateAuthorizeForm
import faraday.activity.pushFlutterDialog
import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class LockAuthorizeEditActivity : BaseForm2Activity() {

    /**
     * Missing extras mean add mode (false) and lockId 0.
     */
    private val isEdit by lazy { intent.getBooleanExtra("isEdit", false) }
    private val lockId by lazy { intent.getLongExtra("lockId", 0) }
    /**
     * The safe cast gives null when the extra is absent or of another type, which is the usual
     * case in add mode.
     */
    private val lockData by lazy { intent.getSerializableExtra("lockData") as? DeviceLockAuthResponse }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(if(isEdit) "编辑授权" else "新增授权", binding.includeToolbar.toolbar)

        getLockAuthType()

        binding.bottomBtn.getMainButton()?.setOnClickListener {
            confirm()
        }
    }

    private fun getLockAuthType() {
        Net.rxRetrofit.create(DeviceService::class.java)
            .lockAuthType(lockId)
            .enqueue(this) {
                // Declared var because the list may be replaced by a filtered copy below.
                var data = it.data

                // For these providers a new authorization cannot use auth types 8 and 9
                if (!isEdit && (data.firstOrNull()?.providerCode == "chidu" || data.firstOrNull()?.providerCode == "yunmendao" ))
                    // Only the first item's providerCode is checked, and an empty list is left as
                    // is; e.g. ids [1, 8, 9] become [1].
                    data = data.filter { it.id != 8 && it.id != 9 }

                // The form is built only after the types arrive; its callback opens the share
                // dialog.
                CreateAuthorizeForm.create(form, data, isEdit, lockData) {
                    onShare()
                }
            }
    }

    private fun onShare() {

        // Does nothing without lockData; opens as a Flutter dialog with the flag true, while
        // confirm pushes a page with false.
        lockData?.let {
            val page = FlutterRoute.LockOneTimePasswordPage(
                it.password ?: "",
                it.start.toString(),
                it.end.toString(),
                it.providerCodeDesc ?: "",
                it.model ?: "",
                it.phone ?: "",
                it.name ?: "",
                true,
                it.authId.toString(),
                it.lockId.toString(),
                it.address ?: ""
            )

            context.pushFlutterDialog(page)
        }

    }

    private fun confirm() {
        // Invalid input stops here, so no request is sent.
        if (form.extIsNotValid())
            return

        val data = form.getValues(true)
        // lockId is sent in the body as well as the path; in edit mode a missing lockData sends
        // authId 0.
        data["lockId"] = lockId

        (if (isEdit)
            Net.rxRetrofit.create(DeviceService::class.java).updateAuthLock(
                lockId,
                (lockData?.authId ?: 0).toLong(),
                data
            )
        else
            Net.rxRetrofit.create(DeviceService::class.java).addLockAuth(
                lockId,
                data
            )).enqueue(this) {

            // Only an openType 5 response with a password takes this branch; any other response
            // gets the toast.
            if(it is DeviceLockAuthResponse && it.openType == 5 && it.password != null) {

                context.pushFlutter(
                    FlutterRoute.LockOneTimePasswordPage(
                        it.password ?: "",
                        it.start.toString(),
                        it.end.toString(),
                        it.providerCodeDesc ?: "",
                        it.model ?: "",
                        it.phone ?: "",
                        it.name ?: "",
                        false,
                        it.authId.toString(),
                        it.lockId.toString(),
                        it.address ?: ""
                    )
                )
                // Closing right after the push means going back skips this form.
                finish()
                return@enqueue
            }
            showMsg(if (isEdit) "编辑成功" else "授权成功")
            finish()
        }
    }
}
