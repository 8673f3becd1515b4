/*
 * Hosts a DeviceFragment in a frame layout and passes this activity's intent extras to it as
 * arguments. That way the "deviceTypeEnum" value that actionStart stores, possibly null, reaches
 * the fragment.
 */
package com.brarato.modules.device.ui.activity

import android.content.Context
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.modules.device.ui.fragment.DeviceFragment
import com.brarato.ui.base.BaseActivity

import org.jetbrains.anko.startActivity

class MineDeviceTypeInfoActivity : BaseActivity() {
    override fun viewDidCreated() {
        jumpToFragment()
    }

    private fun jumpToFragment() {
        addFragmentToActivity(R.id.frameLayout, DeviceFragment().apply { this.arguments = this@MineDeviceTypeInfoActivity.intent.extras })
    }

    override fun buildView(): Int = R.layout.activity_frame_layout

    companion object {
        fun actionStart(context: Context, dte: DeviceTypeEnum?) {
            context.startActivity<MineDeviceTypeInfoActivity>("deviceTypeEnum" to dte)
        }
    }
}
