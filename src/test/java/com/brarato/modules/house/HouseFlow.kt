package com.brarato.modules.house

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.backend.Backend
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.house.ui.fragment.BaseCreateHouseFragment
import com.brarato.modules.login.LoginFlow

/** Drives the steps of the house and building creation screens. */
object HouseFlow {

    /** The creation step on top (the house and building screens push one fragment per step). */
    fun FragmentActivity.step(): Fragment = supportFragmentManager.fragments.last()

    /** The form of a creation step. */
    fun Fragment.form(): Form = BaseCreateHouseFragment::class.java.getDeclaredMethod("getForm")
        .apply { isAccessible = true }.invoke(this) as Form

    /** Sets an element of the step's form, as its picker or input would. */
    @Suppress("UNCHECKED_CAST")
    fun Fragment.set(tag: String, value: Any?) {
        (form().getElementByTag(tag) as Element<Any?>).value = value
    }

    /** Taps the row of the step's form holding the element tagged tag, as a finger does. */
    fun Fragment.tapRow(tag: String) = tapRow(requireView().findViewById(R.id.recyclerView), form(), tag)

    /** Taps the row of list holding form's element tagged tag, as a finger does. */
    fun tapRow(list: RecyclerView, form: Form, tag: String) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val position = form.elementPosition(form.getElementByTag(tag))
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        LoginFlow.idle()
    }

    /**
     * Picks the estate as a user does: taps the 小区 row, types query into the search dialog and
     * taps the estate the search answers ([estate], the server's JSON of it).
     */
    fun Fragment.pickEstate(query: String, estate: String) {
        Backend.put("users/auto_estatelist", """{"data":[$estate]}""")
        tapRow("estate")
        val dialog = LoginFlow.latestDialog() as MaterialDialog
        dialog.customView!!.findViewById<SearchView>(R.id.searchView).setQuery(query, false)
        val list = dialog.customView!!.findViewById<ListView>(R.id.listView)
        LoginFlow.waitUntil("the estates found") { list.adapter.count > 0 }
        list.performItemClick(null, 0, 0)
        LoginFlow.idle()
    }

    /** Taps the step's next button. */
    fun Fragment.next() {
        requireView().findViewById<View>(R.id.btn_next).performClick()
        LoginFlow.idle()
    }
}
