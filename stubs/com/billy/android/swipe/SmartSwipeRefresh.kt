// Small replacement for SmartSwipe by billy (not served on Maven Central): only what this app calls.
package com.billy.android.swipe

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.billy.android.swipe.consumer.DrawerConsumer

/**
 * Pull-to-refresh and pull-to-load-more on a view: pulling down past the header calls the data
 * loader's onRefresh, pulling up past the footer its onLoadMore; finished() closes them again.
 */
class SmartSwipeRefresh private constructor(contentView: View, private val horizontal: Boolean) {

    interface SmartSwipeRefreshDataLoader {
        fun onRefresh(ssr: SmartSwipeRefresh)

        fun onLoadMore(ssr: SmartSwipeRefresh)
    }

    /** The view shown above the content while pulling down. */
    interface SmartSwipeRefreshHeader {
        fun getView(): View

        /** progress: pulled distance / distance that starts the refresh. */
        fun onProgress(dragging: Boolean, progress: Float) {}

        fun onDataLoading() {}

        /** Returns how long (ms) the finished state stays shown; 0 closes at once. */
        fun onFinish(success: Boolean): Long = 0

        fun onReset() {}
    }

    /** The view shown below the content while pulling up. */
    interface SmartSwipeRefreshFooter : SmartSwipeRefreshHeader {
        fun setNoMoreData(noMoreData: Boolean) {}
    }

    private val wrapper: SmartSwipeWrapper = SmartSwipe.wrap(contentView)
    val swipeConsumer: DrawerConsumer = wrapper.addConsumer(DrawerConsumer())
    var dataLoader: SmartSwipeRefreshDataLoader? = null
        private set
    private var header: SmartSwipeRefreshHeader? = null
    private var footer: SmartSwipeRefreshFooter? = null
    private var loadingDirection = 0

    init {
        swipeConsumer.enableDirection(SwipeConsumer.DIRECTION_TOP or SwipeConsumer.DIRECTION_BOTTOM)
        swipeConsumer.setDrawerListener(object : DrawerConsumer.DrawerListener {
            override fun onPull(direction: Int, distance: Float, openDistance: Float) {
                val h = if (direction == SwipeConsumer.DIRECTION_TOP) header else footer
                h?.onProgress(true, if (openDistance > 0) distance / openDistance else 0f)
            }

            override fun onOpened(direction: Int) {
                loadingDirection = direction
                if (direction == SwipeConsumer.DIRECTION_TOP) {
                    header?.onDataLoading()
                    dataLoader?.onRefresh(this@SmartSwipeRefresh)
                } else {
                    footer?.onDataLoading()
                    dataLoader?.onLoadMore(this@SmartSwipeRefresh)
                }
            }

            override fun onClosed(direction: Int) {
                val h = if (direction == SwipeConsumer.DIRECTION_TOP) header else footer
                h?.onReset()
            }
        })
    }

    fun setDataLoader(dataLoader: SmartSwipeRefreshDataLoader?): SmartSwipeRefresh {
        this.dataLoader = dataLoader
        return this
    }

    fun setHeader(header: SmartSwipeRefreshHeader?): SmartSwipeRefresh {
        this.header?.let { wrapper.removeView(it.getView()) }
        this.header = header
        val view = header?.getView()
        if (view != null) {
            view.visibility = View.INVISIBLE
            wrapper.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        swipeConsumer.setTopDrawerView(view)
        return this
    }

    fun setFooter(footer: SmartSwipeRefreshFooter?): SmartSwipeRefresh {
        this.footer?.let { wrapper.removeView(it.getView()) }
        this.footer = footer
        val view = footer?.getView()
        if (view != null) {
            view.visibility = View.INVISIBLE
            wrapper.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        swipeConsumer.setBottomDrawerView(view)
        return this
    }

    fun disableRefresh(): SmartSwipeRefresh {
        swipeConsumer.disableDirection(SwipeConsumer.DIRECTION_TOP)
        return this
    }

    fun disableLoadMore(): SmartSwipeRefresh {
        swipeConsumer.disableDirection(SwipeConsumer.DIRECTION_BOTTOM)
        return this
    }

    /** Ends the refresh or load: the header/footer shows the result, then closes. */
    fun finished(success: Boolean) {
        val h = if (loadingDirection == SwipeConsumer.DIRECTION_BOTTOM) footer else header
        loadingDirection = 0
        val delay = h?.onFinish(success) ?: 0
        if (delay > 0) wrapper.postDelayed({ swipeConsumer.close() }, delay) else swipeConsumer.close()
    }

    companion object {
        /** The content moves with the pulled header/footer. */
        @JvmStatic
        fun translateMode(contentView: View, horizontal: Boolean): SmartSwipeRefresh = SmartSwipeRefresh(contentView, horizontal)
    }
}
