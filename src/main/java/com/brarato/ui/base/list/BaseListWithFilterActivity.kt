/*
 * Base screen for a paged list with pull-to-refresh, load-more on scroll, an optional drop-down
 * filter and an optional toolbar search. Subclasses supply the adapter, build the request
 * observable from requestMap, and extract the rows and the "count" total from each response. The
 * activity writes pageNum, pageSize and searchKey into requestMap and passes the observable to
 * RefreshLoadMorePresenter, which answers through showContentDataRefresh, showContentDataMore or
 * showContentEmptyView, plus onFinishFreshAndLoad. When isNeedRefreshByPosition is true, a tapped
 * item's position is handed to RefreshLoadingHelper, and on the next resume againRequestItem
 * fetches just that item to update or remove its row.
 */
package com.brarato.ui.base.list

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.billy.android.swipe.SmartSwipeRefresh
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.ext.getDp
import com.brarato.databinding.BaseListWithFilterActivityBinding
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.net.callback.enqueue
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.ui.fragment.SearchDialogFragment
import com.brarato.utils.pull
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject

/**
 * 带刷新加载的基础列表类
 * 带刷新加载及筛选菜单 及必须使用分页的接口
 */
abstract class BaseListWithFilterActivity<T, D> : BaseMvpActivity<RefreshLoadMoreView<T>, RefreshLoadMorePresenter<T>>(), RefreshLoadMoreView<T>,
        RefreshLoadingHelper.RefreshLoadingDelegate {


    /**
     * Created lazily, so it registers as a lifecycle observer only on first use, in the item click
     * handler; the catch-up ON_RESUME a newly added observer receives finds the position still at
     * -1 and does nothing.
     */
    protected val refreshLoadingHelper by lazy { RefreshLoadingHelper(this) }

    abstract fun setTitleName(): String

    abstract fun addDefaultDecoration(): Boolean

    abstract fun getAdapter(): BaseQuickAdapter<D, BaseViewHolder>

    /**
     * Returning null makes the presenter show the empty view and finish loading without any
     * request; in againRequestItem a null skips the re-request.
     */
    abstract fun getContentObservable(map: MutableMap<String, Any>): Observable<T>?

    abstract fun onItemClickListener(adapter: BaseQuickAdapter<D, BaseViewHolder>, view: View, position: Int)

    /**
     * 根据数据决定是否显示下拉控件DropDownMenu
     */
    abstract fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean

    abstract fun addSearchAction(): Boolean

    /**
     * Assigned in buildView; the default getDropDownMenu, getToolBar and getRecyclerView read it,
     * so it must be set before they are called.
     */
    lateinit var binding: BaseListWithFilterActivityBinding

    override fun buildView(): View {
        binding = BaseListWithFilterActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    protected open fun getDropDownMenu(): DropDownMenu = binding.dropDownMenu

    open fun setSearchHint(): String? = null

    protected open fun getToolBar(): Toolbar = binding.includeToolbar.toolbar

    protected open fun getRecyclerView(): RecyclerView = binding.recyclerView

    lateinit var baseQuickAdapter: BaseQuickAdapter<D, BaseViewHolder>
        protected set

    protected var refresh: SmartSwipeRefresh? = null

    private var searchDialogFragment: SearchDialogFragment? = null

    /**
     * Guard against repeated load-more requests while scrolling; cleared only in
     * onFinishFreshAndLoad.
     */
    private var isLoadingMore = false

    /**
     * Last page shown; load-more asks for currentPage + 1, and an empty page leaves it unchanged,
     * so the same page is requested again on the next scroll.
     */
    private var currentPage = 1

    protected var pageCount = 30

    private val preLoadNumber = 3

    /**
     * 当前数据总数
     */
    private var dataCount = 0

    /**
     * One map shared by every request, so filter and search keys set earlier stay in all later
     * page requests.
     */
    protected var requestMap: MutableMap<String, Any> = HashMap()

    override fun createPresenter(): RefreshLoadMorePresenter<T> {
        return RefreshLoadMorePresenter(this, this)
    }

    /**
     * initRecyclerView must run before getFirstContent, because it assigns baseQuickAdapter, which
     * the result callbacks write into.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(setTitleName(), getToolBar())
        initDropDownMenu()
        initRecyclerView(getRecyclerView())
        getFirstContent()
    }


    open fun getFirstContent()
    {
        refreshFirstPage()
    }

    private fun initDropDownMenu() {
        // showDropDownMenu may also put filter values into requestMap, and runs before the first
        // request.
        getDropDownMenu().setVisible(showDropDownMenu(getDropDownMenu(), requestMap))
    }

    open fun initRecyclerView(recyclerView: RecyclerView) {

        // Pull-to-refresh always reloads page 1; the handle is kept so onFinishFreshAndLoad can
        // stop the indicator.
        refresh = recyclerView.pull { refreshFirstPage() }

        recyclerView.run {

            layoutManager = LinearLayoutManager(this@BaseListWithFilterActivity)
            setHasFixedSize(true)

            val itemAnimator = recyclerView.itemAnimator
            // With change animations off, in-place updates such as setData in againRequestItem
            // redraw the row without a cross-fade.
            if (itemAnimator is SimpleItemAnimator) {
                itemAnimator.supportsChangeAnimations = false
            }

            if (addDefaultDecoration()) {
                addItemDecoration(CustomDividerDecoration(16f, isLastDividerShow = true))
            }

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Fires once the last visible position reaches itemCount - preLoadNumber or
                    // beyond, e.g. position 27 of 30 items, and only while scrolling down.
                    // isLoadingMore blocks repeats until onFinishFreshAndLoad clears it.
                    if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= (recyclerView.layoutManager as LinearLayoutManager).itemCount - preLoadNumber
                            && dy > 0 && !isLoadingMore && isAllowLoadMore()) {
                        // Requests the next page with isLoadMore true, so the presenter appends
                        // the rows instead of replacing them.
                        requestMap["pageNum"] = currentPage + 1
                        requestMap["pageSize"] = pageCount
                        present.getContent(getContentObservable(requestMap), requestMap, true)
                        isLoadingMore = true
                    }
                }
            })
        }

        // getAdapter is called only here; everything else uses the cached baseQuickAdapter.
        getAdapter().let {
            it.bindToRecyclerView(recyclerView)
            it.setOnItemClickListener { _, view, position ->
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener(it, view!!, position)
                    if (isNeedRefreshByPosition()) {

                        // The helper re-requests this one item the next time the activity resumes.
                        refreshLoadingHelper.setPosition(position)
                    }
                }
            }

            baseQuickAdapter = it
        }
    }

    
    /**
     * Overwrites only the paging keys, keeping filter and search values; the result replaces all
     * rows and scrolls to the top.
     */
    open fun refreshFirstPage() {
        requestMap["pageNum"] = 1
        requestMap["pageSize"] = pageCount
        present.getContent(getContentObservable(requestMap), requestMap)
    }

    open fun removeItem(count: Int) {}

    /**
     * With pageSize 1, page position + 1 holds only the item at that position. The returned total
     * decides the action: equal to dataCount means the item changed, so its row is replaced; one
     * less means it is gone, so its row is removed; 0 or any other difference triggers a full
     * reload. Example: 30 rows, position 4 requests page 5; a count of 29 removes row 4 and sets
     * dataCount to 29.
     */
    override fun againRequestItem(position: Int, pageNum: Int, pageSize: Int) {
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        getContentObservable(requestMap)?.enqueue(this, false) {
            val count = getCount(it)
            if (count == 0) {
                refreshFirstPage()
            } else {
                when (count) {
                    dataCount -> {//请求更新
                        val list = getObservableResponseList(it)
                        if (!list.isNullOrEmpty()) {
                            baseQuickAdapter.setData(position, list[0]!!)
                        }
                    }
                    dataCount - 1 -> {//请求删除
                        baseQuickAdapter.remove(position)
                        dataCount = count
                        removeItem(count)
                    }
                    else -> {
                        refreshFirstPage()
                    }
                }
            }

        }
    }

    /**
     * Serializes the response with Gson and reads its top-level "count"; a missing or non-numeric
     * field, or output that is not a JSON object, gives 0.
     */
    private fun getCount(t: T): Int {
        return try {
            JSONObject(Gson().toJson(t)).getInt("count")
        } catch (e: JSONException) {
            0
        }
    }

    /**
     * 设置执行刷新后是否只根据刷新对应的页用
     */
    abstract fun isNeedRefreshByPosition(): Boolean

    abstract fun getObservableResponseList(t: T): List<D>?

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true always displays the menu, with the search item only when requested.
        if (addSearchAction()) {
            menuInflater.inflate(R.menu.menu_search, menu)
        }
        return true
    }

    /**
     * 设置支持是否支持加载
     */
    open fun isAllowLoadMore() = true

    /**
     * Every item is reported as handled, including ones other than search.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_search -> {
                showSearchView(item)
            }
        }
        return true
    }

    private fun showSearchView(item: MenuItem) {
        // The dialog is created once and reused; its callback stores the key in requestMap, so
        // later pages and refreshes keep searching until the key is overwritten.
        if (searchDialogFragment == null) {
            searchDialogFragment = SearchDialogFragment.newInstance(getToolBar(),
                    item, setSearchHint() ?: getString(R.string.search_tip_house)) {
                requestMap["searchKey"] = it
                refreshFirstPage()
            }
        }

        // Showing a fragment that is already added would fail, so a second tap while it is open
        // does nothing.
        if (searchDialogFragment?.isAdded == true) {
            return
        }

        searchDialogFragment?.show(supportFragmentManager, null)
    }

    /**
     * dataCount and currentPage come from every refresh, even an empty one; the 40dp bottom
     * padding applies only when rows exist.
     */
    override fun showContentDataRefresh(t: T, pageNum: Int) {
        dataCount = getCount(t)
        currentPage = pageNum
        val list = getObservableResponseList(t)
        if (!list.isNullOrEmpty()) {
            baseQuickAdapter.setNewData(list)
            getRecyclerView().setPadding(0, 0, 0, 40.getDp())
        } else {
            showContentEmptyView()
        }
        getRecyclerView().scrollToPosition(0)
    }

    /**
     * dataCount is updated even when the page is empty, but currentPage advances only when rows
     * were appended.
     */
    override fun showContentDataMore(t: T, pageNum: Int) {
        dataCount = getCount(t)
        val observableResponseList = getObservableResponseList(t)
        if (!observableResponseList.isNullOrEmpty()) {
            currentPage = pageNum
            baseQuickAdapter.addData(observableResponseList)
        }
    }

    /**
     * Clears the rows and sets the empty view, removing the bottom padding that a non-empty
     * refresh adds.
     */
    override fun showContentEmptyView() {
        baseQuickAdapter.replaceData(ArrayList())
        baseQuickAdapter.emptyView = getAdapterEmptyView()
        getRecyclerView().setPadding(0, 0, 0, 0)
    }

    /**
     * The presenter calls this on success, on failure and for a null observable, before the show
     * methods on success.
     */
    override fun onFinishFreshAndLoad() {
        refresh?.finished(true)
        isLoadingMore = false
    }

    /**
     * Inflated with the list's parent only for layout parameters; it is not attached there.
     */
    open fun getAdapterEmptyView(): View = layoutInflater.inflate(R.layout.empty_view, getRecyclerView().parent as ViewGroup, false)
}
