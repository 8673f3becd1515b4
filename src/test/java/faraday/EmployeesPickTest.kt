package faraday

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.common.UserManager
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.modules.login.LoginFlow
import faraday.activity.FlutterContainerActivity
import faraday.bridge.FlutterRoute
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.brarato.modules.login.LoginFlow.texts

/**
 * Job 62: a Flutter page opens the employee list (loaded with the session's base data), the user
 * picks one, and the page gets its id and name.
 */
@RunWith(RobolectricTestRunner::class)
class EmployeesPickTest {

    @Test
    fun flutterPicksAnEmployeeOfTheCompany() {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        Backend.put("users/0/auto_employee", """{"data":[{"employeeId":7,"userName":"王五","firstName":"王五"},""" +
            """{"employeeId":8,"userName":"李四","firstName":"李四"}]}""")
        UserManager.refreshRequests(false)
        LoginFlow.waitUntil("the employees to load") { UserManager.employees.size == 2 }

        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()
        val reply = DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage", mapOf(
            "name" to "EmployeesActivity", "arguments" to hashMapOf("name" to "选择经办人", "noLimit" to true),
            "options" to emptyMap<String, Any>()))
        val started = shadowOf(home).nextStartedActivityForResult.intent
        val info = app.packageManager.resolveActivity(started, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val list = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, Intent(started)).setup().get()
        assertTrue("选择经办人" in texts(list.window.decorView))
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // the list as a phone's screen shows it
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1600)
        // "不限" first, then the names under their letters
        assertEquals(listOf("不限", "L", "李四", "W", "王五"), texts(rows).filter { it.isNotEmpty() })

        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "王五" in texts(it) }
            .findViewById<View>(R.id.estateTxt).performClick()
        assertTrue(list.isFinishing)
        shadowOf(home).receiveResult(started, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        LoginFlow.waitUntil("the pick to reach Dart") { reply.answered }
        val picked = JSONObject((reply.value as Map<*, *>)["json"] as String)
        assertEquals(7, picked.getInt("id"))
        assertEquals("王五", picked.getString("name"))
    }
}
