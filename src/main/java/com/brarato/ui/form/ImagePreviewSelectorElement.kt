/*
 * A form row that shows a media list as a pager a third of the screen tall and opens
 * ImagePreviewActivity when clicked. convert shows the title while the list is empty and the
 * "n/size" counter otherwise, then init attaches the adapter, restores currentIndex and starts a
 * loop on a main-looper handler that advances the page every 3000 ms. pickImage stops that loop
 * before launching. A RESULT_OK reply stores the returned list through setValue, and any other
 * reply restarts the loop. currentIndex and autoScroll are shared by the page callback, the loop
 * and pickImage, and onDestroy removes the pending loop.
 */
package com.brarato.ui.form

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.ext.screenHeight
import com.brarato.ext.fillArgs
import com.brarato.ext.onPageChange
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.image.ImagePreviewActivity
import faraday.utils.FaradayMedia
import java.util.ArrayList

class ImagePreviewSelectorElement(tag: String) :
    Element<List<FaradayMedia>>(tag) {
    private var currentIndex: Int = 0

    // 轮播图适配器
    private val bannerAdapter: BannerAdapter = BannerAdapter(emptyList())

    // 轮播处理
    private val myHandler: Handler =
        Handler(Looper.getMainLooper())
    /**
     * An empty placeholder that keeps removeCallbacks valid before the first bind with a value;
     * init replaces it.
     */
    private var autoScroll = Runnable {}

    /**
     * Sent to ImagePreviewActivity as the "maxImageSize" argument.
     */
    private val maxImageSize = 25

    init {
        setLayoutId(R.layout.element_image_preview_selector)
        onClick {
            pickImage()
        }
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val container = helper.getView<RelativeLayout>(R.id.element_container)
        val title = helper.getView<TextView>(R.id.title)
        val viewPager = helper.getView<ViewPager2>(R.id.viewPager)
        val pageIndicator = helper.getView<TextView>(R.id.pageIndicator)

        container.layoutParams = container.layoutParams.apply {
            height = screenHeight() / 3
        }
        title.text = this.title

        title.setVisible(value.isNullOrEmpty())
        pageIndicator.setVisible(value.isNullOrEmpty().not())

        init(viewPager, pageIndicator)
    }

    private fun init(pager: ViewPager2, pageIndicator: TextView) {
        pager.adapter = bannerAdapter
        value?.let {
            // Sets the counter from the kept index before the data is loaded, so a rebind resumes
            // on the same page.
            setPageIndex(pageIndicator, currentIndex) // 初始化当前页码
            bannerAdapter.setData(it)
            pager.setCurrentItem(currentIndex, false)

            pager.onPageChange { index ->
                currentIndex = index
                setPageIndex(pageIndicator, index)
            }

            // Cancels the previous loop before a new one replaces it, so repeated binds do not
            // stack loops that each advance the page.
            myHandler.removeCallbacks(autoScroll)
            autoScroll = Runnable {
                // currentIndex grows without bound; the counter wraps it with modulo, so with 3
                // images index 4 shows "2/3".
                pager.setCurrentItem(++currentIndex, true)
                myHandler.postDelayed(autoScroll, 3000)
            }
            myHandler.postDelayed(autoScroll, 3000)
        }
    }

    // 分页指示器切换
    private fun setPageIndex(indicator: TextView, index: Int) {
        value?.let {
            // For index 0 of 3 items, this gives "1/3".
            if (it.isNotEmpty()) indicator.text = "${(index) % it.size + 1}/${it.size}"
        }
    }

    private fun pickImage() {
        myHandler.removeCallbacks(autoScroll)
        // Requires the element's context to be a FragmentActivity.
        val activity = context as FragmentActivity
        activity.push(
            Intent(activity, ImagePreviewActivity::class.java).fillArgs(
                "title" to title,
                "maxImageSize" to maxImageSize,
                "images" to ArrayList(value.orEmpty())
            )
        ) { code, data ->
            if (code == Activity.RESULT_OK && data != null) {
                // If the reply has no "images" list, the getter returns null, and a null value
                // shows the title again on the next bind.
                setValue(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        data.getParcelableArrayListExtra(
                            "images",
                            FaradayMedia::class.java
                        )
                    else
                        @Suppress("DEPRECATION")
                        data.getParcelableArrayListExtra<FaradayMedia>("images")
                )
            } else {
                // A cancelled or empty reply resumes auto-scrolling, which pickImage stopped
                // before the launch.
                myHandler.postDelayed(autoScroll, 3000)
            }
        }

    }

    override fun onDestroy() {
        myHandler.removeCallbacks(autoScroll)
        super.onDestroy()
    }
}
