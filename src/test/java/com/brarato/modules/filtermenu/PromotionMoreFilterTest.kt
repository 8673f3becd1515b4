package com.brarato.modules.filtermenu

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.filtermenu.data.bean.PriceRange
import com.brarato.modules.filtermenu.ui.view.filterview.FilterPromotionMoreView
import com.brarato.modules.filtermenu.ui.view.filterview.MoreViewPromotionType
import com.brarato.ui.widget.BottomButton
import io.reactivex.functions.Consumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The "more" filter panel of the vacant-room and promotion lists: confirming
 * turns the chosen rows into the request values and marks the tab as filtered; reset then
 * confirm clears them.
 */
@RunWith(RobolectricTestRunner::class)
class PromotionMoreFilterTest {

    @Suppress("UNCHECKED_CAST")
    private fun FilterPromotionMoreView.choose(tag: String, value: Any?) {
        (elements.first { it.tag == tag } as Element<Any?>).value = value
    }

    @Test
    fun confirmedChoicesBecomeRequestValuesAndResetClearsThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val more = FilterPromotionMoreView.createInstance(activity, MoreViewPromotionType.VACANT_ROOM)
        val sent = ArrayList<Map<String, Any?>>()
        more.valueChange(Consumer { sent.add(it.getServerValue()) })
        // vacant rooms have no departure row
        assertTrue(more.elements.none { it.tag == "departure" })
        // the open panel draws every row (the price row's seek bar, each choice row)
        more.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST))
        more.layout(0, 0, more.measuredWidth, more.measuredHeight)
        assertEquals(more.elements.size, more.findViewById<RecyclerView>(R.id.recyclerView).childCount)
        val buttons = more.findViewById<BottomButton>(R.id.bottom_button)

        more.choose("vara", 3 to "大于30天")
        more.choose("bedRooms", listOf(2 to "2居", 3 to "3居"))
        more.choose("range", PriceRange(1000, 3000))
        buttons.mainButton!!.performClick()

        assertEquals(1, sent.size)
        // more than 30 vacant days has no upper bound
        assertEquals(31, sent[0]["kongzhiStart"])
        assertTrue(sent[0].containsKey("kongzhiEnd") && sent[0]["kongzhiEnd"] == null)
        assertEquals("2, 3", sent[0]["bedRooms"])
        assertEquals(1000, sent[0]["priceStart"])
        assertEquals(3000, sent[0]["priceEnd"])
        assertEquals("已筛选", more.getDisplayValue())

        buttons.lessButton!!.performClick()
        buttons.mainButton!!.performClick()
        assertEquals(2, sent.size)
        assertNull(sent[1]["kongzhiStart"])
        assertNull(sent[1]["bedRooms"])
        // the full money range is sent as no bounds at all
        assertNull(sent[1]["priceStart"])
        assertNull(sent[1]["priceEnd"])
        assertEquals("筛选", more.getDisplayValue())
    }

    @Test
    fun departureOptionTappedAgainAfterResetIsSent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val more = FilterPromotionMoreView.createInstance(activity, MoreViewPromotionType.PROMOTION_HOUSE)
        val sent = ArrayList<Map<String, Any?>>()
        more.valueChange(Consumer { sent.add(it.getServerValue()) })
        more.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        more.layout(0, 0, more.measuredWidth, more.measuredHeight)
        val buttons = more.findViewById<BottomButton>(R.id.bottom_button)
        val withinAWeek = more.findViewById<View>(R.id.tv_one)

        withinAWeek.performClick()
        buttons.lessButton!!.performClick()
        // after the reset the same option is chosen afresh, not cleared
        withinAWeek.performClick()
        buttons.mainButton!!.performClick()

        assertEquals(1, sent[0]["departureType"])
    }
}
