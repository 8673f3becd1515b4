/*
 * Hosts the building-creation flow and shows the address detail fragment when created, unless a
 * fragment tagged with that class name already exists, as after the activity is recreated.
 */
package com.brarato.modules.house.ui.activity

import android.os.Bundle
import com.brarato.modules.house.ui.fragment.building.AddressDetailFragment
import com.brarato.ui.base.BaseFragmentActivity

/**
 * 创建楼栋 Activity
 */
class CreateBuildingActivity : BaseFragmentActivity() {

    /**
     * 首次创建时打开楼栋地址详情页
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportFragmentManager.findFragmentByTag(AddressDetailFragment::class.java.name) == null) {
            start(AddressDetailFragment.newInstance())
        }
    }
}
