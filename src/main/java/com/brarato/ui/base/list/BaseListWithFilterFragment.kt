/*
 * Shows a paged list with an optional filter drop-down above a RecyclerView, and subclasses supply
 * the request observable, the adapter, how items are pulled out of a response, and click handling.
 * One shared requestMap holds the filter values plus pageNum and pageSize. Pull-to-refresh and the
 * first visible resume request page 1, and scrolling near the end requests currentPage + 1 through
 * the presenter. Results come back in showContentDataRefresh or showContentDataMore, and
 * onFinishFreshAndLoad then clears the loading state. The response's "count" is kept so that
 * againRequestItem can re-fetch a single page and decide whether to replace an item, remove it or
 * reload everything.
 */
package com.brarato.ui.base.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.billy.android.swipe.SmartSwipeRefresh
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseMvpFragment
import com.brarato.base.utils.ext.getDp
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.net.callback.enqueue
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.utils.pull
import io.reactivex.Observable
import kotlinx.android.synthetic.main.base_list_with_filter_fragment.*
import org.json.JSONException
import org.json.JSONObject

abstract class BaseListWithFilterFragment<T, D> : BaseMvpFragment<RefreshLoadMoreView<T>, RefreshLoadMorePresenter<T>>(),
    RefreshLoadMoreView<T>, RefreshLoadingHelper.RefreshLoadingDelegate {

    lateinit var baseQuickAdapter: BaseQuickAdapter<D, BaseViewHolder>
        protected set

    /**
     * Total from the response's "count" field, updated on every page result and compared in
     * againRequestItem to detect a single removal.
     */
    private var dataCount = 0

    /**
     * Stops further scroll events from starting another page request while one is pending.
     */
    private var isLoadingMore = false

    override fun createPresenter() = RefreshLoadMorePresenter(this, this)

    protected var refresh: SmartSwipeRefresh? = null


    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.base_list_with_filter_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initDropDownMenu()

        initRecyclerView()

    }

    abstract fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean

    private fun initDropDownMenu() {
        // The subclass may fill requestMap with filter defaults, and its return value decides
        // whether the menu is shown.
        dropDownMenu.setVisible(showDropDownMenu(dropDownMenu, requestMap))
    }

    protected val refreshLoadingHelper by lazy { RefreshLoadingHelper(this) }

    /**
     * Decides from the count in the response. With dataCount 30, a count of 30 replaces the item
     * at position, 29 removes it and lowers dataCount to 29, and 0 or any other value reloads page
     * 1.
     */
    override fun againRequestItem(position: Int, pageNum: Int, pageSize: Int) {
        requestMap["pageNum"] = pageNum
        requestMap["pageSize"] = pageSize
        val contentObservable = getContentObservable(requestMap)
        contentObservable?.enqueue(this, false) { t ->

            when (getCount(t)) {
                0 -> {
                    onRefresh()
                }
                dataCount -> {
                    //刷新当前数据
                    val observableResponseList = getObservableResponseList(t)
                    if (!observableResponseList.isNullOrEmpty()) {
                        // The default setNewItem uses only the first element of the returned list.
                        setNewItem(position, observableResponseList)
                    }
                }
                dataCount - 1 -> {
                    baseQuickAdapter.remove(position)
                    dataCount -= 1
                    removeItem(dataCount)
                }
                else -> {
                    onRefresh()
                }
            }
        }
    }

    open fun removeItem(count: Int) {

    }

    /**
     * Serializes the response back to JSON with Gson and reads the top-level "count". A missing or
     * non-integer field gives 0, which makes againRequestItem reload page 1.
     */
    private fun getCount(t: T): Int {
        return try {
            val json = Gson().toJson(t)
            val jsonObject = JSONObject(json)
            jsonObject.getInt("count")
        } catch (e: JSONException) {
            0
        }
    }


    override fun onResume() {
        super.onResume()

        startLoadData()

        // Cleared after the first resume whether or not a load ran, so later resumes never
        // auto-load here.
        isInit = false

    }

    private var isInit = true

    private fun startLoadData() {
        if (isInit && userVisibleHint) {
            lazyLoad()
        }
    }

    private fun lazyLoad() {
        getFirstContent()
    }

    protected open fun getFirstContent() {
        onRefresh()
    }

    abstract fun getContentObservable(map: Map<String, Any>): Observable<T>?

    override fun showContentEmptyView() {
        // Empties the items before attaching the empty view and drops the bottom padding that
        // showContentDataRefresh adds.
        baseQuickAdapter.replaceData(mutableListOf())
        baseQuickAdapter.emptyView = getAdapterEmptyView()
        recyclerView.setPadding(0, 0, 0, 0)
    }

    protected open fun initRecyclerView() {
        refresh = recyclerView.pull {
            onRefresh()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.setHasFixedSize(true)
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        if (addDefaultDecoration()) {//是否使用默认的
            recyclerView.addItemDecoration(CustomDividerDecoration(16f, 0f, 0, true))
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                val lastVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // Fires once the last visible position reaches preLoadNumber below the item count or
                // beyond while scrolling down. With 30 items, that is position 27.
                if (lastVisibleItemPosition >= (recyclerView.layoutManager as LinearLayoutManager).itemCount - preLoadNumber && dy > 0) {
                    //加载更多
                    if (!isLoadingMore) {
                        // currentPage advances only when a non-empty page arrives, so after an
                        // empty page the same number is requested again.
                        requestMap["pageNum"] = (currentPage + 1)
                        requestMap["pageSize"] = pageCount
                        present.getContent(getContentObservable(requestMap), requestMap, true)
                        isLoadingMore = true
                    }
                }
            }

        })

        val contentAdapter = getContentAdapter()
        contentAdapter.bindToRecyclerView(recyclerView)
        // Positions equal to NO_POSITION are ignored. Otherwise the tapped position is handed to
        // refreshLoadingHelper first, but only when the subclass opts in.
        contentAdapter.setOnItemClickListener { _, view, position ->

            if (position != RecyclerView.NO_POSITION) {
                if (isNeedRefreshByPosition()) {
                    refreshLoadingHelper.setPosition(position)
                }
                onItemClickListener(contentAdapter, view, position)
            }
        }
        // This is assigned only here, so any use of baseQuickAdapter before initRecyclerView runs
        // throws because the property is lateinit.
        baseQuickAdapter = contentAdapter
    }

    /**
     * 是否需要在穿越页面的时候刷新
     */
    abstract fun isNeedRefreshByPosition(): Boolean

    /**
     * 添加默认方式
     */
    abstract fun addDefaultDecoration(): Boolean

    protected val preLoadNumber = 3


    abstract fun getObservableResponseList(t: T): MutableList<D>?

    /**
     * 刷新
     */
    open fun onRefresh() {
        refreshFirstPage()
    }

    protected var currentPage = 1

    /**
     * 请求首页数据
     */
    protected fun refreshFirstPage() {
        requestMap["pageNum"] = 1
        requestMap["pageSize"] = pageCount
        // The last argument is false here and true for the scroll-triggered load.
        present.getContent(getContentObservable(requestMap), requestMap, false)
    }

    /**
     * Used as pageSize for both first-page and next-page requests.
     */
    private var pageCount = 30

    protected var requestMap = hashMapOf<String, Any>()

    override fun showContentDataRefresh(t: T, pageNum: Int) {

        // Every first-page response resets dataCount and currentPage, even an empty one.
        dataCount = getCount(t)
        currentPage = pageNum
        val observableResponseList = getObservableResponseList(t)
        if (observableResponseList.isNullOrEmpty()) {
            showContentEmptyView()
        } else {
            baseQuickAdapter.setNewData(observableResponseList)
            // 40dp of bottom padding is applied only when there are items.
            recyclerView.setPadding(0, 0, 0, getDp(40))
        }
        recyclerView.scrollToPosition(0)

    }

    override fun showContentDataMore(t: T, pageNum: Int) {
        dataCount = getCount(t)
        val list = getObservableResponseList(t)
        // A null or empty next page leaves both the adapter and currentPage unchanged.
        if (!list.isNullOrEmpty()) {
            currentPage = pageNum
            baseQuickAdapter.addData(list)
        }
    }

    override fun onFinishFreshAndLoad() {
        // Clears the load-more guard and finishes the pull-to-refresh indicator together.
        isLoadingMore = false
        refresh?.finished(true)
    }

    open fun getAdapterEmptyView(): View =
        LayoutInflater.from(context).inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)

    abstract fun getContentAdapter(): BaseQuickAdapter<D, BaseViewHolder>

    abstract fun onItemClickListener(adapter: BaseQuickAdapter<D, BaseViewHolder>, view: View, position: Int)

    open fun setNewItem(position: Int, observableResponseList: List<D>) {
        // Replaces only the item at position. The list must be non-empty and its first element
        // non-null, or the !! throws; againRequestItem checks for an empty list before calling.
        baseQuickAdapter.setData(position, observableResponseList[0]!!)
    }

}
