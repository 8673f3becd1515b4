package com.brarato.ui.base.list;

/**
 * Callbacks for a list fed by refresh and by load-more, each with a total.
 */
public interface RefreshLoadMoreView<T> {
    void showContentDataRefresh(T data, int total);

    void showContentDataMore(T data, int total);

    void showContentEmptyView();

    void onFinishFreshAndLoad();
}
