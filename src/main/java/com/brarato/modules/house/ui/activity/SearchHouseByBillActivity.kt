/*
 * Provides a search screen that returns the listing the user picks. Typed text is debounced, empty
 * queries clear the list, and non-empty queries call searcByBillType with the bill type passed in
 * the intent. Results replace the adapter's data. Tapping a row sends that SearchHouseResponse
 * back as the activity result and closes the screen.
 */
package com.brarato.modules.house.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import com.brarato.R
import com.brarato.modules.house.service.api.HouseService
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.net.Net
import com.brarato.ui.adapter.SearchAdapter
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.RxSearch
import com.brarato.utils.ViewUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.dialog_compound_layout.*
import org.jetbrains.anko.bundleOf

@SuppressLint("CheckResult")
class SearchHouseByBillActivity : BaseActivity() {
    /**
     * Stays 0 when the intent has no extras or no "billType" key.
     */
    private var billType = 0
    override fun buildView() = R.layout.dialog_compound_layout

    /**
     * setImmersive is called before super.onCreate, so it is already set when the base class's
     * onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersive(false)
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("CheckResult")
    override fun viewDidCreated() {
        //账单类型
        intent.extras?.let {
            billType = it.getInt("billType")
        }
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = ViewUtils.smallHint(16, "搜入住房源所在小区/门牌号，并选择")
        // Each row is labelled with addressFull, or an empty string when that is null.
        val adapter = SearchAdapter<SearchHouseResponse>(this) { it.addressFull ?: "" }
        listView.adapter = adapter
        listView.isTextFilterEnabled = true
        // The adapter starts with no data, so the empty view is visible at first.
        if (adapter.isEmpty) rl_empty.visibility = View.VISIBLE
        val houseService = Net.rxRetrofit.create(HouseService::class.java)
        //监听输入框修改（防抖动）
        RxSearch.fromSearchView(searchView)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // This runs before the filter, so clearing the query still empties the list
                    // and shows the empty view. The filter then drops the empty query, so no
                    // request is sent for it.
                    if (EmptyUtils.isEmpty(it)) {
                        rl_empty.visibility = View.VISIBLE
                        adapter.replaceData(null, "")
                    }
                }
                .filter { EmptyUtils.isNotEmpty(it) }
                .switchMap {
                    // switchMap drops the pending search when newer text arrives, so an older
                    // reply cannot overwrite newer results. onErrorResumeNext turns a failed call
                    // into no result, so one failure does not end the whole search stream.
                    houseService
                            .searcByBillType(billType, it)
                            .subscribeOn(Schedulers.io())
                            .onErrorResumeNext(Observable.empty())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe { response ->
                    if (response.data == null) {
                        // When data is null the empty view is shown, but the adapter is still
                        // given the null data.
                        rl_empty.visibility = View.VISIBLE
                    } else rl_empty.visibility = View.GONE
                    // The query text is read when the reply arrives, not taken from the text that
                    // started the request.
                    adapter.replaceData(response.data, searchView.query.toString())
                }
        listView.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
            val searchHouse = listView.adapter.getItem(position) as SearchHouseResponse
            // The caller reads the chosen listing from the "searchHouse" extra.
            setResult(RESULT_OK, Intent().apply { putExtras(bundleOf("searchHouse" to searchHouse)) })
            finish()
        }
    }

}
