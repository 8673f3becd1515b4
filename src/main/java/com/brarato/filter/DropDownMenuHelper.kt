/*
 * Connects a list of FilterView panels to a DropDownMenu and merges their server values into one
 * map. Views are added with addFilterView. build then passes the tab texts, the views themselves
 * and the sort flags to the menu, gives each view this helper and subscribes to each view's
 * changes. A change merges that view's server map into menuValue, pushes the map to valueChange
 * subscribers and updates the tab text. Opening a popup calls onOpen on the view at that index.
 */
package com.brarato.filter

import android.view.View
import com.brarato.filter.elements.FilterView
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class DropDownMenuHelper private constructor(private val dropDownMenu: DropDownMenu) {
    /**
     * Shared by all filter views. putAll overwrites a key a view sends again but never removes
     * keys, and every emission passes this same map instance.
     */
    private val menuValue = HashMap<String, Any?>()
    private var valueChangeSubject: PublishSubject<Map<String, Any?>> = PublishSubject.create()
    private val filterViews = arrayListOf<FilterView<*>>()

    companion object {
        fun createInstance(dropDownMenu: DropDownMenu): DropDownMenuHelper {
            return DropDownMenuHelper(dropDownMenu)
        }
    }

    fun addFilterView(filterView: FilterView<*>): DropDownMenuHelper {
        filterViews.add(filterView)
        return this
    }

    fun build(): DropDownMenuHelper {
        val tabTexts = ArrayList<String>()
        val popViews = ArrayList<View>()
        val tabClicks = ArrayList<Boolean>()
        val sortTabs = ArrayList<Boolean>()
        for (i in 0 until filterViews.size) {
            val filterView = filterViews[i]
            tabTexts.add(if (filterView.getValue() == null) filterView.getTitle() else filterView.getDisplayValue())
            popViews.add(filterView)
            tabClicks.add(filterView.getValue() == null)
            sortTabs.add(filterView.getSort())
            filterView.helper = this
            if (filterView.getValue() != null) {
                menuValue.putAll(filterView.getServerValue())
            }
            filterView.valueChange { v ->
                menuValue.putAll(v.getServerValue())
                valueChangeSubject.onNext(menuValue)
                dropDownMenu.setTabText(v.getDisplayValue(), v.getValue() == null)
            }
        }
        dropDownMenu.setDropDownMenu(tabTexts, popViews, sortTabs)
        dropDownMenu.setOnPopupMenuShow {
            filterViews[it].onOpen()
        }
        return this
    }

    fun hide(isValueNull: Boolean) {
        if (dropDownMenu.isShowing) {
            dropDownMenu.closeMenu(isValueNull)
        }
    }

    fun valueChange(c: Consumer<in Map<String, Any?>>): DropDownMenuHelper {
        valueChangeSubject.subscribe(c, Consumer { })
        return this
    }
}
