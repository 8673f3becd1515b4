package com.brarato.utils

import android.app.Activity
import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/**
 * 手电筒：抄表时照亮表盘
 */
object FlashUtils {
    private var lightOn = false

    fun isLightOn(): Boolean = lightOn

    fun switch(activity: Activity) = lightFlash(activity)

    /**
     * 切换闪光灯开关；没有带闪光灯的摄像头时不变
     */
    fun lightFlash(activity: Activity) {
        val manager = activity.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return
        val id = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        } ?: return
        manager.setTorchMode(id, !lightOn)
        lightOn = !lightOn
    }
}
