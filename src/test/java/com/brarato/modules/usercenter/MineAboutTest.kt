/*
 * Exercises the about page's update check, APK download and rating rows against responses scripted
 * with Backend.put. startApp restarts Backend and marks the app as already entered. It sets a
 * device ID, runs App.initLater and maps the public folders onto external storage so the download
 * has a Downloads directory. Each test opens the page by its Flutter route and taps rows with
 * clickRow. clickRow sends real touch events because the list hears taps through its touch
 * listener, not through performClick. Waits use LoginFlow's helpers with blocks that yield a
 * value, or a condition, to wait for.
 */
package com.brarato.modules.usercenter

import android.app.Activity
import android.content.Intent
import android.os.Environment as AndroidEnvironment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.App
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.modules.login.LoginFlow
import com.brarato.net.Environment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import com.brarato.modules.login.LoginFlow.openRoute
import com.brarato.modules.login.LoginFlow.texts
import com.brarato.modules.login.LoginFlow.idle
import com.brarato.modules.login.LoginFlow.waitFor

/**
 * The about page, opened from Flutter by route: check for an update, download it and hand
 * it to the installer; rate the app.
 */
@RunWith(RobolectricTestRunner::class)
class MineAboutTest {

    private lateinit var app: App

    @Before
    fun startApp() {
        Backend.reset()
        Environment.host = Backend.start()
        Configs.isFirstEnter = false
        app = RuntimeEnvironment.getApplication() as App
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // initLater runs after the device ID is written, so anything it reads from the settings
        // finds a value.
        app.initLater()
        // as on a phone, the public folders (Downloads) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(AndroidEnvironment.getExternalStorageDirectory().toPath())
    }

    @Test
    fun newVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        // The download URL lies on the same Backend, so the APK fetch is recorded and can be
        // checked as a GET of files/brarato-12.0.0.apk below.
        Backend.put("commons/version", """{"hasNewVersion":true,"forceUpgrade":false,"changeLog":"-修复账单问题",""" +
                """"version":"12.0.0","downloadURL":"${Backend.start()}files/brarato-12.0.0.apk"}""")
        val about = openRoute<Activity>("MineAboutActivity")
        clickRow(about, "版本升级")
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue("版本更新 12.0.0" in texts(dialog.window!!.decorView))
        // The latest GET is the version check, which shows that the row tap triggered it.
        assertEquals("commons/version", Backend.requests().last { it.method == "GET" }.path)

        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        // The installer intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        val install = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertTrue(Backend.lastRequest("GET", "files/brarato-12.0.0.apk") != null)
        val downloads = AndroidEnvironment.getExternalStoragePublicDirectory(AndroidEnvironment.DIRECTORY_DOWNLOADS)
        // Only the suffix is checked, because the saved name carries a prefix before the APK's own
        // name.
        assertTrue(downloads.listFiles()!!.any { it.name.endsWith("_brarato-12.0.0.apk") })
    }

    @Test
    fun aDownloadThatDropsMidwayLetsTheUserTryAgain() {
        // a server that promises 1000 bytes, sends 500 and hangs up
        val server = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))
        kotlin.concurrent.thread(isDaemon = true) {
            server.accept().use { s ->
                val request = s.getInputStream().bufferedReader()
                // The request headers are read up to the blank line before replying, so the client
                // has finished sending.
                while (!request.readLine().isNullOrEmpty()) Unit
                // The header claims 1000 bytes, but only 500 zero bytes follow before the socket
                // closes, so the client sees a body cut short.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".toByteArray() + ByteArray(500))
            }
            server.close()
        }
        Backend.put("commons/version", """{"hasNewVersion":true,"forceUpgrade":false,"changeLog":"-修复账单问题",""" +
                """"version":"12.0.0","downloadURL":"http://127.0.0.1:${server.localPort}/brarato-12.0.0.apk"}""")
        val about = openRoute<Activity>("MineAboutActivity")
        clickRow(about, "版本升级")
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val confirm = dialog.findViewById<TextView>(R.id.confirmBtn)
        confirm.performClick()
        val end = System.currentTimeMillis() + 3000
        // Waits at most about 3 seconds for a toast. The deadline ends the wait even if none
        // appears, and the assertions below then report what is missing.
        LoginFlow.waitUntil("the download to drop") { LoginFlow.lastToast() != null || System.currentTimeMillis() > end }
        // After the failure the button shows its original label and is enabled again, so the user
        // can retry.
        assertEquals("立即更新", confirm.text.toString())
        assertTrue(confirm.isEnabled)
        assertEquals("文件下载失败，请重试", LoginFlow.lastToast())
    }

    @Test
    fun latestVersionIsSaidAndRatingOpensTheMarket() {
        Backend.put("commons/version", """{"hasNewVersion":false,"forceUpgrade":false,"changeLog":"","version":"11.1.4","downloadURL":""}""")
        val about = openRoute<Activity>("MineAboutActivity")
        clickRow(about, "版本升级")
        waitFor { LoginFlow.lastToast()?.takeIf { it == "当前已经是最新版本!" } }
        // With hasNewVersion false only the toast appears and no dialog is created.
        assertEquals(null, ShadowDialog.getLatestDialog())

        clickRow(about, "去评分")
        val market = shadowOf(about).nextStartedActivity
        assertEquals("market://details?id=com.brarato", market.dataString)
    }

    @Test
    fun anUpdateCheckWhileOfflineLeavesTheAboutPageOpen() {
        val about = openRoute<Activity>("MineAboutActivity")
        // offline: nothing answers at the host
        Environment.host = "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/api/v1/"
        clickRow(about, "版本升级")
        val end = System.currentTimeMillis() + 2000
        // Waits a fixed 2 seconds whatever happens, giving the failed check time to run its error
        // handling.
        LoginFlow.waitUntil("the check to fail") { System.currentTimeMillis() > end }
        assertTrue(!about.isFinishing)
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    private fun clickRow(activity: Activity, title: String) {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        idle()
        // Takes the first laid-out child whose texts include the title. first throws if no row
        // matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
        // a finger taps the row (the form hears taps through its touch listener)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // An UP 50 ms after the DOWN at the same point is read as a tap, not a long press or a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
