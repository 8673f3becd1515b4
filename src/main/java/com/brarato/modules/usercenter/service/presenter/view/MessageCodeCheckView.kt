/*
 * Callbacks for the SMS-code check screen: the picture-code dialog and its image, the session,
 * errors, the countdown tick and finish, and which of four flows to show.
 */
package com.brarato.modules.usercenter.service.presenter.view

import android.graphics.Bitmap

/**
 * View of MessageCodeCheckPresenter (MessageCodeCheckActivity).
 */
interface MessageCodeCheckView {
    fun hideKeyBoard()
    fun showDialogPicCode()
    fun dismissDialogPicCode()
    fun showPicCode(body: Bitmap?)
    fun resultSession(session: String)
    fun showErrorDialog(message: String)
    fun showTimeTick(millisUntilFinished: Long)
    fun showTimeFinish()
    fun showCurrentRegister()
    fun showCurrentLogin()
    fun showCurrentForgetPsw()
    fun showCurrentBindPhone()
}
