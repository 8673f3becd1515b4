package com.brarato.service.view.base;

/**
 * T is the payload type; every show method receives it along with a size.
 */
public interface RefreshLoadMoreView<T> {

    void showContentDataRefresh(T data, int size);

    void showContentDataMore(T data, int size);

    void onFinishFreshAndLoad();

    void showContentEmptyView();

}
