/*
 * Builds a tip dialog with a title, an optional icon above the title, a message and one or two
 * buttons, all set through chained setters that return the dialog. Each setter only stores a
 * field. onCreate reads those fields once, when the dialog is first created, so setters must be
 * called before showing it. Later calls don't update the views. A button click runs its stored
 * action and then dismisses the dialog.
 */
package com.brarato.modules.contract_tenant.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ext.getDp
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.databinding.DialogDrawableBinding

class TipDrawableDialog(context: Context) : BaseDialog(context) {

    private lateinit var binding: DialogDrawableBinding

    private var title: String? = null
    private var resId: Int? = null
    /**
     * Only titleDrawable sets this, and it is applied only when resId is also set.
     */
    private var colorInt: Int? = null
    private var msg: CharSequence? = null

    private var lineSpace: Float = 0f
    private var gravity = Gravity.CENTER
    /**
     * This empty default hides the negative button, so the dialog shows a single button unless
     * negativeTxt is called.
     */
    private var negativeTxt = ""
    private var positiveTxt = "确定"
    private var positiveAction: (() -> Unit)? = null
    private var negativeAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogDrawableBinding.inflate(layoutInflater).apply { setContentView(root) }

        (binding.container.layoutParams as FrameLayout.LayoutParams)
            .apply { leftMargin = (32).getDp(); rightMargin = (32).getDp() }
            .also { binding.container.layoutParams = it }

        binding.titleTxt.apply {
            text = title
            paint.isFakeBoldText = true
            if (title.isNullOrEmpty()) visibility = View.GONE
        }
        // The icon sits on top of the title text, so when the title is null or empty the view is
        // already GONE and the icon is hidden too.
        resId?.let { drawableId ->
            binding.titleTxt.apply {
                setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0)
                compoundDrawablePadding = 10.getDp()
                colorInt?.also {
                    setTextColor(it)
                    backgroundTintList = ColorStateList.valueOf(it)
                }
            }
        }

        binding.msgTxt.apply {
            text = msg
            // Without a title the message is emphasized instead
            if (this@TipDrawableDialog.title.isNullOrEmpty()) {
                textSize = 16f
                paint.isFakeBoldText = true
            }
            gravity = this@TipDrawableDialog.gravity
            // lineSpace is extra spacing added on top of a 1.2 multiplier; with the default 0f,
            // lines are spaced at 1.2 times their height.
            setLineSpacing(lineSpace, 1.2f)
        }

        binding.negativeBtn.apply {
            text = negativeTxt
            if (negativeTxt.isEmpty()) visibility = View.GONE
        }
        binding.positiveBtn.apply {
            text = positiveTxt
            setTextColor(ThemeCache.getPrimary())
        }

        // The dialog is dismissed even when no action was set.
        binding.positiveBtn.setOnClickListener { positiveAction?.invoke(); dismiss() }
        binding.negativeBtn.setOnClickListener { negativeAction?.invoke(); dismiss() }
    }

    fun cancelable(cancelable: Boolean) = apply {
        // Unlike the other setters, this takes effect at once rather than in onCreate.
        setCancelable(cancelable)
    }

    fun titleDrawable(title: String?, resId: Int, colorInt: Int) = apply {
        this.title = title
        this.resId = resId
        this.colorInt = colorInt
    }

    fun title(title: String?) = apply { this.title = title }
    fun message(msg: CharSequence) = apply { this.msg = msg }
    fun setGravity(gravity: Int) = apply { this.gravity = gravity }
    fun setLineSpace(space: Float) = apply { this.lineSpace = space }

    // **************************      按钮设置

    fun negativeTxt(text: String) = apply { negativeTxt = text }
    fun positiveTxt(text: String) = apply { positiveTxt = text }

    fun onPositive(positiveAction: () -> Unit) = apply { this.positiveAction = positiveAction }
    fun onNegative(negativeAction: () -> Unit) = apply { this.negativeAction = negativeAction }
}
