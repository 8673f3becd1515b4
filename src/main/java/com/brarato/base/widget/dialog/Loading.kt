/*
 * Small 80.dp square dialog with no dim that spins its loading view while shown; tapping outside
 * does not dismiss it. The companion show builds and shows one in a single call and returns it so
 * the caller can dismiss it later.
 */
package com.brarato.base.widget.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import com.brarato.base.databinding.DialogLoadingBinding
import com.brarato.base.utils.ext.dp

class Loading(context: Context) : BaseDialog(context) {

    companion object {
        fun show(context: Context): Loading {
            val loading = Loading(context)
            loading.show()
            return loading
        }
    }

    private lateinit var binding: DialogLoadingBinding

    private var animator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogLoadingBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        val params = window?.attributes
        params?.width = 80.dp
        params?.height = 80.dp
        window?.attributes = params
        setCanceledOnTouchOutside(false)
        animator = rotateRepeat(binding.loadingView)
    }

    override fun onStart() {
        super.onStart()
        // rotateRepeat already starts the animator in onCreate, which runs before the first
        // onStart. After onStop cancels it, isStarted is false again, so reopening the dialog
        // restarts the spin.
        if (animator?.isStarted == false) animator?.start()
    }

    override fun onStop() {
        animator?.cancel()
        super.onStop()
    }

    private fun rotateRepeat(view: View, duration: Long = 1000): ObjectAnimator {
        // Rotates from 0 to 359 degrees, repeating forever at constant speed, one turn per
        // duration (1000 ms by default).
        val animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 359f)
        animator.repeatCount = ValueAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.duration = duration
        animator.start()
        return animator
    }

    override fun alpha(): Float {
        return 0f
    }
}
