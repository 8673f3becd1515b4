/*
 * Base fragment for a paged list shown in a RecyclerView inside a SpringView, which loads page 1
 * only once its views exist and it is visible to the user. Subclasses supply the adapter, the
 * request Observable and the way to pull a list out of each response. The presenter runs each
 * request and then calls back into showContentDataRefresh, showContentDataMore or
 * showContentEmptyView, and then into onFinishFreshAndLoad. requestMap carries pageNum and
 * pageSize to every request, while currentPage and isLoadingMore track where paging stands and
 * block overlapping load-more requests.
 */
package com.brarato.ui.base

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.service.present.base.RefreshLoadMorePresent
import com.brarato.service.view.base.RefreshLoadMoreView
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration

import io.reactivex.Observable

/**
 *    描述 : 带有下拉刷新和加载更多的基类 fragment
 */
abstract class BaseRefreshLoadMoreFragment<T:Any, D:Any> : BaseMvpFragment<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>>(), RefreshLoadMoreView<T>, SpringView.OnFreshListener {

    @BindView(R.id.recycler_view)
    lateinit var recyclerView: RecyclerView

    @BindView(R.id.spring_view)
    lateinit var springView: SpringView

    @BindView(R.id.tv_count)
    lateinit var tvCount: TextView

    protected lateinit var present: RefreshLoadMorePresent<T>

    protected lateinit var notDataView: View

    private var baseQuickAdapter: BaseQuickAdapter<*, *>? = null

    /**
     * lazyLoad writes this into requestMap as pageSize, and later requests reuse the same map, so
     * the value stays set.
     */
    private var pageCount = 15
    private val preLoadNumber = 3
    /**
     * This is the last page whose data was applied. Load-more asks for currentPage + 1, so with
     * currentPage 1 the next request sends pageNum 2.
     */
    private var currentPage = 1
    private var isAllowLoadMore = true
    /**
     * Set when a load-more request starts and cleared only in onFinishFreshAndLoad, so scrolling
     * cannot start a second request meanwhile.
     */
    private var isLoadingMore = false

    protected var requestMap = HashMap<String, Any>()

    /**
     * Refresh replaces its contents and load-more appends to it, and each change is followed by
     * notifyDataSetChanged on the adapter.
     */
    protected var dataList = ArrayList<D>()

    // 是否已加载过数据
    private var isLoad = false
    /**
     * setUserVisibleHint can arrive before the views are bound, so startLoadData does nothing
     * until viewDidCreated sets this.
     */
    private var isInit = false


    protected fun setIsAllowLoadMore(b: Boolean) {
        isAllowLoadMore = b
    }

    protected fun getIsAllowLoadMore(): Boolean = isAllowLoadMore

