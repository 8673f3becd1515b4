/*
 * A search box shown as a full-width dialog pinned to the top of the window, offset down by the
 * height of a toolbar or title bar. Text edits are debounced and handed to a callback that only
 * the companion factories install. That callback swaps the bar's search icon and passes text on to
 * the caller only when it changed. The last debounced text is kept in the fragment so a recreated
 * view starts with it. The keyboard's search action dismisses the dialog, and show refuses to add
 * a second copy.
 */
package com.brarato.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.jakewharton.rxbinding2.widget.RxTextView
import com.brarato.R
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.rxbinding.RxTextViewUtils
import com.brarato.ui.widget.TitleBar
import com.brarato.ext.setOnIconClickEmpty
import com.brarato.ext.setTintDrawable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SearchDialogFragment : DialogFragment() {

    /**
     * Installed only through setOnTextChange by the factories; while null, debounced text only
     * updates searchContent.
     */
    private var method: ((String) -> Unit)? = null

    private fun setOnTextChange(method: (String) -> Unit) {
        this.method = method
    }

    private var searchView: EditText? = null

    private val hintText: String by lazy {
        // Both factories always put this key, so a null hintText reaches getString as null and the
        // built-in default hint is used.
        arguments?.getString("hintText") ?: "搜: 小区, 地址, 姓名"
    }

    fun setText(text: String?) {
        searchView?.setText(text)
    }

    /**
     * Lazy, so it is read on first use in onCreateView, after the factory has set the arguments;
     * with no arguments it is 0.
     */
    private val topHeight: Int by lazy {
        arguments?.getInt("topHeight") ?: 0
    }

    /**
     * Outlives the view, so onCreateView can restore it and put the cursor after its last
     * character.
     */
    private var searchContent = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.popupwindow_search_below_titlebar, null)
        val searchView = view.findViewById<EditText>(R.id.search)
        searchView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            hint = hintText
            setText(searchContent)
            setSelection(searchContent.length)
            setOnIconClickEmpty()
            setCursorThemeColor()
        }
        // Keystrokes within 300 ms collapse into one emission: typing "abc" quickly yields a
        // single "abc" 300 ms after the last key. debounce emits off the main thread, so observeOn
        // brings the result back before the callback touches menu or title bar icons.
        RxTextViewUtils.afterTextChange(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .map { it.toString() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it.let { content ->
                    searchContent = content
                    method?.invoke(content)
                } }, { it.printStackTrace() })
        // Other IME actions are ignored; only the search action closes the dialog.
        RxTextView.editorActionEvents(searchView)
                .subscribe({ if (it.actionId() == EditorInfo.IME_ACTION_SEARCH) { dialog?.dismiss() } },
                        { it.printStackTrace() })
        // Until this runs, setText does nothing because searchView is still null.
        this.searchView = searchView

        dialog?.window?.run {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            setContentView(R.layout.popupwindow_search_below_titlebar)
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)
            // With Gravity.TOP, y is measured from the top edge, so topHeight places the dialog
            // just below the bar; the changed attributes are assigned back to the window.
            val attr = attributes.apply {
                y = topHeight
                gravity = Gravity.TOP
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = attr
        }
        return view
    }

    fun show(manager: FragmentManager) {
        show(manager, TAG)
    }

    /**
     * The tag argument is ignored and TAG is always used; the call is skipped if this instance is
     * already added or any fragment with TAG is present.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded && null == manager.findFragmentByTag(TAG)) {
            super.show(manager, TAG)
        }
    }

    companion object {

        private const val TAG = "searchDialog"

        /**
         * lastText lives in this closure, one per created dialog. Empty text restores the plain
         * icon and any other text sets the tinted theme icon. If the fragment has no context, the
         * icon is left alone but the text is still forwarded.
         */
        fun newInstance(toolbar: Toolbar, menuItem: MenuItem, hintText: String? = null, action: (String) -> Unit) : SearchDialogFragment {
            var lastText = ""
            return SearchDialogFragment().apply {
                arguments = bundleOf(
                        "topHeight" to toolbar.height,
                        "hintText" to hintText
                )
                setOnTextChange { text ->
                    context?.let { context ->
                        (if (text.isEmpty())
                            ContextCompat.getDrawable(context, R.drawable.icon_navbars_search)
                        else
                            ContextCompat.getDrawable(context, R.drawable.icon_navbars_search_theme)?.setTintDrawable())?.let { drawable ->
                            menuItem.icon = drawable
                        }
                    }
                    // Only forward the text when it differs from the last one passed on
                    if (text != lastText) {
                        // Because lastText starts empty, an empty first emission never reaches
                        // action.
                        lastText = text
                        action(text)
                    }
                }
            }
        }

        /**
         * Same wiring as the Toolbar factory, except the icon is set on the TitleBar through the
         * given action and the height comes from the title bar.
         */
        fun newInstance(
                titleBar: TitleBar,
                searchAction: TitleBar.Action,
                hintText: String? = null,
                action: (String) -> Unit
        ) : SearchDialogFragment {
            var lastText = ""
            return SearchDialogFragment().apply {
                arguments = bundleOf(
                        "topHeight" to titleBar.height,
                        "hintText" to hintText
                )
                setOnTextChange { text ->
                    context?.let { context ->
                        (if (text.isEmpty())
                            ContextCompat.getDrawable(context, R.drawable.icon_navbars_search)
                        else
                            ContextCompat.getDrawable(context, R.drawable.icon_navbars_search_theme)?.setTintDrawable())?.let { drawable ->
                            titleBar.setImageViewByAction(searchAction, drawable)
                        }
                    }
                    // Only forward the text when it differs from the last one passed on
                    if (text != lastText) {
                        lastText = text
                        action(text)
                    }
                }
            }
        }
    }

}
