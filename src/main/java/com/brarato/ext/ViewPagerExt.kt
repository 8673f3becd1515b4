/*
 * Builds a MagicIndicator tab strip from a list of titles and binds it to a ViewPager. The adapter
 * makes a badge-capable title view for each title and one line indicator in the theme colour.
 * Clicking a title moves the pager and clears that title's badge, while ViewPagerHelper.bind
 * carries the pager's scrolling back to the strip. If titleViews is given, each title view the
 * adapter creates is added to it, so the caller can reach them later.
 */
package com.brarato.ext

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

/**
 * ViewPager 绑定 MagicIndicator
 */
fun ViewPager.bindMagicIndicator(
    context: Context,
    magicIndicator: MagicIndicator,
    titleData: ArrayList<String>,
    titleViews: ArrayList<ColorTransitionPagerTitleView>? = null,
) {
    val commonNavigator = CommonNavigator(context)

    commonNavigator.adjustMode = true
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
        // The title count is read from titleData at call time, so changes to the list appear once
        // the navigator refreshes.
        override fun getCount() = titleData.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val badgePagerTitleView = BadgePagerTitleView(context)
            val simplePagerTitleView = ColorTransitionPagerTitleView(context)
            simplePagerTitleView.text = titleData[index]
            simplePagerTitleView.textSize = 16f
            simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.fontDark)
            // The selected colour is read from ThemeCache when each title is built, so a later
            // theme change only shows on titles built after it.
            simplePagerTitleView.selectedColor = ThemeCache.primary
            simplePagerTitleView.setOnClickListener {
                currentItem = index
                badgePagerTitleView.setBadgeView(null)
            }

            // Title views are added to the caller's list in the order the adapter builds them.
            titleViews?.let { it.add(simplePagerTitleView) }

            badgePagerTitleView.innerPagerTitleView = simplePagerTitleView
            // With auto cancel off, a badge stays when its page is reached by swiping; only the
            // click handler above removes it.
            badgePagerTitleView.isAutoCancelBadge = false
            return badgePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = 1
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(1.6f)
            indicator.setColors(ThemeCache.primary)
            return indicator
        }
    }
    magicIndicator.navigator = commonNavigator
    magicIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    // The indicator is bound after the navigator is set, so pager scrolling drives the strip built
    // above.
    ViewPagerHelper.bind(magicIndicator, this)
}
