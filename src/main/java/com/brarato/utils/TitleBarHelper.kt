/*
 * Sets up a TitleBar for an activity: a back icon that finishes the activity, a dark title on
 * white, and titles with their listener handed to CustomTitleBarUtil. When a search listener is
 * given, it also adds a search icon. Tapping that icon shows a SearchDialogFragment that this
 * helper creates once and keeps.
 */
package com.brarato.utils

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.ui.widget.TitleBar
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.ui.fragment.SearchDialogFragment

/**
 * 配置TitleBar的帮助类
 */
class TitleBarHelper {

    /**
     * Built on the first search tap and then reused, so the title bar, hint and listener from that
     * first tap stay in effect for this helper.
     */
    private var searchDialogFragment: SearchDialogFragment? = null


    fun setTitle(activity: FragmentActivity,
                 titleBar: TitleBar,
                 titleNames: ArrayList<String>,
                 listener: ((HouseBizTypeEnum) -> Unit)? = null,
                 hint:String?,
                 searchListener: ((String) -> Unit)? = null) {

        titleBar
            .setDividerHeight(0)
            .setLeftImageResource(R.drawable.icon_black_back)
            .setLeftClickListener { activity.finish() }
            .setTitleColor(ContextCompat.getColor(activity, R.color.fontDark))
            .setBackgroundColor(ContextCompat.getColor(activity, R.color.white))

        CustomTitleBarUtil().setTitles(activity, titleBar, titleNames, listener)

        if(searchListener != null) {
            titleBar.addAction(object : TitleBar.ImageAction(R.drawable.icon_navbars_search){
                override fun performAction(view: View?) {
                    showSearchView(activity,titleBar,this,hint,searchListener)
                }
            })
        }
    }

    private fun showSearchView(activity: FragmentActivity, titleBar: TitleBar,searchAction: TitleBar.Action, hint: String?,searchListener: (String)-> Unit) {
        if(searchDialogFragment == null){
            searchDialogFragment = SearchDialogFragment.newInstance(titleBar,searchAction, hint){
                searchListener(it)
            }
        }

        searchDialogFragment?.let {
            // Showing a fragment that is already added throws, so repeated taps while the dialog
            // is open do nothing.
            if(!it.isAdded){
                it.show(activity.supportFragmentManager,null)
            }
        }
    }
}
