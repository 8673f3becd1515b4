/*
 * Wraps a failure as a code, a message, an optional request id and a payload, and turns it into
 * feedback for the user. show runs on the main dispatcher and chooses the reaction by code. Limit
 * codes open ServiceLimit, UPDATE notifies the Flutter side, 10026 opens a dialog on the top
 * activity, TOKEN_INVALID toasts and restarts login, and any other code toasts only when asked.
 * For the limit and update codes, the request id tag is removed from the text first.
 */
package com.brarato.net

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider
import com.brarato.base.context.CTX
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.modules.contract_tenant.view.ServiceLimit
import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class NetError(
    private val errorCode: String?,
    private val message: String?,
    private val reqId: String? = null,
    val data: JsonElement? = null
) {

    fun getMsg(): String {
        return message ?: ""
    }

    fun getRemoveReqIdMsg(): String {
        val msg = message ?: ""
        // Removes every "[reqId]" occurrence: for reqId "a1" and message "Too many [a1]", the
        // result is "Too many ". A null reqId, or a message without the tag, is returned
        // unchanged.
        return if (reqId != null && msg.contains("[$reqId]")) {
            msg.replace("[$reqId]", "")
        } else {
            msg;
        }
    }

    fun getCode(): String {
        return errorCode ?: ""
    }

    fun getReqIdStr(): String {
        return reqId ?: ""
    }

    /**
     * The toast flag only affects the fallback branch; the named codes react whatever its value.
     * The returned Job lets callers wait for or cancel the UI work.
     */
    fun show(toast: Boolean): Job {
        return MainScope().launch {
            var msg = if (
                (getCode() == "YE-13001" || getCode() == "YE-4117" || getCode() == "YE-4116" || this@NetError.isUpdate())
            ) {
                getRemoveReqIdMsg()
            } else {
                getMsg()
            }
            when (getCode()) {
                "UPDATE" -> {
                    notifyFlutter(NotificationKey.UpgradeNetError, "errorMsg" to msg)
                }

                "YE-13001" -> {
                    ServiceLimit.show(msg)
                }

                "YE-4116" -> {
                    // The 4116 and 4117 payloads are identical except for hasPermission.
                    ServiceLimit.show(JsonObject().apply {
                        addProperty("title", "合同超限提示")
                        addProperty("msg", msg)
                        addProperty("type", 0)
                        addProperty("hasPermission", true)
                    }.toString())
                }

                "YE-4117" -> {
                    ServiceLimit.show(JsonObject().apply {
                        addProperty("title", "合同超限提示")
                        addProperty("msg", msg)
                        addProperty("type", 0)
                        addProperty("hasPermission", false)
                    }.toString())
                }

                "10026" -> {
                    TipDialog(CTX.stackTop() as Context).showTip("提示", msg)
                }

                "TOKEN_INVALID" -> {
                    // Already on the login screen: nothing to do
                    if (!CTX.stackIsEmpty() && CTX.stackTop().localClassName == "modules.login.PrimaryLoginActivity") {
                    } else {
                        // Reached when the activity stack is empty or its top activity is not the
                        // login screen.
                        toast(msg)
                        reLogin()
                    }
                }

                else -> {
                    if (toast) {
                        toast(msg)
                    }
                }
            }
        }
    }

    /**
     * Starts the login deep link from the application context, which needs NEW_TASK. CLEAR_TASK
     * drops the existing activities, setPackage keeps the intent inside this app, and the user
     * cache is cleared after the launch.
     */
    private fun reLogin() {
        val application = AppProvider.context
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("login://company.example")
        intent.setPackage(application.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent)
        UserCache.clear()
    }


    /**
     * Uses the same three codes whose request id tag show removes.
     */
    fun isOutOfService(): Boolean {
        // 超限情况
        return getCode() == "YE-13001" || getCode() == "YE-4117" || getCode() == "YE-4116"
    }

    fun isUpdate(): Boolean {
        // 强制升级
        return getCode() == "UPDATE"
    }

}
