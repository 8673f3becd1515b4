/*
 * When registered as the application's activity lifecycle callbacks, tracks live activities in
 * most-recent-first order. Created, started and resumed events move an activity to index 0,
 * destroyed removes it, and pause, stop and state saving are ignored. For example, A resumed then
 * B created gives [B, A]; returning to A gives [A, B]; destroying B leaves [A].
 */
package com.brarato.base.context

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tencent.bugly.crashreport.CrashReport

/**
 * Activity管理工具类
 */
object CTX : Application.ActivityLifecycleCallbacks {

    private val stack = ArrayList<Activity>()

    fun stackIsEmpty(): Boolean {
        return stack.isEmpty()
    }

    fun stackTop(): Activity {
        // first() throws NoSuchElementException when the list is empty, so callers check
        // stackIsEmpty first.
        return stack.first()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        replaceStackTop(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        replaceStackTop(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        replaceStackTop(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        popStack(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {}

    private fun replaceStackTop(activity: Activity) {
        // Removing before inserting keeps each activity in the list at most once, however many
        // lifecycle events it sends.
        if (stack.contains(activity)) {
            stack.remove(activity)
        }
        stack.add(0, activity)
    }

    private fun popStack(activity: Activity) {
        stack.remove(activity)
    }

    /**
     * 处理字体剪贴问题
     */
    private fun dealPaste(context: Context) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboardManager.primaryClip
        if (clipData != null) {
            try {
                if (clipData.itemCount > 0) {
                    val content = clipData.getItemAt(0).text?.toString() ?: ""
                    if (!TextUtils.isEmpty(content)) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("copy", content))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }
}
