package com.brarato.service.view.base;

/**
 * T is the payload type; every show method receives it along with the page number.
 */
public interface RefreshLoadMoreView<T> {

    void showContentDataRefresh(T data, int pageNum);

    void showContentDataMore(T data, int pageNum);

    void onFinishFreshAndLoad();

    void showContentEmptyView();

}
