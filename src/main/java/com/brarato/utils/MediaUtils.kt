package com.brarato.utils

import androidx.fragment.app.FragmentActivity
import com.brarato.modules.house.detail.view.ImgSrcPop

/** Pictures from the source ImgSrcPop offers: the album (up to maxCount) or the camera. */
object MediaUtil {
    fun getImage(activity: FragmentActivity, maxCount: Int, type: Int, callback: (List<String>) -> Unit) {
        if (type == ImgSrcPop.CAMERA) {
            activity.openCamera(false, null, callback)
        } else {
            activity.pickMedia(maxCount, false, false, null, callback)
        }
    }
}
