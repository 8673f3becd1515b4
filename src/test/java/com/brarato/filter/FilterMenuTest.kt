package com.brarato.filter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.brarato.base.context.AppProvider
import com.brarato.filter.elements.ListFilterView
import com.brarato.filter.models.ConvertAllowNull
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The list filters above the house, meter and bill lists: a pick goes into the request map the
 * list is loaded with, and the "不限" row clears it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class FilterMenuTest {

    @Suppress("UNCHECKED_CAST")
    private fun meterType() = ListFilterView.createInstance<Pair<Int, String>>(RuntimeEnvironment.getApplication())
        .setOptions(listOf(Pair(2, "电"), Pair(1, "冷水")))
        .setNeedAll(true)
        .setOptionToString { it.second }
        .apply {
            setTitle("仪表")
            setDisplayValue { it.second }
            setValueToServer(ConvertAllowNull { hashMapOf("type" to it?.first) as MutableMap<String, Any?> })
        }
        .build()

    private fun tap(view: ListFilterView<*>, position: Int) {
        val adapter = view.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter as BaseQuickAdapter<*, *>
        adapter.onItemClickListener!!.onItemClick(adapter, null, position)
    }

    @Test
    fun pickedOptionGoesIntoTheRequestAndAllRowClearsIt() {
        val view = meterType()
        val sent = ArrayList<Map<String, Any?>>()
        // the screens' layouts give the menu its arrow icons
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.ddmenuSelectedIcon, "@drawable/arrow_up")
            .addAttribute(R.attr.ddmenuUnselectedIcon, "@drawable/arrow_down")
            .build()
        val menu = DropDownMenu(RuntimeEnvironment.getApplication(), attrs)
        // the menu lays its popups out beside itself in its parent
        FrameLayout(RuntimeEnvironment.getApplication()).addView(menu)
        DropDownMenuHelper.createInstance(menu)
            .addFilterView(view)
            .build()
            .valueChange { sent.add(HashMap(it)) }

        // row 0 is "不限", so row 2 is the second option
        tap(view, 2)
        assertEquals(Pair(1, "冷水"), view.getValue())
        assertEquals("冷水", view.getDisplayValue())
        assertEquals(mapOf("type" to 1), sent.last())

        // picking the same option again sends nothing new
        tap(view, 2)
        assertEquals(1, sent.size)

        tap(view, 0)
        assertNull(view.getValue())
        assertEquals("仪表", view.getDisplayValue())
        assertTrue(sent.last().containsKey("type"))
        assertNull(sent.last()["type"])
    }
}
