/*
 * Opens a read-only web preview of a house or room, built from the extras HouseDetailActivity
 * passes.
 */
package com.brarato.modules.house.ui.activity.detail

import com.brarato.base.cache.UserCache
import com.brarato.ui.base.BaseWebViewActivity

/**
 * @desc:房源预览
 */
class HousePreviewActivity : BaseWebViewActivity() {
    override fun setTitleName(): CharSequence = "预览房源"

    /**
     * Uses houseId with bizType=1 when isEntire, otherwise roomId with bizType=2, under the cached
     * company id; absent extras read as false or 0, and no bundle at all returns null.
     */
    override fun setLoadUrl(): String? {

        val bundle = intent.extras
        var url: String? = null
        if (bundle != null) {
            val isEntire = bundle.getBoolean("isEntire")
            val houseId = bundle.getInt("houseId")
            val roomId = bundle.getInt("roomId")
            url = if (isEntire) {
                "https://www.rentals.example/c-${UserCache.companyId}/rents/$houseId?bizType=1&readonly=1"
            } else {
                "https://www.rentals.example/c-${UserCache.companyId}/rents/$roomId?bizType=2&readonly=1"
            }


        }
        return url
    }
}
