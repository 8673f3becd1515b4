/*
 * Search screen for bills, with a cancel button, a FlowSearchFragment holding the results, and a
 * SearchView whose debounced query text is forwarded to that fragment. viewDidCreated adds the
 * fragment before wiring the search view, so the lateinit fragment field is set before any query
 * arrives.
 */
package com.brarato.modules.flow.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import android.view.View

import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.modules.flow.ui.fragment.FlowSearchFragment
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.RxSearch

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_flow_search_layout.*

import org.jetbrains.anko.startActivity

class FlowBillSearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersive(false)
        super.onCreate(savedInstanceState)
    }

    override fun buildView(): Int = R.layout.activity_flow_search_layout

    override fun viewDidCreated() {
        initView()
        addFragment()
        initSearchView()
    }

    private fun initView() {
        tv_cancel.onClick {
            onBackPressed()
        }
    }

    private fun addFragment() {
        mFlowSearchFragment = FlowSearchFragment()
        addFragmentToActivity(R.id.frameLayout, mFlowSearchFragment)
    }

    private lateinit var mFlowSearchFragment: FlowSearchFragment
    private var mSearchTextView: SearchView.SearchAutoComplete? = null

    private fun initSearchView() {
        // Reads the SearchView's private mSearchPlate and mSearchSrcTextView fields by reflection
        // to restyle the plate background; if either field is absent or a cast fails, the
        // exception is printed and the default look remains.
        try {
            val c = searchView.javaClass
            val searchPlateField = c.getDeclaredField("mSearchPlate")
            val searchTextField = c.getDeclaredField("mSearchSrcTextView")

            searchPlateField.isAccessible = true
            searchTextField.isAccessible = true

            val viewPlate = searchPlateField.get(searchView) as View
            mSearchTextView = searchTextField.get(searchView) as SearchView.SearchAutoComplete
            viewPlate.setBackgroundResource(R.drawable.bg_activitycolor_fillet_half)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        searchView.setIconifiedByDefault(true)
        // Expands the view at once, so the query box is shown without tapping the search icon.
        searchView.onActionViewExpanded()
        searchView.queryHint = "输入账单相关信息"

        // Only text left unchanged for 300 ms is emitted, on the main thread, and each such query
        // is passed to the fragment without a progress indicator.
        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .switchMap { Observable.just(it) }
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(Consumer<String> {
                    searchList(it)
                }))

    }

    private fun searchList(string: String) {
        mFlowSearchFragment.getSearchList(string)
    }

    companion object {

        fun actionStart(context: Context) {
            context.startActivity<FlowBillSearchActivity>()
        }
    }

}
