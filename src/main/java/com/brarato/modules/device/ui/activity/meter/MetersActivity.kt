/*
 * Hosts a meters fragment and passes it the "meterType" list from the launching intent.
 * Main-thread EventBus messages either hide or show the save button or toggle the camera
 * flashlight. The flashlight path goes through the CAMERA permission check in the dispatcher file,
 * which calls switchFlashlight at once or resumes it from onRequestPermissionsResult once the
 * permission is granted. The camera field is the torch state: null means off, and non-null means
 * an open camera with torch mode and preview running. onDestroy unregisters from EventBus and
 * releases the camera.
 */
package com.brarato.modules.device.ui.activity.meter

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.enumpackage.EventBusEnum
import com.brarato.modules.device.ui.fragment.meter.MetersFragment
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.KeyboardDeviceUtil
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_meters_recorder.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MetersActivity : BaseActivity() {

    private var camera: Camera? = null

    override fun buildView(): Int {
        return R.layout.activity_meters_recorder
    }

    override fun viewDidCreated() {
        EventBus.getDefault().register(this)

        // The extra is read as a List and then cast back to Serializable, so the fragment gets it
        // under the same "meterType" key.
        var meterType = intent.getSerializableExtra("meterType") as List<*>

        initFragment(bundleOf("meterType" to meterType as Serializable))

        btn_save.setOnClickListener { }

    }

    private fun initFragment(bundle :Bundle){
        val metersFragment = MetersFragment()
        metersFragment.arguments = bundle

        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frameLayout, metersFragment).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOnMain(event: ActivityEvent) {
        event.message?.run {
            when(this){
                // event.object is read as a Boolean: true makes the button INVISIBLE, which keeps
                // its layout space, and false shows it again.
                EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON -> btn_save.visibility= if ((event.`object` as Boolean)) View.INVISIBLE else View.VISIBLE
                // This goes through the generated permission check instead of calling
                // switchFlashlight directly.
                EventBusEnum.EVENTBUS_SWITCH_FLASH_LIGHT -> this@MetersActivity.switchFlashlightWithPermissionCheck()
                else -> {
                }
            }
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun switchFlashlight(){
        toggleFlashLight()
    }

    /**
     * 切换闪光灯
     */
    private fun toggleFlashLight() {
        // A null camera means the torch is off, so this branch turns it on, but only if the device
        // reports the camera-flash feature.
        if (camera == null) {
            var packageManager = this.packageManager
            var features = packageManager.systemAvailableFeatures
            for (info in features) {
                if (PackageManager.FEATURE_CAMERA_FLASH == info.name) {
                    camera = Camera.open()

                    var parameters = camera?.parameters
                    // Torch mode only lights once the parameters are applied back to the camera
                    // and the preview is started.
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = parameters
                    camera?.startPreview()
                }
            }

        } else {
            // Turning off stops the preview and releases the camera, and nulling the field marks
            // the torch as off for the next toggle.
            camera?.stopPreview()
            camera?.release()
            camera = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher extension so a granted CAMERA request runs switchFlashlight.
        onRequestPermissionsResult(requestCode,grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
        // This releases the camera if the torch was still on when the activity is destroyed.
        camera?.release()
        camera =null
        KeyboardDeviceUtil.getInstance()?.release()
    }
}
