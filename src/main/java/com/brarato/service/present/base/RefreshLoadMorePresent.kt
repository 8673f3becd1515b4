/*
 * Generic list presenter: it runs a page request and reports the requested page number back to the
 * view, using it for refresh or load-more.
 */
package com.brarato.service.present.base

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.view.base.RefreshLoadMoreView

import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * desc:    列表获取内容的基类Presenter
 */
class RefreshLoadMorePresent<T>(private val mContext: Context, override val provider: LifecycleProvider<*>, private val mView: RefreshLoadMoreView<T>) : BasePresenter<RefreshLoadMoreView<T>>(provider) {

    /**
     * 获取内容
     *
     * @param observable
     * @param map
     * @param isLoadMore
     */
    fun getContent(observable: Observable<T>?, map: Map<String, Any>, isLoadMore: Boolean) {
        if (observable == null) return
        // The map must hold an Int under "pageNum". The cast runs before subscribing, so a missing
        // or non-Int value throws and no request is made.
        val pageNumb = map["pageNum"] as Int
        // pageNumb is captured at request time, so the view receives the page that was asked for,
        // e.g. 3, not one derived from the response.
        observable.excute(provider,CommonSubscribe.newInstanceWithOutProgress<T>(
            Consumer { t -> getContentSuccess(t, pageNumb, isLoadMore) },
            Consumer { getContentFailed(isLoadMore) }))
    }

    /***
     * 加载或者显示数据失败的情况
     *
     * @param isLoadMore
     */
    private fun getContentFailed(isLoadMore: Boolean) {
        mView.onFinishFreshAndLoad()
        // A failed load-more keeps the existing list, while a failed refresh replaces it with the
        // empty view.
        if (!isLoadMore) mView.showContentEmptyView()
    }

    /***
     * 加载更多或者刷新数据成功的情况
     *      * 如果加载更多或者刷新成功
     *      * 就将请求的pageNumb传回去
     *      * 界面就通过传回去的pageNumb去刷新Adapter()
     *
     * @param t
     * @param isLoadMore
     * @param pageNumb
     */
    private fun getContentSuccess(t: T, pageNumb: Int, isLoadMore: Boolean) {
        mView.onFinishFreshAndLoad()
        // isLoadMore picks between appending and replacing content, and both calls carry the same
        // pageNumb.
        if (isLoadMore) mView.showContentDataMore(t, pageNumb)
        else mView.showContentDataRefresh(t, pageNumb)
    }
}
