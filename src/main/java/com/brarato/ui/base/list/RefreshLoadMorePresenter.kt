/*
 * Runs one list request and routes the outcome to RefreshLoadMoreView. On success it calls
 * onFinishFreshAndLoad, then showContentDataMore or showContentDataRefresh, depending on
 * isLoadMore. A failed load-more only ends loading and keeps the current rows, while a failed or
 * missing first-page request also shows the empty view.
 */
package com.brarato.ui.base.list

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.mvp.BasePresenter
import com.brarato.net.callback.enqueue
import io.reactivex.Observable

/**
 * 带刷新加载的Presenter 子类
 */
class RefreshLoadMorePresenter<T>(provider: LifecycleProvider<*>, private val mView: RefreshLoadMoreView<T>) : BasePresenter<RefreshLoadMoreView<T>>(provider) {

    /**
     * 处理数据的获取，逻辑的处理
     *
     * @param isLoadMore 是否是加载更多
     */
    fun getContent(observable: Observable<T>?, map: Map<String, Any>, isLoadMore: Boolean = false) {
        // Read when the call is made, because the shared map can be changed again before the
        // response arrives; defaults to 1.
        val pageNumb = (map["pageNum"] as? Int) ?: 1
        if (observable == null) {
            mView.showContentEmptyView()
            mView.onFinishFreshAndLoad()
            return
        }


        observable.enqueue(provider, false,
                { result -> getContentSuccess(result, pageNumb, isLoadMore) },
                { getContentFailed(isLoadMore) })
    }

    /**
     * 失败
     */
    private fun getContentFailed(isLoadMore: Boolean) {
        mView.onFinishFreshAndLoad()
        if (!isLoadMore) {
            mView.showContentEmptyView()
        }
    }

    /**
     * 成功
     */
    private fun getContentSuccess(t: T, pageNumb: Int, isLoadMore: Boolean) {
        mView.onFinishFreshAndLoad()
        if (isLoadMore) {
            mView.showContentDataMore(t, pageNumb)
        } else {
            mView.showContentDataRefresh(t, pageNumb)
        }
    }
}
