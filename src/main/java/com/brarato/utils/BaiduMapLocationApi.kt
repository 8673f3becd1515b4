/*
 * Keeps a single lazily created instance that registers itself as the listener of a Baidu
 * LocationClient. The companion init must run before startLocation, because the client is
 * dereferenced with !! there. startLocation starts only when hasGrant passes for the fine and
 * coarse location permissions. Each fix stores its city, without "市", in Configs.city.
 */
package com.brarato.utils

import android.Manifest
import android.app.Application
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.brarato.App
import com.brarato.base.cache.Configs
import com.brarato.ext.hasGrant

class BaiduMapLocationApi : BDAbstractLocationListener() {
    private var mLocationClient: LocationClient? = null

    private fun init(app: Application) {
        mLocationClient = LocationClient(app)
        mLocationClient!!.registerLocationListener(this)

        val locationOption = LocationClientOption()
        locationOption.setIsNeedAddress(true)
        // Once-location mode makes each start() deliver a single fix; address lookup is needed for
        // city to be filled.
        locationOption.setOnceLocation(true)
        mLocationClient!!.setLocOption(locationOption)
    }

    private fun startLocation() {
        mLocationClient!!.start()
    }

    override fun onReceiveLocation(location: BDLocation) {
        location.city?.let {
            // "杭州市" becomes "杭州"; replace removes every "市", and a null city leaves the old value.
            Configs.city = it.replace("市","")
        }
    }

    companion object {
        private val instance by lazy { BaiduMapLocationApi() }
        fun init(app: Application) {
            instance.init(app)
        }

        fun startLocation() {
            if (App.instance.hasGrant(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)){
                instance.startLocation()
            }
        }
    }
}
