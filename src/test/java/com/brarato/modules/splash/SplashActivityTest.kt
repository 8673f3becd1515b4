/*
 * Drives a first launch of the splash screen under Robolectric and checks both answers to the
 * privacy dialog. launchFromLauncher sets the first-enter flag and a device ID, and points
 * Environment.host at the address Backend.start() returns. It then builds the activity from the
 * real launcher intent and drains the main looper, so the guide pages and the dialog are showing
 * when a test begins. Accepting clears the flag, and the skip button then leads to login. Refusing
 * finishes the activity and leaves the flag set.
 */
package com.brarato.modules.splash

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.brarato.R
import com.brarato.backend.Backend
import com.brarato.base.cache.Configs
import com.brarato.net.Environment
import com.brarato.modules.login.PrimaryLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** First launch shows the guide pages and the privacy dialog; agree leads on, refuse ends. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launchFromLauncher(): SplashActivity {
        // a fresh install (the caches are objects that outlive a test's application)
        Configs.isFirstEnter = true
        val app = RuntimeEnvironment.getApplication()
        // a phone's ANDROID_ID (sent with each request); the app talks to the backend stand-in
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        Environment.host = Backend.start()
        // Resolving the launcher intent from the manifest, and asserting it names SplashActivity,
        // starts the test the way a home screen would rather than by naming the class.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Work that the activity posts during setup, such as showing the dialog, runs only once
        // the looper is idled, so dialog lookups must come after this.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun firstLaunchShowsGuideAndPrivacy_agreeLeadsToLogin() {
        val activity = launchFromLauncher()
        // The flag is still true here because the dialog has not been answered yet.
        assertTrue(Configs.isFirstEnter)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.guidePage).visibility)
        // The guide holds three pages.
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.viewPager).adapter!!.itemCount)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<View>(R.id.positiveBtn).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(Configs.isFirstEnter)
        assertFalse(activity.isFinishing)

        // Skipping the guide both starts the login screen and finishes the splash, so both are
        // asserted after one click.
        activity.findViewById<View>(R.id.skipBtn).performClick()
        val next: Intent = shadowOf(activity).nextStartedActivity
        assertNotNull(next)
        assertEquals(PrimaryLoginActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingPrivacyEndsTheApp() {
        val activity = launchFromLauncher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negativeBtn).performClick()
        assertTrue(activity.isFinishing)
        assertTrue(Configs.isFirstEnter)
        // A null next activity means nothing was launched after the refusal.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
