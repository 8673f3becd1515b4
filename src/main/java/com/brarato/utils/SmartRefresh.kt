/*
 * Attaches a SmartSwipeRefresh in translate mode to a view, with SmartHeader and SmartFooter as
 * its indicators. The library's refresh and load-more events are routed to the given lambdas.
 */
package com.brarato.utils

import android.view.View
import com.billy.android.swipe.SmartSwipeRefresh

/**
 * 上拉下拉刷新
 */
fun View.pull(
        onRefresh: (SmartSwipeRefresh) -> Unit,
        loadMore: (SmartSwipeRefresh) -> Unit
): SmartSwipeRefresh {
    // Both callbacks receive the SmartSwipeRefresh instance, so the caller can act on the same
    // object this function returns.
    return SmartSwipeRefresh.translateMode(this, false)
        .setDataLoader(object : SmartSwipeRefresh.SmartSwipeRefreshDataLoader {
            override fun onRefresh(ssr: SmartSwipeRefresh) {
                onRefresh.invoke(ssr)
            }

            override fun onLoadMore(ssr: SmartSwipeRefresh) {
                loadMore.invoke(ssr)
            }
        })
        .setHeader(SmartHeader(context))
        .setFooter(SmartFooter(context))
}

/**
 * 下拉刷新
 */
fun View.pull(onRefresh: () -> Unit): SmartSwipeRefresh {
    return SmartSwipeRefresh.translateMode(this, false)
        .setDataLoader(object : SmartSwipeRefresh.SmartSwipeRefreshDataLoader {
            override fun onRefresh(ssr: SmartSwipeRefresh) {
                onRefresh.invoke()
            }

            override fun onLoadMore(ssr: SmartSwipeRefresh) {
                //no body
            }
        })
        .setHeader(SmartHeader(context))
        .setFooter(SmartFooter(context))
        .disableLoadMore()
}
