/*
 * Alert dialog with an optional title, a message and one or two buttons, set up through chained
 * setters or one of the show overloads. Every value is held in a field and only copied into the
 * views in onCreate, which the platform runs on the first show, so text, gravity and colours must
 * be set before showing. The button actions are different: they are read when a button is tapped,
 * so they may be set after show. Each button runs its action, if any, and then dismisses the
 * dialog.
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.brarato.base.cache.ThemeCache
import com.brarato.base.databinding.DialogAlertBinding
import com.brarato.base.utils.ext.dp

class TipDialog(context: Context) : BaseDialog(context) {
    private lateinit var binding: DialogAlertBinding
    private var title: String? = null
    private var msg: CharSequence? = null

    private var gravity: Int = Gravity.CENTER

    /**
     * Null or empty hides the negative button. It starts with a default label, so the dialog shows
     * two buttons unless this is cleared.
     */
    private var negativeTxt: String? = "取消"
    private var positiveTxt: String = "确定"
    /**
     * Extra spacing added between message lines, applied with a multiplier of 1.
     */
    private var lineSpace = 0f

    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null
    private var negativeColor: Int? = null
    private var cancelable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogAlertBinding.inflate(layoutInflater)
        setContentView(binding.root)

        (binding.container.layoutParams as FrameLayout.LayoutParams).apply {
            leftMargin = 32.dp
            rightMargin = 32.dp
            binding.container.layoutParams = this
        }
        // The flag defaults to false, so the back key does not cancel the dialog unless
        // cancelable(true) was called.
        setCancelable(cancelable)
        binding.titleTxt.text = title
        binding.titleTxt.paint.isFakeBoldText = true
        if (title.isNullOrEmpty()) {
            binding.titleTxt.visibility = View.GONE
        }

        binding.msgTxt.text = msg
        // Without a title the message takes its place and is drawn larger, at 16 sp, and bold.
        if (title.isNullOrEmpty()) {
            binding.msgTxt.textSize = 16f
            binding.msgTxt.paint.isFakeBoldText = true
        }
        binding.msgTxt.gravity = gravity

        binding.msgTxt.setLineSpacing(lineSpace, 1f)
        // Makes link spans in a CharSequence message respond to taps.
        binding.msgTxt.movementMethod = LinkMovementMethod.getInstance()

        binding.negativeBtn.text = negativeTxt
        negativeColor?.let { binding.negativeBtn.setTextColor(it) }
        if (negativeTxt.isNullOrEmpty()) {
            binding.negativeBtn.visibility = View.GONE
        }

        binding.positiveBtn.text = positiveTxt
        binding.positiveBtn.setTextColor(ThemeCache.primary)

        // The action is looked up at tap time, so an onPositive call made after show still takes
        // effect. It runs before dismiss.
        binding.positiveBtn.setOnClickListener {
            positiveAction?.invoke()
            dismiss()
        }
        binding.negativeBtn.setOnClickListener {
            negativeAction?.invoke()
            dismiss()
        }
    }

    /**
     * Updates both the field read in onCreate and the live dialog, so this one setting also works
     * after show.
     */
    fun cancelable(cancelable: Boolean): TipDialog {
        this.cancelable = cancelable
        setCancelable(cancelable)
        return this
    }

    fun title(title: String?): TipDialog {
        this.title = title
        return this
    }

    fun message(msg: CharSequence): TipDialog {
        this.msg = msg
        return this
    }

    fun setGravity(gravity: Int): TipDialog {
        this.gravity = gravity
        return this
    }

    fun setLineSpace(space: Float): TipDialog {
        this.lineSpace = space
        return this
    }

    fun negativeTxt(text: String?): TipDialog {
        this.negativeTxt = text
        return this
    }

    fun positiveTxt(text: String): TipDialog {
        this.positiveTxt = text
        return this
    }

    fun onPositive(positiveAction: () -> Unit): TipDialog {
        this.positiveAction = positiveAction
        return this
    }

    fun onNegative(negativeAction: () -> Unit): TipDialog {
        this.negativeAction = negativeAction
        return this
    }

    fun setNegativeColor(negativeColor: Int): TipDialog {
        this.negativeColor = negativeColor
        return this
    }

    fun show(
        title: String,
        msg: CharSequence,
        positiveAction: (() -> Unit)? = null,
    ): TipDialog {
        this.title = title
        this.msg = msg
        this.positiveAction = positiveAction
        show()
        return this
    }

    fun show(
        msg: CharSequence,
        positiveAction: (() -> Unit)? = null,
    ): TipDialog {
        this.msg = msg
        this.positiveAction = positiveAction
        show()
        return this
    }


    fun showTip(
        title: String,
        msg: CharSequence,
        positiveTxt: String = "我知道了",
        positiveAction: (() -> Unit)? = null,
    ): TipDialog {
        this.title = title
        this.msg = msg
        this.positiveAction = positiveAction
        // Empty text hides the negative button in onCreate, leaving a single acknowledge button.
        negativeTxt = ""
        this.positiveTxt = positiveTxt
        show()
        return this
    }

    fun show(
        title: String,
        msg: CharSequence,
        negativeTxt: String,
        positiveTxt: String,
        positiveAction: (() -> Unit)? = null,
    ): TipDialog {
        this.title = title
        this.msg = msg
        this.positiveTxt = positiveTxt
        this.negativeTxt = negativeTxt
        this.positiveAction = positiveAction
        show()
        return this
    }

    /**
     * Unlike the other overloads, this one also sets the message gravity and line spacing. The
     * negative button keeps whatever text it already had.
     */
    fun show(
        title: String,
        msg: CharSequence,
        gravity: Int,
        lineSpace: Float,
        positiveAction: (() -> Unit)? = null,
    ): TipDialog {
        this.title = title
        this.msg = msg
        this.gravity = gravity
        this.lineSpace = lineSpace
        this.positiveAction = positiveAction
        show()
        return this
    }
}
