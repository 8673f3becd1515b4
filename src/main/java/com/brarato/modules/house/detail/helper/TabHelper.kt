/*
 * Keeps a TabLayout of section labels in step with a vertically scrolling RecyclerView, in both
 * directions. Tapping a tab smooth-scrolls the list so that section's item lands at the top.
 * Manual scrolling instead shows or hides the tab bar by animating its height, and moves the
 * indicator to the section now on screen. isScrolling keeps the two apart: scroll handling is
 * muted during a tab-driven scroll until the list goes idle.
 */
package com.brarato.modules.house.detail.helper

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.brarato.base.utils.ext.dp
import com.brarato.ext.animValue
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum

class TabHelper(recyclerView: RecyclerView, private val tabLayout: TabLayout) : RecyclerView.OnScrollListener(), TabLayout.OnTabSelectedListener {

    private val context: Context = recyclerView.context
    private val manager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

    private var isVisible = false // 标签可见标志

    private var isScrolling = false // 是否是非手势滑动

    private var isFirstInit = true

    private var labels = arrayListOf<TabLabel>()

    private var scrollState: Int = 0

    init {
        tabLayout.addOnTabSelectedListener(this)
        recyclerView.addOnScrollListener(this)
    }

    /**
     * 添加标签
     *
     * @param priceIndex 租金 .index
     * @param roomIndex 房间 .index
     * @param houseIndex 房屋 .index
     */
    fun addLabel(bizType: Int, priceIndex: Int, roomIndex: Int, houseIndex: Int) {
        // Only the first call builds tabs, so later calls cannot add duplicate tabs.
        if (labels.size != 0) return

        // Each stored position is one below the given index; for example, a priceIndex of 3
        // becomes 2.
        val priceLabel = TabLabel("租金", priceIndex - 1)
        val roomLabel = TabLabel("房间", roomIndex - 1)
        val houseLabel = TabLabel("房屋", houseIndex - 1)
        // A bizType that matches no case adds no labels, which leaves the helper inert because
        // onScrolled returns on an empty list.
        when(bizType) {
            HouseBizTypeEnum.ROOM.typeId -> {
                labels.add(priceLabel)
                labels.add(roomLabel)
                labels.add(houseLabel)
            }
            HouseBizTypeEnum.HOUSE.typeId -> {
                labels.add(priceLabel)
                labels.add(houseLabel)
            }
            HouseBizTypeEnum.BUILDING.typeId -> {
                labels.add(priceLabel)
                labels.add(roomLabel)
            }
        }

        labels.forEach {
            tabLayout.addTab(tabLayout.newTab().setText(it.name))
        }
    }

    private fun setTabVisible(visible: Boolean) {
        // Skipping a repeated state keeps every scroll event from restarting the height animation.
        if (isVisible == visible) return
        isVisible = visible
        if (visible) {
            animValue(0, 44.dp) {
                tabLayout.layoutParams.height = it
                tabLayout.requestLayout()
            }
        } else {
            animValue(44.dp, 0) {
                tabLayout.layoutParams.height = it
                tabLayout.requestLayout()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // The first selection, which fires when the first tab is added, is swallowed so that
        // building the tabs does not scroll the list.
        if (isFirstInit) {
            isFirstInit = false
        } else {
            // Tabs were added in the same order as labels, so the tab index indexes labels
            // directly.
            scrollTo(labels[tabLayout.selectedTabPosition].position)
        }
    }

    @Synchronized
    private fun scrollTo(position: Int) {
        isScrolling = true
        val smoothScroller = TopScroller(context)
        smoothScroller.targetPosition = position
        manager.startSmoothScroll(smoothScroller)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (isScrolling) return
        if (labels.isEmpty()) return

        val firstVisibleItemPosition = manager.findFirstVisibleItemPosition()

        // For example, with a price position of 2, scrolling forward shows the bar once item 1 or
        // a later item is first on screen. Scrolling back hides it once item 3 or an earlier item
        // is first.
        if (dy > 0) {  // 向上滑动
            if (firstVisibleItemPosition >= labels[0].position - 1) setTabVisible(true)
        }
        if (dy < 0)  // 向下滑动
            if (firstVisibleItemPosition <= labels[0].position + 1) setTabVisible(false)

        setSelect(firstVisibleItemPosition)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) isScrolling = false
    }

    private fun setSelect(firstVisible: Int) {
        labels.indices.forEach {
            // This matches when the first visible item sits just above a section; for example,
            // item 1 matches position 2.
            if (firstVisible == labels[it].position - 1) tabLayout.setScrollPosition(it, 0f, true)
        }
    }

    data class TabLabel(val name: String, val position: Int)
}
