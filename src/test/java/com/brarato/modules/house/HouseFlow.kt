package com.brarato.modules.house

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.brarato.App
import com.brarato.R
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.modules.house.ui.fragment.BaseCreateHouseFragment
import faraday.DartSide
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Opens native house screens the way the Flutter side does: a route through g_faraday's navigator. */
object HouseFlow {

    fun <T : Activity> openRoute(route: String, arguments: Map<String, Any?>?): T {
        val app = RuntimeEnvironment.getApplication() as App
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage",
            mapOf("name" to route, "arguments" to arguments, "options" to emptyMap<String, Any>()))
        val intent = shadowOf(host).nextStartedActivity
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(info.name) as Class<T>, intent).setup().get()
    }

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
        shadowOf(Looper.getMainLooper()).idle()
    }
}
