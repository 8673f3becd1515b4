/*
 * Tracks live activities through application lifecycle callbacks so other code can find the one
 * most recently created, started or resumed. Those three events move the activity to the front of
 * one shared list, and destroy events drop it. Pause, stop and state saving leave the list
 * unchanged.
 */
package com.brarato.base.context

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Activity 生命周期监听
 * 维护界面栈，栈顶为最近创建、启动或恢复的界面
 */
@Deprecated("This Class Will be Removed After")
internal object LifeCycle : Application.ActivityLifecycleCallbacks {
    private val stack = mutableListOf<Activity>()

    /**
     * The front of the list is index 0. first() throws NoSuchElementException while no activity is
     * alive.
     */
    fun stackTop() = stack.first()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        replaceTopStack(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        replaceTopStack(activity)

    }

    override fun onActivityResumed(activity: Activity) {
        replaceTopStack(activity)

    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        activity?.also {
            stack.remove(it)
        }
    }

    private fun replaceTopStack(activity: Activity?) {
        activity?.also {
            // Removing the activity before re-adding it keeps each activity in the list at most
            // once. A resume after a start just moves it back to index 0.
            if (stack.contains(it)) {
                stack.remove(it)
            }
            stack.add(0, it)
        }
    }
}
