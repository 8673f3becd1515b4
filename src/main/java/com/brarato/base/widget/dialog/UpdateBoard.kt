/*
 * Displays a message under a bold title in a dialog that back press and outside touches cannot
 * close. It is built only through show, on the context returned by CTX.stackTop().
 */
package com.brarato.base.widget.dialog

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.brarato.base.R
import com.brarato.base.context.CTX

/**
 * The cast throws if CTX.stackTop() returns something that is not a Context.
 */
class UpdateBoard private constructor(private val msg: String) : BaseDialog(CTX.stackTop() as Context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_update_board)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<TextView>(R.id.titleTxt)!!.paint.isFakeBoldText = true
        findViewById<TextView>(R.id.infoTxt)!!.text = msg
    }

    companion object {
        fun show(msg: String) {
            UpdateBoard(msg).show()
        }
    }
}
