/*
 * Checks that the scanner screen is reached through the deep link Flutter uses and that it returns
 * what it decodes. routeIntent() resolves that link through the package manager, asserts it lands
 * on QRScannerActivity, and pins the intent to that class. With camera permission and a camera
 * feature, the decoded text comes back under "code" with RESULT_OK and the screen finishes. With
 * the permission denied, a toast points to settings and the screen finishes.
 */
package com.brarato.modules.meter

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.brarato.R
import com.brarato.modules.meter.ui.activity.QRScannerActivity
import cn.bingoogolapple.qrcode.zxing.ZXingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.brarato.base.context.AppProvider
import org.robolectric.shadows.ShadowToast

/**
 * Flutter opens the scanner by its route, the camera reads a code and the screen hands it
 * back as "code".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppProvider::class)
class QRScannerActivityTest {
    /**
     * A getter, so each access returns the application Robolectric set up for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    private fun routeIntent(): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("yxr2b://native/QRScannerActivity"))
        // Resolution goes through the manifest's intent filters; the !! turns a missing match into
        // a failure.
        val found = app.packageManager.resolveActivity(intent, 0)!!
        assertEquals(QRScannerActivity::class.java.name, found.activityInfo.name)
        return intent.setClassName(app, found.activityInfo.name)
    }

    @Test
    fun scannedCodeIsHandedBack() {
        // Permission and camera feature are both set before the activity is created, so the screen
        // starts with them in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        val activity = Robolectric.buildActivity(QRScannerActivity::class.java, routeIntent()).setup().get()

        // Calls the decode callback directly with the text the screen must hand back, without
        // running a camera.
        activity.findViewById<ZXingView>(R.id.zbarView).onCameraDecoded("METER-0042")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("METER-0042", shadowOf(activity).resultIntent.getStringExtra("code"))
    }

    @Test
    fun withoutCameraPermissionTheScreenCloses() {
        // Denial is set before creation, so the outcome is checked right after setup.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = Robolectric.buildActivity(QRScannerActivity::class.java, routeIntent()).setup().get()

        assertEquals("请在设置中开启相机权限后重试", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
