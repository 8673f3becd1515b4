/*
 * Fetches a meter's latest reading and passes it to the caller. It does this either through a
 * coroutine on the main scope or through an Rx call bound to a lifecycle provider.
 */
package com.brarato.modules.meter.service

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.base.utils.ext.showError
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.net.Net
import com.brarato.net.NetErrorHandler
import com.brarato.net.callback.enqueue
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object SmartMeterHelper {

    fun fetchLatestScale(
        deviceType: Int,
        meterId: Int,
        callback: (currentDegree: Float) -> Unit
    ) {

        // Each call starts a new MainScope coroutine with NetErrorHandler in its context. The
        // callback gets 0f when the response has no data or no readScale.
        MainScope().launch(NetErrorHandler) {
            val meterService = Net.jsonRetrofit.create(MeterApi::class.java)
            val response = meterService.readLogs(deviceType = deviceType, meterId = meterId)
            callback(response.data?.readScale ?: 0f)
        }
    }

    fun fetchLatestScaleRx(
        provider: LifecycleProvider<*>,
        deviceType: Int,
        meterId: Int,
        onSuccess: (currentDegree: Float) -> Unit
    ) {
        val meterService = Net.rxRetrofit.create(MeterRecorderService::class.java)
        meterService.readLogs(deviceType, meterId).enqueue(provider) {
            // A missing reading shows the error text "meter reading not fetched" and skips
            // onSuccess, whereas fetchLatestScale reports 0f instead.
            if (it.data?.readScale == null) {
                showError("未拉取到仪表读数")
                return@enqueue
            } else {
                onSuccess(it.data?.readScale!!)
            }

        }

    }

}
