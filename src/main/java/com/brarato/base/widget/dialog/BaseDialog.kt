/*
 * Base for the app's AlertDialogs. Once onCreate runs, the window is made full width and as tall
 * as its content. Subclasses choose its gravity, dim amount and window animation by overriding
 * gravity, alpha and anim.
 */
package com.brarato.base.widget.dialog

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.brarato.base.R

abstract class BaseDialog(context: Context) : AlertDialog(context, R.style.Dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindow()
    }

    private fun setWindow() {
        val params = window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = gravity()
        params?.dimAmount = alpha()
        window?.attributes = params
        // The value -1 means no animation, so the window keeps its default.
        if (anim() != -1) {
            window?.setWindowAnimations(anim())
        }
    }

    open fun gravity() = Gravity.CENTER

    open fun alpha() = 0.5f

    open fun anim() = -1
}
