/*
 * Builds a centered horizontal row, full width and 64dp tall, for use as a pull-to-refresh
 * indicator. It holds a 20dp loading icon and a caption 100dp wide. startAnim and stopAnim drive
 * the icon's rotation, and setText replaces the caption.
 */
package com.brarato.utils

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.ext.rotateRepeat
import com.brarato.ext.setTxtColor

class RefreshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)

    private val textView = TextView(context)

    /**
     * Holds the animator from the latest startAnim so that stopAnim can cancel it. It stays null
     * until startAnim is first called, and stopAnim does nothing before then.
     */
    private var anim: ObjectAnimator? = null

    fun setText(text: CharSequence) {
        textView.text = text
    }

    fun startAnim() {
        // Each call replaces the stored animator, so stopAnim cancels only the most recent one.
        anim = imageView.rotateRepeat()
    }

    fun stopAnim() {
        anim?.cancel()
    }

    init {
        layoutParams = LayoutParams(matchParent(), getDp(64))
        imageView.layoutParams = android.widget.LinearLayout.LayoutParams(getDp(20), getDp(20))
        textView.layoutParams = LayoutParams(getDp(100), wrapContent())
        gravity = Gravity.CENTER
        imageView.setImageResource(R.drawable.ic_loading)
        textView.text = "下拉刷新"
        textView.textSize = 12F
        textView.setPadding(getDp(10), getDp(10), getDp(10), getDp(10))
        textView.setTxtColor(R.color.fontLight)
        addView(imageView)
        addView(textView)
    }

}
