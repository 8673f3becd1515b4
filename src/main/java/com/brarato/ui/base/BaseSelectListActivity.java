/*
 * Abstract activity base that shows a paged, pull-to-refresh content list beside a left-hand list,
 * while subclasses supply the adapters, the request and the response unwrapping. viewDidCreated
 * sets up the title bar, the empty view, both lists and the scroll listener, attaches the adapters
 * and then requests page 1. Every request reuses requestMap, overwriting pageNum while pageSize
 * stays as first set. Results arrive in showContentDataRefresh or showContentDataMore, which
 * rewrite dataList and notify the content adapter. onFinishFreshAndLoad then ends the spinner and
 * reopens scroll loading.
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
 * 基础左右滑动布局
 *
 * @param <T> 返回数据对象
 * @param <D> 重构返回对象,列表显示数据对象
 */
public abstract class BaseSelectListActivity<T, D> extends BaseMvpActivity<RefreshLoadMoreView<T>, RefreshLoadMorePresent<T>> implements RefreshLoadMoreView<T>
        , SpringView.OnFreshListener {

    /**
     * Load-more fires once the last visible row index reaches item count minus this value; with
     * 15 rows that is when row 12 or a later one becomes the last one visible.
     */
    private final int preLoadNumber = 3;
    /**
     * Last page number applied to dataList. A refresh sets it to the returned page, and a
     * load-more advances it only when that page held rows, so the next load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    //默认15
    protected int pageCount = 15;

    //content
    @BindView(R.id.recyclerView_content)
    RecyclerView recyclerViewContent;
    @BindView(R.id.springView_content)
    SpringView springViewContent;
    //left
    @BindView(R.id.recyclerView_left)
    RecyclerView recyclerViewLeft;
    @BindView(R.id.springView_left)
    SpringView springViewLeft;
    @BindView(R.id.titleBar)
    protected TitleBar titleBar;

    // 是不是正在从网络获取更多数据
    private boolean isLoadingMore = false;
    //空的requestMap
    protected Map<String, Object> requestMap = new HashMap<>();
    // 数据列表
    public List<D> dataList = new ArrayList<>();
    protected RefreshLoadMorePresent<T> present;
    /**
     * Content adapter from getContentAdapter; it may be null, so each use checks it first.
     */
    private BaseQuickAdapter baseQuickAdapter;
    private BaseQuickAdapter slideAdapter;
    //空的View
    private View notDataView;


    @Override
    protected RefreshLoadMorePresent<T> createPresenter() {
        present = new RefreshLoadMorePresent<>(this, this, this);
        return present;
    }

    @Override
    protected int buildView() {
        return R.layout.base_select_list_layout;
    }

    /**
     * Order matters: the empty view is inflated against the content list's parent, the lists are
     * laid out before adapters bind to them, and the first request goes out last.
     */
    @Override
    public void viewDidCreated() {
        initTitleBar();
        initEmptyView();
        initRecyclerView();
        intAdapter();
        getFirstContent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * pageSize is written only here, so a subclass wanting a different pageCount must set it
     * before viewDidCreated. The third getContent argument is false here and on refresh, and true
     * only for scroll-triggered loads.
     */
    private void getFirstContent() {
        requestMap.put("pageNum", 1);
        requestMap.put("pageSize", pageCount);
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    public void initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
    }

    private void initEmptyView() {
        // Inflated with the content list's parent only for layout parameters and not attached;
        // setEmptyView places it later.
        notDataView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerViewContent.getParent(), false);
        notDataView.setOnClickListener(view -> {
            requestMap.put("pageNum", 1);
            present.getContent(getContentObservable(requestMap), requestMap, false);
        });
    }


    private void initRecyclerView() {
        //right
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewContent.setLayoutManager(linearLayoutManager);
        recyclerViewContent.setHasFixedSize(true);
        SimpleDividerDecoration simpleDividerDecoration = new SimpleDividerDecoration(context, true);
        recyclerViewContent.addItemDecoration(simpleDividerDecoration);
        //left
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewLeft.setLayoutManager(linearLayoutManager2);
        recyclerViewLeft.setHasFixedSize(true);
        SimpleDividerDecoration simpleDividerDecoration2 = new SimpleDividerDecoration(context, true);
        recyclerViewLeft.addItemDecoration(simpleDividerDecoration2);
        //springView
        springViewContent.setType(SpringView.Type.FOLLOW);
        springViewContent.setHeader(new DefaultHeader(this));
        springViewContent.setListener(this);

        recyclerViewContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager.findLastVisibleItemPosition() >= (linearLayoutManager.getItemCount() - preLoadNumber)) {

                    // Only downward scrolls trigger loading, and isLoadingMore blocks a second
                    // page request until onFinishFreshAndLoad clears it; with currentPage 2 the
                    // request is for pageNum 3.
                    if (dy > 0 && !isLoadingMore) {
                        //do loadMore
                        requestMap.put("pageNum", (currentPage + 1));
                        present.getContent(getContentObservable(requestMap), requestMap, true);
                        isLoadingMore = true;
                    }
                }
            }
        });
    }

    /**
     * A null adapter is skipped. The content adapter attaches via bindToRecyclerView and the left
     * one via setAdapter, and item clicks go to the two abstract handlers.
     */
    private void intAdapter() {
        baseQuickAdapter = getContentAdapter();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.bindToRecyclerView(recyclerViewContent);
            baseQuickAdapter.setOnItemClickListener(this::onItemClickListener);
        }
        slideAdapter = getSlideAdapter();
        if (slideAdapter != null) {
            recyclerViewLeft.setAdapter(slideAdapter);
            slideAdapter.setOnItemClickListener(this::onSlideItemClickListener);
        }
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1; currentPage itself changes only when the result arrives.
        requestMap.put("pageNum", 1);
        present.getContent(getContentObservable(requestMap), requestMap, false);
    }

    /**
     * A null list throws; an empty list shows the empty view; otherwise dataList is replaced.
     * currentPage follows pageNumber even for an empty page. The adapter is only notified, so rows
     * appear only if it displays dataList.
     */
    @Override
    public void showContentDataRefresh(T t, int pageNumber) {
        currentPage = pageNumber;
        List<D> list = getObservableResponseList(t);
        if (list == null)
            throw new NullPointerException("please init adapter list first!");

        if (EmptyUtils.isNotEmpty(list)) {
            dataList.clear();
            dataList.addAll(list);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        } else {//数据为空，展示空布局
            showContentEmptyView();
        }
    }


    /**
     * Appends a page. An empty page changes nothing, so with currentPage 2 and an empty page 3 the
     * next scroll asks for page 3 again; a null list throws as on refresh.
     */
    @Override
    public void showContentDataMore(T t, int pageNumber) {
        List<D> list = getObservableResponseList(t);
        if (list == null)
            throw new NullPointerException("please init adapter list first!");

        if (EmptyUtils.isNotEmpty(list)) {
            currentPage = pageNumber;
            dataList.addAll(list);
            if (baseQuickAdapter != null) {
                baseQuickAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Without a content adapter only dataList is cleared and no empty view is shown.
     */
    @Override
    public void showContentEmptyView() {
        dataList.clear();
        if (baseQuickAdapter != null) {
            baseQuickAdapter.notifyDataSetChanged();
            baseQuickAdapter.setEmptyView(notDataView);
        }
    }

    @Override
    public void onFinishFreshAndLoad() {
        // Stops the header animation and clears isLoadingMore, the only place it is reset, so
        // further scrolling can request the next page.
        springViewContent.onFinishFreshAndLoad();
        isLoadingMore = false;
    }

    protected abstract BaseQuickAdapter getContentAdapter();

    protected abstract BaseQuickAdapter getSlideAdapter();

    protected abstract Observable<T> getContentObservable(Map<String, Object> requestMap);

    /**
     * Must not return null, or both show methods throw NullPointerException; an empty list counts
     * as an empty page.
     */
    protected abstract List<D> getObservableResponseList(T t);

    protected abstract void onItemClickListener(BaseQuickAdapter adapter, View view, int position);

    protected abstract void onSlideItemClickListener(BaseQuickAdapter adapter, View view, int position);

    /**
     * Left empty because further pages are requested from the scroll listener instead.
     */
    @Override
    public void onLoadmore() {

    }
}
