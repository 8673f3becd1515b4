package com.brarato.ui.base.list;

/**
 * Callbacks for a list fed by refresh and by load-more, each with the page number it loaded.
 */
public interface RefreshLoadMoreView<T> {
    void showContentDataRefresh(T data, int pageNum);

    void showContentDataMore(T data, int pageNum);

    void showContentEmptyView();

    void onFinishFreshAndLoad();
}
