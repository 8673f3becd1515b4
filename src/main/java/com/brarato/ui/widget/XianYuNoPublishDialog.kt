/*
 * Dialog with a fixed layout: a top area with corners rounded by 4 and one button whose rounded
 * background uses the theme's primary color. Pressing the button dismisses the dialog.
 */
package com.brarato.ui.widget

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.setCorner

class XianYuNoPublishDialog(context: Context) : BaseDialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById, or the lookups find nothing and the calls on
        // them fail.
        setContentView(R.layout.xianyu_no_published_dialog)
        val rcTop = findViewById<RelativeLayout>(R.id.rc_top)
        rcTop.setCorner(4f)
        findViewById<Button>(R.id.btn_I_know)
            .background =
            ResourceUtil.createShapeDrawable(radius = 4f, solidColor = ThemeCache.primary)
        findViewById<Button>(R.id.btn_I_know)
            .setOnClickListener { dismiss() }
    }
}
