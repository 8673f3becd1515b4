package faraday

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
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
 * A Flutter page opens the employee list (loaded with the session's base data), the user
 * picks one from the list or by search, and the page gets its id and name.
 */
@RunWith(RobolectricTestRunner::class)
class EmployeesPickTest {

    /**
     * The Flutter container that starts the picker for a result; it receives the picker's result
     * in assertPicked.
     */
    private lateinit var home: Activity
    /**
     * The intent the container started; it goes back with the result so the result matches the
     * pending request.
     */
    private lateinit var started: Intent
    /**
     * The Dart call stays unanswered while the list is open, and is answered only once the result
     * reaches the container.
     */
    private lateinit var reply: DartSide.Reply

    /** The company's staff ([count] of them) loaded with the session's base data. */
    private fun signIn(staff: String, count: Int) {
        LoginFlow.backend()
        LoginFlow.agreedEarlier()
        // The staff JSON is served before the refresh so that it arrives with the session's base
        // data.
        Backend.put("users/0/auto_employee", """{"data":$staff}""")
        UserManager.refreshRequests(false)
        // The refresh is not awaited, so the test polls until the loaded employee count equals the
        // count it expects.
        LoginFlow.waitUntil("the employees to load") { UserManager.employees.size == count }
    }

    /** A Flutter page opens the employee list, as the bridge starts it. */
    private fun openList(): Activity {
        val app = RuntimeEnvironment.getApplication()
        home = Robolectric.buildActivity(FlutterContainerActivity::class.java,
            app.newContainer(FlutterRoute.MainTabPage.routeName, null)).setup().get()
        // invoke idles the main looper, but the reply stays open until the picked result comes
        // back.
        reply = DartSide(Faraday.engine).invoke(Faraday.NAVIGATOR_CHANNEL, "pushNativePage", mapOf(
            "name" to "EmployeesActivity", "arguments" to hashMapOf("name" to "选择经办人", "noLimit" to true),
            "options" to emptyMap<String, Any>()))
        started = shadowOf(home).nextStartedActivityForResult.intent
        // The started intent is resolved through the package manager, so the test builds whatever
        // activity the manifest maps it to.
        val info = app.packageManager.resolveActivity(started, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val list = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, Intent(started)).setup().get()
        // The title passed in the call's arguments must appear on the list screen.
        assertTrue("选择经办人" in texts(list.window.decorView))
        return list
    }

    /** Lays the rows out as a phone's screen shows them. */
    private fun RecyclerView.laidOut() = apply {
        // Without a fixed measure and layout the RecyclerView binds no rows and childCount stays
        // 0.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1600)
    }

    /** The pick made in [list] reaches the Flutter page as its id and name. */
    private fun assertPicked(list: Activity, id: Int, name: String) {
        assertTrue(list.isFinishing)
        // Passes the list's result code and intent to the container, as the system would when the
        // list closes.
        shadowOf(home).receiveResult(started, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        LoginFlow.waitUntil("the pick to reach Dart") { reply.answered }
        val picked = JSONObject((reply.value as Map<*, *>)["json"] as String)
        assertEquals(id, picked.getInt("id"))
        assertEquals(name, picked.getString("name"))
    }

    /**
     * The two names sort under different letters, which gives the expected order "不限", L, 李四, W,
     * 王五.
     */
    private val staff = """[{"employeeId":7,"userName":"王五","firstName":"王五"},""" +
        """{"employeeId":8,"userName":"李四","firstName":"李四"}]"""

    @Test
    fun flutterPicksAnEmployeeOfTheCompany() {
        signIn(staff, 2)
        val list = openList()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        // "不限" first, then the names under their letters
        assertEquals(listOf("不限", "L", "李四", "W", "王五"), texts(rows).filter { it.isNotEmpty() })

        (0 until rows.childCount).map { rows.getChildAt(it) }.first { "王五" in texts(it) }
            .findViewById<View>(R.id.estateTxt).performClick()
        // employeeId 7 belongs to 王五 in the staff JSON, so a click on that row's estateTxt must
        // give id 7 and that name.
        assertPicked(list, 7, "王五")
    }

    @Test
    fun anEmployeeIsFoundBySearch() {
        signIn(staff, 2)
        val list = openList()

        shadowOf(list).clickMenuItem(R.id.search)
        // The search menu item opens a popup window, and its content view holds both the search
        // field and the result list.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        pop.findViewById<EditText>(R.id.editText).setText("李")
        val found = pop.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        assertEquals(listOf("李四"), texts(found))

        // The search for "李" leaves one row, which is clicked to pick employeeId 8.
        found.getChildAt(0).performClick()
        assertPicked(list, 8, "李四")
    }

    @Test
    fun aCompanyWithoutStaffSeesTheEmptyList() {
        signIn("[]", 0)
        val list = openList()

        // With no staff the empty placeholder shows, yet the "不限" row is still listed.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.include_empty).visibility)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView).laidOut()
        assertEquals(listOf("不限"), texts(rows).filter { it.isNotEmpty() })
    }
}
