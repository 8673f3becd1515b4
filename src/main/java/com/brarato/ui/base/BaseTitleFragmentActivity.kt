/*
 * Base activity that uses the base_title_fragment layout. Once its view exists, it colours the
 * title bar and adds a back icon whose tap calls onBackPressed.
 */
package com.brarato.ui.base

import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.ui.widget.TitleBar

abstract class BaseTitleFragmentActivity : BaseActivity() {

    override fun viewDidCreated() {

        initTitleBar()
    }

    open fun initTitleBar() {

        findViewById<TitleBar>(R.id.title_bar).apply {
            setNormalColor(this@BaseTitleFragmentActivity)
            findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.drawable.back_icon)
                    .setLeftClickListener { onBackPressed() }
        }

    }

    override fun buildView(): Int = R.layout.base_title_fragment
}
