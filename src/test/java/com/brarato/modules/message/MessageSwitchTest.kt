package com.brarato.modules.message

import android.app.Activity
import com.brarato.App
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.net.Environment
import com.brarato.ui.widget.CustomItemSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.brarato.modules.login.LoginFlow.openRoute
import com.brarato.modules.login.LoginFlow.waitFor

/**
 * The message sound switches, opened from Flutter by route, show the server's state and
 * send each turn (1 on, 2 off) for its template.
 */
@RunWith(RobolectricTestRunner::class)
class MessageSwitchTest {

    private lateinit var app: App

    @Before
    fun startApp() {
        Backend.reset()
        Environment.host = Backend.start()
        Configs.isFirstEnter = false
        app = RuntimeEnvironment.getApplication() as App
        // a phone has an ANDROID_ID; the app sends it with each request
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // as after the privacy notice is agreed (SplashActivity): starts the Flutter engine
        app.initLater()
    }

    @Test
    fun soundSwitchesShowTheServerStateAndEachTurnIsSent() {
        Backend.put("mpcs/msg/sound-state", """[{"status":1,"templateId":29},{"status":2,"templateId":62}]""")
        val activity = openRoute<Activity>("MessageSwitchActivity")
        val money = activity.findViewById<CustomItemSwitch>(R.id.customSwitchMoney)
        val clean = activity.findViewById<CustomItemSwitch>(R.id.customSwitchClean)
        waitFor { money.toggleBtn.isChecked.takeIf { it } }
        assertFalse(clean.toggleBtn.isChecked)

        clean.toggleBtn.performClick()
        money.toggleBtn.performClick()
        val on = waitFor(4000) { soundStateWrites().find { it.json()["templateId"].asInt == 62 } }
        assertEquals(1, on.json()["status"].asInt)
        val off = waitFor(4000) { soundStateWrites().find { it.json()["templateId"].asInt == 29 } }
        assertEquals(2, off.json()["status"].asInt)
    }

    private fun soundStateWrites() = Backend.requests().filter { it.method == "PUT" && it.path == "mpcs/msg/sound-state" }
}
