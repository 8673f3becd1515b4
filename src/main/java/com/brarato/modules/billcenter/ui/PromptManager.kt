/*
 * Fetches company info under a loading wrapper and decides whether to show a Flutter reminder
 * dialog before the caller continues. Either way, the caller's callback receives true.
 */
package com.brarato.modules.billcenter.ui

import com.brarato.base.ui.BaseActivity
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.loading

import faraday.activity.pushFlutterDialog
import faraday.bridge.FlutterRoute

/**提醒管理*/
class PromptManager(private val context: BaseActivity){
    private var noticeIds: List<Int> = emptyList()
    private var actionType = 2
    private var rentReminderWay = 1
    private var callback: ((Boolean) -> Unit)? = null

    fun prompt(noticeIds: List<Int>, actionType: Int, rentReminderWay: Int, callback: (Boolean) -> Unit) {
        this.noticeIds = noticeIds
        this.actionType = actionType
        this.rentReminderWay = rentReminderWay
        this.callback = callback
        //是否使用新模板
        context.loading {
            //判断是否使用新模板
            val isOpenMsgTemplate = Net.jsonRetrofit.create(UserService::class.java).companyInfo().run {
                // The new template applies only when authFlag is 1 and openMsgTemplate is not 1.
                // For example, authFlag 1 with openMsgTemplate 0 gives true.
                authFlag == 1 && openMsgTemplate != 1
            }
            //提醒
            if (isOpenMsgTemplate) {
                // The dialog's result arguments are ignored, and the callback fires with true once
                // the dialog reports back.
                showNewPrompt(callback)
            } else {
                // Without the new template no dialog is shown, and the caller proceeds at once.
                callback(true)
            }
        }
    }

    /**提醒*/
    private fun showNewPrompt(callback: (Boolean) -> Unit) {
        //调入flutter自行处理
        context.pushFlutterDialog(FlutterRoute.PaymentNewPage) { _, _ ->
            callback(true)
        }
    }
}
