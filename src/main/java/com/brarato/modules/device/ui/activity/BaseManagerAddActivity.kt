/*
 * Provides the shared screen for adding an item: a title bar, a form built on recyclerView and a
 * single button. On creation it builds the form, sets the title, calls getType, sets the button
 * text and wires the button to add. Subclasses fill the protected form and submit it in add.
 */
package com.brarato.modules.device.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.StatusBarUtil
import kotlinx.android.synthetic.main.base_title_recycle_button_layout.*

abstract class BaseManagerAddActivity : BaseActivity() {


    // Is created in viewDidCreated, so subclasses can use it from getType onward.
    protected lateinit var form: Form

    protected abstract fun add()

    protected abstract fun getType()

    protected abstract fun setBtnText(): CharSequence

    /**
     * Set title
     */
    protected abstract fun setTitleName(): CharSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        // Is true only when StatusBarLightMode returns a nonzero value, and is set before
        // super.onCreate. initTitleBar reads it to decide whether to hide the status bar area.
        isImmersive = StatusBarUtil.StatusBarLightMode(this) != 0
        super.onCreate(savedInstanceState)
    }

    override fun buildView(): Int {
        return R.layout.base_title_recycle_button_layout
    }

    override fun viewDidCreated() {
        // The form must exist before getType runs, because subclasses fill it there.
        form = Form(this, recyclerView)
        initTitleBar()
        getType()
        btn_next.text = setBtnText()
        btn_next.onClick { add() }
    }

    private fun initTitleBar() {
        // Hides the status bar area when isImmersive is false.
        titleBar.hideStateBar(!isImmersive)
                .setTitle(setTitleName())
                .setTitleColor(Color.BLACK)
                .setLeftClickListener(View.OnClickListener { finish() })
                .setLeftImageResource(R.drawable.icon_back_red)
                .setBackgroundColor(Color.WHITE)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the form created in viewDidCreated.
        form.onDestroy()
    }
}
