/*
 * Base for activities that show one paged list in a RecyclerView, with pull-to-refresh from a
 * SpringView and load more started by scrolling. viewDidCreated sets up the title bar, the empty
 * view, the list and the adapter, then requests page 1. Every request sends the shared requestMap
 * through the RefreshLoadMorePresent: a refresh resets pageNum to 1, and a load more sets it to
 * currentPage + 1. The RefreshLoadMoreView callbacks below take the results and end each request
 * in onFinishFreshAndLoad. Subclasses supply the request Observable, the list extracted from a
 * response, the adapter and its item click handler.
 */
package com.brarato.ui.base;

import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.brarato.R;
import com.brarato.service.present.base.RefreshLoadMorePresent;
import com.brarato.service.view.base.RefreshLoadMoreView;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.EmptyUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提供mvp模式下的下拉刷新和上拉加载更多，提供可直接继承的抽象类
 *
 * new RecyclerView.OnScrollListener 上拉加载更多完成
 * SpringView.OnFreshListener下啦刷新
 */

public abstract class BaseRefreshLoadMoreActivity<T, D>
        extends BaseMvpActivity<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>>
        implements RefreshLoadMoreView<T>, SpringView.OnFreshListener {

    /**
     * Adapter from getAdapter; it may be null, and every notify below checks for that first.
     */
    protected BaseQuickAdapter baseQuickAdapter;

    @BindView(R.id.springView)
    SpringView springView; // 下拉刷新控件

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;// recycler控件

    @BindView(R.id.titleBar)
    protected TitleBar titleBar;//标题栏控件,应用统一的title布局

    /**
     * Empty-state view inflated in initEmptyView; tapping it asks for page 1 again.
     */
    protected View notDataView;

    /**
     * Same presenter object that createPresenter returns, kept with its concrete type for the
     * request calls.
     */
    protected RefreshLoadMorePresent<T> present;// present层

    /**
     * Load more fires when the last visible position reaches itemCount - 3. With 15 items, that is
     * when position 12 or a later one becomes the last visible one.
     */
    private final int preLoadNumber = 3;// 设定上拉加载更多，预先加载剩余个数

    /**
     * Last page shown, taken from the page number passed to the refresh and load-more callbacks;
     * load more asks for the page after it.
     */
    private int currentPage = 1;// 默认从第一页开始

    protected int pageCount = 15; // 每页显示条数

    /**
     * Shared by every request; pageNum and pageSize are overwritten in place, so any other keys a
     * subclass adds are sent again with later pages.
     */
    protected Map<String, Object> requestMap = new HashMap<>();// 请求参数

    /**
     * Set when a load more starts and cleared only in onFinishFreshAndLoad, so scrolling while a
     * request is pending does not send a second one.
     */
    private boolean isLoadingMore = false;// 加载更多标识，防止多次加载

    protected boolean isAllowLoadMore = true;// 是否允许上拉加载更多

    /**
     * Items kept for the list: a non-empty refresh replaces them, a non-empty load more appends to
     * them, and the empty view clears them.
     */
    protected List<D> dataList = new ArrayList<>();//D适配器集合

    @Override
    protected RefreshLoadMorePresent<T> createPresenter() {
        present = new RefreshLoadMorePresent<>(context, this, this);
        return present;
    }

    /**
     * 视图方法回调
     */
    @Override
    public void viewDidCreated() {
        // Order matters: the empty view is inflated against the recycler's parent, and the adapter
        // is set on the recycler, before lazyLoad sends the first request.
        initTitleBar();
        initEmptyView();
        initRecyclerView();
        intAdapter();
        lazyLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftTextColor(ContextCompat.getColor(context, R.color.white))
                .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
    }

    protected void lazyLoad() {
        // The first request always asks for page 1 with pageCount items, 15 unless a subclass
        // changes it.
        requestMap.put("pageNum", 1);
        requestMap.put("pageSize", pageCount);
        getFirstContent();
    }

    protected void getFirstContent() {
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    /**
     * 空数据时候显示view
     */
    protected void initEmptyView() {
        // Inflated against the recycler's parent for its layout params but not attached; the
        // adapter shows it later through setEmptyView.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        notDataView.setOnClickListener(view -> {
            requestMap.put("pageNum", 1);
            getFirstContent();
        });
    }

    /**
     * RecyclerView
     */
    protected void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new SimpleDividerDecoration(context, true));
        springView.setHeader(new DefaultHeader(context));
        // The SpringView calls onRefresh when pulled down; its load-more callback is left empty
        // because the scroll listener below does the paging.
        springView.setListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Needs a downward scroll, no request in flight and load more allowed. The
                // position must reach itemCount - preLoadNumber or beyond.
                if (linearLayoutManager.findLastVisibleItemPosition() >= linearLayoutManager.getItemCount() - preLoadNumber
                        && dy > 0
                        && !(isLoadingMore)
                        && isAllowLoadMore) {

                    // Example: after page 1 of 15 items, currentPage is 1, so pageNum becomes 2
                    // once position 12 is visible during a downward scroll; currentPage moves only
                    // when a non-empty page arrives.
                    requestMap.put("pageNum", currentPage + 1);
                    present.getContent(getContentObservable(requestMap), requestMap, true);
                    // The flag stays true until onFinishFreshAndLoad, which blocks further scroll
                    // triggers until then.
                    isLoadingMore = true;
                }
            }
        });
    }

    private void intAdapter() {
        baseQuickAdapter = getAdapter();
        if (baseQuickAdapter != null) {
            recyclerView.setAdapter(baseQuickAdapter);
            baseQuickAdapter.setOnItemClickListener(this::onItemClickListener);
        }
    }

    protected abstract BaseQuickAdapter getAdapter();

    @Override
    public void onRefresh() {
        // Only pageNum is reset; pageSize keeps the value lazyLoad put in.
        requestMap.put("pageNum", 1);
        getFirstContent();
    }

    @Override
    public void onLoadmore() {
        // 暂不使用springView 中的loadMore
    }

    /**
     * 刷新获数据成功筛选数据返回数据集合
     */
    @Override
    public void showContentDataRefresh(T data, int currentPage) {
        // currentPage is taken even when the result is empty, so paging restarts from this page.
        this.currentPage = currentPage;
        List<D> dlist = getObservableResponseList(data);
        if (null == dlist) {
            // A null list from getObservableResponseList is treated as a subclass error, not as an
            // empty result.
            throw new NullPointerException("please init adapter list first!");
        } else if (EmptyUtils.isNotEmpty(dlist)) {
            dataList.clear();
            dataList.addAll(dlist);
            if (baseQuickAdapter != null)
                baseQuickAdapter.notifyDataSetChanged();
        } else {
            // An empty refresh clears the old items and shows the empty view.
            showContentEmptyView();
        }
    }


    /**
     * 加载数据成功筛选数据返回数据集合
     */
    @Override
    public void showContentDataMore(T data, int currentPage) {
        List<D> dlist = getObservableResponseList(data);
        if (null == dlist) {
            throw new NullPointerException("please init adapter list first!");
        }
        if (EmptyUtils.isNotEmpty(dlist)) {
            // An empty page leaves currentPage and the list unchanged, so the next qualifying
            // scroll asks for the same page again.
            this.currentPage = currentPage;
            dataList.addAll(dlist);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 空状态视图
     */
    @Override
    public void showContentEmptyView() {
        dataList.clear();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            baseQuickAdapter.setEmptyView(notDataView);
        }
    }

    /**
     * 完成刷新
     */
    @Override
    public void onFinishFreshAndLoad() {
        // Clearing isLoadingMore here lets scrolling start a new load after either kind of request
        // has ended.
        springView.onFinishFreshAndLoad();
        isLoadingMore = false;
    }

    protected abstract Observable<T> getContentObservable(Map<String, Object> map);

    /**
     * 从response中获取subList集合
     */
    protected abstract List<D> getObservableResponseList(T t);

    /**
     * 子类BaseQuickAdapter item点击事件,由adapter创建
     */
    protected abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);

    @Override
    public int buildView() {
        return R.layout.activity_refresh_loadmore_layout;
    }
}
