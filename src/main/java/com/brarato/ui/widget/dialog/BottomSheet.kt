/*
 * Shows a bottom-anchored dialog in one of two modes: a tip (title, message, confirm and cancel
 * buttons) or a pick list (optional title row, options, cancel). The companion functions build a
 * private instance, fill the content fields, then call show(). Showing runs onCreate, which picks
 * the layout and init path from type, so all fields are set before that call. A pick reports the
 * tapped option's index in the given list, and a tip runs onConfirm. Cancel in either mode only
 * dismisses, without calling back.
 */
package com.brarato.ui.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordaza.adapter.BaseViewHolder
import com.dordaza.adapter.bind
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.setBold
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible

class BottomSheet private constructor(
    context: Context
) : BaseDialog(context) {

    companion object {
        /**
         * These values select both the layout and the init path in onCreate.
         */
        private const val TIP = 0
        private const val PICK = 1


        fun showPick(
            context: Context, items: List<CharSequence>, onPick: (Int) -> Unit
        ): BottomSheet {
            // An empty title makes hasTitle false, so no title row or title text is shown.
            return showPick(context, "", items, onPick)
        }

        /**
         * 展示一个选择弹窗
         */
        fun showPick(
            context: Context,
            title: CharSequence,
            items: List<CharSequence>,
            onPick: (Int) -> Unit
        ): BottomSheet {
            val sheet = BottomSheet(context)
            sheet.type = PICK
            sheet.topic = title
            // The items are copied into the sheet's own list, so later changes to the caller's
            // list are not seen.
            sheet.options.addAll(items)
            sheet.onPick = onPick
            sheet.show()

            return sheet
        }


        /**
         * 展示一个提示弹窗
         */
        fun showTip(
            context: Context, msg: CharSequence, positiveTxt: CharSequence = "确定", onConfirm: () -> Unit
        ): BottomSheet {
            return showTip(context, "", msg, positiveTxt, onConfirm)
        }

        /**
         * 展示一个提示弹窗
         */
        fun showTip(
            context: Context,
            title: CharSequence,
            msg: CharSequence,
            positiveTxt: CharSequence,
            onConfirm: () -> Unit
        ): BottomSheet {
            val sheet = BottomSheet(context)
            sheet.type = TIP
            sheet.topic = title
            sheet.msg = msg
            sheet.positiveTxt = positiveTxt
            sheet.onConfirm = onConfirm
            sheet.show()

            return sheet
        }
    }

    /**
     * An empty topic means no title; hasTitle checks it in both modes.
     */
    private var topic: CharSequence = ""
    private var type = TIP
    private var msg: CharSequence = ""
    private var positiveTxt: CharSequence = ""

    private val options = mutableListOf<CharSequence>()

    private var onPick: ((Int) -> Unit)? = null
    private var onConfirm: (() -> Unit)? = null


    private fun hasTitle(): Boolean {
        return topic.isNotEmpty()
    }

    override fun anim(): Int = R.style.AnimFromBottom

    override fun gravity(): Int = Gravity.BOTTOM


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(
            when (type) {
                TIP -> R.layout.dialog_bottom_tip
                PICK -> R.layout.dialog_bottom_pick
                else -> R.layout.dialog_bottom_tip
            }
        )

        when (type) {
            TIP -> initTip()
            PICK -> initPick()
        }
    }

    private fun initTip() {
        findViewById<LinearLayout>(R.id.tipBody).setCorner(8f)
        findViewById<TextView>(R.id.negativeBtn).setCorner(8f)

        findViewById<TextView>(R.id.negativeBtn).setOnClickListener { dismiss() }

        findViewById<TextView>(R.id.titleTxt).setVisible(hasTitle())
        findViewById<TextView>(R.id.titleTxt).text = topic
        findViewById<TextView>(R.id.msgTxt).text = msg

        findViewById<TextView>(R.id.confirmBtn).setTextColor(ThemeCache.primary)
        findViewById<TextView>(R.id.confirmBtn).text = positiveTxt

        // The callback runs before dismiss, and only from the confirm button.
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }

    }

    private fun initPick() {
        findViewById<RecyclerView>(R.id.recyclerView).setCorner(8f)
        findViewById<TextView>(R.id.cancelBtn).setCorner(8f)

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { dismiss() }


        findViewById<RecyclerView>(R.id.recyclerView).bind {

            // The title takes the first adapter row as a placeholder Any item, bound by its own
            // type key. This shifts every option one position down.
            if (hasTitle()) {
                addType(Any::class.java.name, R.layout.item_bottom_sheet) { helper: BaseViewHolder, _: Any ->
                    val textView = helper.itemView.findViewById<TextView>(R.id.textView)
                    textView.setBold(true)
                    textView.text = topic
                }
                add(Any())
            }


            //选项
            addType(CharSequence::class.java.name, R.layout.item_bottom_sheet) { helper: BaseViewHolder, item: CharSequence ->
                helper.itemView.findViewById<TextView>(R.id.textView).text = item
                helper.itemView.setOnClickListener {
                    // With a title, tapping the third option gives adapter position 3 and reports
                    // 2, which is its index in options; without a title, position 2 is reported as
                    // is.
                    var position = helper.bindingAdapterPosition
                    if (hasTitle()) {
                        position -= 1
                    }

                    onPick?.invoke(position)
                    dismiss()
                }
            }
            addAll(options)

            // The option binder is also registered under the String and SpannableString class
            // names, so items whose runtime class is one of these get the same row and click
            // handling.
            addType(
                String::class.java.name, getBinder(CharSequence::class.java.name)
            )
            addType(
                SpannableString::class.java.name, getBinder(CharSequence::class.java.name)
            )
        }


    }

}
