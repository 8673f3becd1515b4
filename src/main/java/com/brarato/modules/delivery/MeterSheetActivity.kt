/*
 * Shows two paged lists of meter sheets in a tab-linked pager, with a drop-down filter bar and a
 * toolbar search. Filter and search results are written into one shared params map, and each
 * change reloads both pages with it. Pull-to-refresh and load-more act only on the visible page.
 * initFilter runs before initPage because initPage ends with the first full load.
 */
package com.brarato.modules.delivery

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.billy.android.swipe.SmartSwipeRefresh
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.net.loading
import com.brarato.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.attach
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.delivery.adapter.MeterSheetAdapter
import com.brarato.modules.filtermenu.ui.view.FilterViewMeter
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.ui.fragment.SearchDialogFragment
import com.brarato.utils.PageLoadAdapter
import com.brarato.utils.pull

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_meter_sheet.*

class MeterSheetActivity : BaseActivity() {
    // Holds both list pages, with tab index 0 as the first adapter passed in and index 1 as the
    // second.
    private var adapter: PageLoadAdapter? = null
    private var searchDialogFragment: SearchDialogFragment? = null
    // Query built from filters and search and read on every refresh; a key stays until its value
    // is cleared or replaced.
    private val params = mutableMapOf<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("物业交割")
        initFilter()
        initPage()
    }

    private fun initPage() {
        tabLayout.setSelectedTabIndicatorColor(ThemeCache.primary)
        adapter = PageLoadAdapter(
            MeterSheetAdapter(this, 2).onDelivered {
                refreshAll()
            },
            MeterSheetAdapter(this, 1).onDelivered {
                refreshAll()
            })

        viewPager.adapter = adapter

        viewPager.attach(tabLayout)

        // Pull-down and pull-up gestures on the pager are routed to onRefresh and onLoadMore.
        viewPager.pull(this::onRefresh, this::onLoadMore)
        refreshAll()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        showSearchView(item)
        return true
    }

    private fun showSearchView(item: MenuItem) {
        // The dialog is built once and reused, so its callback keeps writing the same "searchKey"
        // entry.
        if (searchDialogFragment == null) {
            searchDialogFragment = SearchDialogFragment.newInstance(findViewById<Toolbar>(R.id.toolbar), item) {
                params["searchKey"] = it
                refreshAll()
            }
        }
        // Skips show when the dialog is already attached, which avoids adding the same fragment
        // twice.
        if (searchDialogFragment?.isAdded == false){
            searchDialogFragment?.show(supportFragmentManager, null)
        }
    }

    private fun initFilter() {
        DropDownMenuHelper.createInstance(filter)
            .addFilterView(FilterViews.createFilterViewBranch(this))
            .addFilterView(FilterViewsHouse.createFilterHouseBizType(this))
            .addFilterView(FilterViewMeter(this).createApprovalEstate(false))
            .valueChange(Consumer { onFilterResult(it) })
            .build()
    }

    private fun onFilterResult(map: Map<String, Any?>) {
        for (entry in map.entries) {
            // A null value removes the key, so a cleared filter no longer narrows the query.
            if (entry.value != null) {
                if (entry.key == "estateId") {
                    filterEstate(entry)
                } else {
                    params[entry.key] = entry.value!!
                }
            } else {
                params.remove(entry.key)
            }
        }
        refreshAll()
    }

    private fun filterEstate(entry: Map.Entry<String, Any?>) {
        // A value of 0 drops the estate filter; for example, 5 becomes params["estateIdStr[]"] =
        // 5.
        if (entry.value == 0) {
            params.remove("estateIdStr[]")
        } else {
            params["estateIdStr[]"] = entry.value!!
        }
    }

    private fun refreshAll() {
        loading {
            adapter?.refresh(0, params)
            adapter?.refresh(1, params)
        }
    }


    private fun onRefresh(ssr: SmartSwipeRefresh) {
        network {
            // Only the current page reloads, and the pull indicator is stopped once the block
            // completes, whatever the outcome.
            adapter?.refresh(viewPager.currentItem, params)
        }.invokeOnCompletion { ssr.finished(true) }
    }

    private fun onLoadMore(ssr: SmartSwipeRefresh) {
        network {
            adapter?.loadMore(viewPager.currentItem)
        }.invokeOnCompletion { ssr.finished(true) }
    }

    override fun buildView(): Int = R.layout.activity_meter_sheet
}
