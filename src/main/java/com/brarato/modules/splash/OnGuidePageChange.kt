/*
 * A ViewPager2 callback that drives the splash guide's shared background image and screen colors
 * from pager events. While the pager scrolls, onPageScrolled cross-fades guideImg between the
 * current and next drawable and shifts it vertically, keeping the last offset in start to tell the
 * scroll direction. When a page is selected, onPageSelected recolors the page background and
 * status bar, moves the indicator and hides the skip button on the last page. Both arrays are
 * indexed by pager position.
 */
package com.brarato.modules.splash

import android.app.Activity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.brarato.R
import com.brarato.databinding.ActivitySplashLayoutBinding

class OnGuidePageChange(
    val activity: Activity,
    val binding: ActivitySplashLayoutBinding,
) : ViewPager2.OnPageChangeCallback() {
    private val guideImg = binding.guideImg
    private val indicator = binding.indicator
    private val skipBtn = binding.skipBtn

    private var start = 0f
    private val pages = arrayOf(R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3)
    private val colors = arrayOf(R.color.alert, R.color.labelGreen, R.color.dark)

    init {
        guideImg.setImageResource(pages[0])
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        // Example: offset 0.25 gives alpha 1 − 0.5 = 0.5 on the current image, and offset 0.75
        // gives alpha (0.75 − 0.5) × 2 = 0.5 on the next image. The image fades to 0 at the
        // halfway point and then fades back in with the new drawable.
        if (positionOffset < 0.5f) {
            guideImg.alpha = 1 - 2 * positionOffset
            guideImg.setImageResource(pages[position])
        } else {
            guideImg.alpha = (positionOffset - 0.5f) * 2
            guideImg.setImageResource(pages[nextPage(position)])
        }
        // As the offset grows, the image rises up to 50 px (0.4 gives −40) and then snaps to 0
        // past the midpoint. As it shrinks, the image sits 100 × (1 − offset) px down in the
        // second half (0.75 gives 25) and at 0 in the first half.
        if (positionOffset - start > 0) {
            guideImg.translationY = if (positionOffset < 0.5f) -positionOffset * 100f else 0f
        } else {
            guideImg.translationY = if (positionOffset > 0.5f) (100 * (1 - positionOffset)) else 0f
        }
        start = positionOffset
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        binding.guidePage.setBackgroundResource(colors[position])
        activity.window.statusBarColor = ContextCompat.getColor(activity, colors[position])
        indicator.select(position)
        // INVISIBLE keeps the skip button's layout space on the last page.
        skipBtn.visibility = if (position == pages.size - 1) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Clamps to the final index, so pages[...] never reads past the end when the current page is
     * already the last.
     */
    private fun nextPage(position: Int): Int =
        if (position + 1 < pages.size) position + 1 else position
}
