/*
 * A native demo screen for the Flutter bridge. It prints any parameters that came with the
 * launching intent. It opens a Flutter demo page and appends whatever that page returns. It can
 * also hand a result back to its caller and close.
 */
package com.brarato.ff.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.ext.getParams
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.ff.utils.setResult

class DemoActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flutter_demo)

        paramsFromFlutter()

        findViewById<Button>(R.id.btn1).setOnClickListener { openFlutter() }
        findViewById<Button>(R.id.btn2).setOnClickListener { setResultToFlutter() }
    }

    private fun paramsFromFlutter() {
        val params = intent.getParams()
        // Nothing is shown when the intent carries no params, and the text is appended, so later
        // returns from Flutter pile up below it.
        if (params != null) findViewById<TextView>(R.id.infoTxt).append("flutter 跳转原生时携带的参数: \n" + params)

    }

    // 开启Flutter
    private fun openFlutter() {
        // The lambda runs with the data the Flutter page hands back.
        startFlutter(Page.Demo, "data" to "data form native") {
            findViewById<TextView>(R.id.infoTxt).append("\n Flutter 返回的数据：\n" + it)
        }
    }

    // 返回 result 值给 Flutter
    private fun setResultToFlutter() {
        // The result is set first, then finish() closes the screen.
        setResult("result" to "data form native")
        finish()
    }
}
