package com.brarato.modules.house

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

    /** Taps the step's next button. */
    fun Fragment.next() {
        requireView().findViewById<View>(R.id.btn_next).performClick()
        LoginFlow.idle()
    }
}
