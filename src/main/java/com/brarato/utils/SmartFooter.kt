/*
 * Footer for SmartSwipeRefresh's pull-up loading that shows the load state as text on a
 * RefreshView and animates it while loading. While the noMoreData flag set by setNoMoreData is on,
 * progress, loading and finish updates leave the "没有更多了" text in place.
 */
package com.brarato.utils

import android.content.Context
import android.view.View
import com.billy.android.swipe.SmartSwipeRefresh

/**
 * 上拉加载底部: a RefreshView telling the load state.
 */
class SmartFooter(context: Context) : SmartSwipeRefresh.SmartSwipeRefreshFooter {

    private val view = RefreshView(context)

    private var noMoreData = false

    override fun getView(): View = view

    override fun onProgress(dragging: Boolean, progress: Float) {
        // At progress 1f or more the text asks to release; below that it asks to keep pulling.
        if (dragging && !noMoreData) view.setText(if (progress >= 1f) "释放加载" else "上拉加载")
    }

    override fun onDataLoading() {
        // With no more data, a load call neither changes the text nor starts the animation.
        if (noMoreData) return
        view.setText("正在加载")
        view.startAnim()
    }

    override fun onFinish(success: Boolean): Long {
        view.stopAnim()
        if (!noMoreData) view.setText(if (success) "加载完成" else "加载失败")
        return 500
    }

    override fun onReset() {
        view.stopAnim()
        view.setText(if (noMoreData) "没有更多了" else "上拉加载")
    }

    override fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
        view.setText(if (noMoreData) "没有更多了" else "上拉加载")
    }
}
