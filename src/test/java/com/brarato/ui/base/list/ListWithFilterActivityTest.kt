package com.brarato.ui.base.list

import android.view.View
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.filter.DropDownMenu
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import com.brarato.modules.login.LoginFlow.idle
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

/**
 * The paged lists (bills, meters, messages, reservations ...) stand on BaseListWithFilterActivity:
 * page 1 fills the list, a row re-fetched on return is replaced, removed or the list reloaded by
 * the server's total, and a failed page keeps or clears the rows by whether it was a refresh.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class ListWithFilterActivityTest {

    /** A page as the list APIs answer it: the total and the rows of the page. */
    class Page(val count: Int, val data: List<String>)

    class RowsActivity : BaseListWithFilterActivity<Page, String>() {
        override fun setTitleName() = "rows"
        override fun addDefaultDecoration() = false
        override fun getAdapter(): BaseQuickAdapter<String, BaseViewHolder> =
            object : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                override fun convert(helper: BaseViewHolder, item: String) {}
            }

        override fun getContentObservable(map: MutableMap<String, Any>): Observable<Page> {
            val size = map["pageSize"] as Int
            val from = ((map["pageNum"] as Int) - 1) * size
            return Observable.just(Page(rows.size, rows.drop(from).take(size)))
        }

        override fun onItemClickListener(adapter: BaseQuickAdapter<String, BaseViewHolder>, view: View, position: Int) {}
        override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>) = false
        override fun addSearchAction() = false
        override fun isNeedRefreshByPosition() = true
        override fun getObservableResponseList(t: Page) = t.data
    }

    companion object {
        val rows = ArrayList<String>()
    }

    @Before
    fun ioOnTheCallingThread() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun reset() {
        RxJavaPlugins.reset()
        rows.clear()
    }

    @Test
    fun reFetchedRowIsReplacedRemovedOrTheListReloadedByTheTotal() {
        rows.addAll(listOf("a", "b", "c"))
        val activity = Robolectric.buildActivity(RowsActivity::class.java).setup().get()
        idle()
        assertEquals(listOf("a", "b", "c"), activity.baseQuickAdapter.data)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dropDownMenu).visibility)

        // same total: the row is replaced where it stands
        rows[1] = "B"
        activity.againRequestItem(1, 2, 1)
        idle()
        assertEquals(listOf("a", "B", "c"), activity.baseQuickAdapter.data)

        // one less: the row was deleted
        rows.removeAt(1)
        activity.againRequestItem(1, 2, 1)
        idle()
        assertEquals(listOf("a", "c"), activity.baseQuickAdapter.data)

        // any other total: page 1 again
        rows.addAll(listOf("d", "e"))
        activity.againRequestItem(0, 1, 1)
        idle()
        assertEquals(listOf("a", "c", "d", "e"), activity.baseQuickAdapter.data)
    }

    @Test
    fun aFlingPastTheLastRowsLoadsTheNextPage() {
        rows.addAll((1..45).map { "r$it" })
        val activity = Robolectric.buildActivity(RowsActivity::class.java).setup().get()
        idle()
        val list = activity.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 480)
        assertEquals(30, activity.baseQuickAdapter.data.size)

        // one scroll event carries the last visible row from the first screen to row 30
        list.scrollBy(0, 100000)
        idle()
        assertEquals(rows, activity.baseQuickAdapter.data)
    }

    @Test
    fun failedLoadMoreKeepsTheRowsAndFailedRefreshClearsThem() {
        rows.addAll(listOf("a", "b"))
        val activity = Robolectric.buildActivity(RowsActivity::class.java).setup().get()
        idle()
        val presenter = RefreshLoadMorePresenter(activity, activity)

        presenter.getContent(Observable.error(IOException("offline")), hashMapOf("pageNum" to 2), true)
        idle()
        assertEquals(listOf("a", "b"), activity.baseQuickAdapter.data)

        presenter.getContent(Observable.error(IOException("offline")), hashMapOf("pageNum" to 1))
        idle()
        assertEquals(emptyList<String>(), activity.baseQuickAdapter.data)
    }
}
