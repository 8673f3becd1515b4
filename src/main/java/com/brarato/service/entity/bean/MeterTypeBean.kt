package com.brarato.service.entity.bean

import android.support.v4.app.Fragment
import com.brarato.modules.device.ui.fragment.meter.MeterListFragment
import org.jetbrains.anko.bundleOf
import java.io.Serializable

/**
 * A meter type of the older meter reading screen (type id and name of a cost type); each one is
 * a tab there, titled by its name and showing the readings of that type.
 */
data class MeterTypeBean(val specTypeId: Int, val specName: String) : Serializable {

    fun viewpagerTitleOf(): String = specName

    fun createFragmentOf(): Fragment = MeterListFragment().apply { arguments = bundleOf("meterType" to specTypeId) }
}