    override fun createPresenter(): RefreshLoadMorePresent<T>? {
        present = RefreshLoadMorePresent(context, this, this)
        return present
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_refresh_loadmore_layout, container, false)

    }

    /**
     * The empty view is inflated against recyclerView's parent. isInit must be true before
     * startLoadData runs, or the call returns without loading.
     */
    override fun viewDidCreated() {
        initEmptyView()

        initRecyclerView()

        intAdapter()

        isInit = true
        startLoadData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        startLoadData()
    }

    /**
     * 满足条件开始加载数据
     */
    protected fun startLoadData() {

        if (!isInit) {
            return
        }

        // Every time the fragment becomes visible it reloads page 1, not only the first time.
        // isLoad only decides whether stopLoad runs when the fragment is hidden.
        if (userVisibleHint) {
            lazyLoad()
            isLoad = true
        } else if (isLoad) {
            stopLoad()
        }

    }

    private fun lazyLoad() {

        // 设置当前是第几页
        requestMap["pageNum"] = 1

        requestMap["pageSize"] = pageCount

        getFirstContent()
    }

    private fun stopLoad() {

    }

    /**
     * 获取最初的数据
     */
    protected open fun getFirstContent() {
        getNetData()
    }

    /**
     * 获取网络请求
     */
    protected open fun getNetData() {
        // This passes false, while the scroll listener passes true, which separates a first-page
        // request from a load-more request.
        present.getContent(getContentObservable(requestMap), requestMap, false)
    }


    protected abstract fun getContentAdapter(): BaseQuickAdapter<*, *>

    protected abstract fun getObservableResponseList(t: T): List<D>?

    protected abstract fun getContentObservable(map: MutableMap<String, Any>): Observable<T>?

    protected abstract fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)

    protected open fun initEmptyView() {
        activity?.let {
            val layoutInflater = it.layoutInflater
            // Inflated with recyclerView's parent for its layout params but not attached here;
            // showContentEmptyView later hands it to the adapter.
            notDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
            notDataView.apply {
                onClick {
                    // Tapping the empty view retries from page 1.
                    requestMap["pageNum"] = 1
                    getNetData()
                }
            }

        }
    }

    /**
     * 设置 RecyclerView
     */
    protected open fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SimpleDividerDecoration(context, true))
        springView.setHeader(DefaultHeader(context))
        springView.setListener(this)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // dy > 0 ignores upward scrolls, isLoadingMore blocks repeats while a request is
            // running, and isAllowLoadMore lets subclasses turn paging off.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Preload fires once the last visible position reaches itemCount - 3 or beyond
                // while scrolling down; with 15 items that is position 12.
                if ((linearLayoutManager
                                .findLastVisibleItemPosition()
                                >= linearLayoutManager.itemCount - preLoadNumber)
                        && dy > 0 && !isLoadingMore && isAllowLoadMore) {

                    // currentPage is not changed here. It advances only when showContentDataMore
                    // receives a non-empty page, so an empty page is requested again on the next
                    // downward scroll.
                    requestMap["pageNum"] = currentPage + 1
                    present.getContent(getContentObservable(requestMap), requestMap, true)
                    isLoadingMore = true
                }
            }
        })
    }


    /**
     * Turning off the header also stops pull-to-refresh while the empty view is shown.
     */
    open fun needSpringViewEnable(enable: Boolean) {
        springView.setEnableHeader(enable)
        springView.setEnableFooter(enable)
    }


    /**
     * 获取适配器
     */
    private fun intAdapter() {

        baseQuickAdapter = getContentAdapter()

        baseQuickAdapter?.let {
            recyclerView.adapter = it

            // Forwards every item tap to the subclass's onItemClickListener.
            it.setOnItemClickListener { adapter, view, position ->
                onItemClickListener(adapter, view, position)
            }
        }

    }

    /**
     * 自定义数据请求的方式
     */
    override fun onRefresh() {
        // Pull-to-refresh restarts at page 1. currentPage is reset only when the response reaches
        // showContentDataRefresh.
        requestMap["pageNum"] = 1
        getNetData()
    }

    /**
     * 自定义加载更多的方式
     */
    override fun onLoadmore() {


    }

    /**
     * 处理下拉时候的逻辑
     */
    override fun showContentDataRefresh(t: T, pageNum: Int) {

        // currentPage takes the response's pageNum even when the list comes back empty.
        this.currentPage = pageNum

        // A null list throws NullPointerException. An empty list clears the data and shows the
        // empty view, and a non-empty one replaces the data and re-enables the SpringView.
        getObservableResponseList(t)?.apply {
            if (this.isNotEmpty()) {
                needSpringViewEnable(true)
                this@BaseRefreshLoadMoreFragment.dataList.clear()
                this@BaseRefreshLoadMoreFragment.dataList.addAll(this)
                baseQuickAdapter?.notifyDataSetChanged()
            } else {
                showContentEmptyView()
            }
        } ?: throw NullPointerException("please init adapter list first!")

    }

    /**
     * 处理加载更多的逻辑
     */
    override fun showContentDataMore(t: T, pageNum: Int) {

        // An empty page leaves both currentPage and the data unchanged, while a null list throws.
        getObservableResponseList(t)?.apply {
            if (this.isNotEmpty()) {
                currentPage = pageNum
                this@BaseRefreshLoadMoreFragment.dataList.addAll(this)
                baseQuickAdapter?.notifyDataSetChanged()
            }
        } ?: throw NullPointerException("please init adapter list first!")
    }

    /**
     * 空布局
     */
    override fun showContentEmptyView() {
        needSpringViewEnable(false)

        dataList.clear()
        baseQuickAdapter?.notifyDataSetChanged()
        baseQuickAdapter?.setEmptyView(notDataView)

    }


    override fun onFinishFreshAndLoad() {
        springView.onFinishFreshAndLoad()
        // Clearing the flag here re-enables load-more after any finished request, whether refresh
        // or more.
        isLoadingMore = false
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Resetting both flags means a recreated view loads page 1 again through viewDidCreated.
        isInit = false
        isLoad = false
    }
}
