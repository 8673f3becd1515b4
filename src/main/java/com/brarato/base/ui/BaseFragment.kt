/*
 * Base fragment whose view comes from buildView and whose tagged descendant views are tinted with
 * the theme primary color in onViewCreated. It keeps the host activity from onAttach and acts as a
 * main-thread coroutine scope whose children are cancelled with each view, while the scope's own
 * job stays active for the fragment's life.
 */
package com.brarato.base.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.trello.rxlifecycle3.components.support.RxFragment
import com.brarato.base.cache.ThemeCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Fragment基类
 */
abstract class BaseFragment : RxFragment(), CoroutineScope by MainScope() {

    protected lateinit var hostActivity: Activity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the attaching context is not an Activity.
        this.hostActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = buildView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setThemeColor(view)
    }

    //设置主题色
    private fun setThemeColor(view: View) {
        // The root view itself is not in the list, so a tag on the root is not applied.
        val allChildViews = getAllChildViews(view)

        val colorViews = allChildViews.filter {
            it.tag == "skin:tintBackgroundColor"
        }

        val textViews = allChildViews.filter {
            it.tag == "skin:textColor" && it is TextView
        }

        // ImageViews get an image tint and other views a background tint; views tagged
        // skin:textColor that are TextViews get the primary text color.
        colorViews.forEach {
            if (it is ImageView) {
                it.imageTintList = ColorStateList.valueOf(ThemeCache.primary)
            } else {
                it.backgroundTintList = ColorStateList.valueOf(ThemeCache.primary)
            }
        }

        textViews.forEach {
            (it as? TextView)?.setTextColor(ThemeCache.primary)
        }
    }

    //获取所有子View
    private fun getAllChildViews(view: View): List<View> {
        val allChildren = mutableListOf<View>()

        if (view is ViewGroup) {
            val viewGroup: ViewGroup = view
            val childCount = viewGroup.childCount

            for (i in 0 until childCount) {
                val childAt: View = viewGroup.getChildAt(i)
                allChildren.add(childAt)
                allChildren.addAll(getAllChildViews(childAt))
            }
        }

        return allChildren
    }

    open fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With the default null the fragment has no view, and onViewCreated, and with it the
        // tinting, is not called.
        return null
    }

    override fun onDestroyView() {
        // Cancels what was launched for the view that goes; the scope itself stays open, so work
        // launched for a new view (back from the back stack) still runs.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }
}
