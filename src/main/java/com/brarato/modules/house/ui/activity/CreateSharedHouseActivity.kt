/*
 * Hosts the flow for creating a shared-rent house. Submissions are tagged with bizType 2, and the
 * server response is kept. Registering in onCreate and unregistering in onDestroy set the span in
 * which create-house-complete events are handled on the main thread. After images are uploaded and
 * the house is created, a dialog shows the returned bedroom count. It then offers to open
 * HousePublishActivity with the response or to go home, and either choice finishes this activity.
 */
package com.brarato.modules.house.ui.activity

import android.content.Intent
import android.os.Bundle
import com.brarato.base.cache.ThemeCache
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.colour
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ext.RichText
import com.brarato.image.ImageManager
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.ui.fragment.CommonHouseAddressFragment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.CreateHouseResponse
import com.brarato.ui.base.BaseFragmentActivity
import faraday.popToHomePage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建共享房源 Activity，用于管理共享房源的创建。
 * 主要功能：
 * - 集成 [CommonHouseAddressFragment]。
 * - 提交房源信息，成功后跳转完善单间信息或返回首页。
 */
class CreateSharedHouseActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (supportFragmentManager.findFragmentByTag(CommonHouseAddressFragment::class.java.name) == null) {
            start(CommonHouseAddressFragment.newInstance(false))
        }
    }

    /**
     * 房源创建完成结果
     *
     * @param event 提交房源信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE -> {

                // 处理 Any -> Map<String, Any>，且 value 非 null
                val eventObject: Any = event.`object`
                // A payload that is not a String-keyed map with all values non-null yields null,
                // and the event is ignored.
                @Suppress("UNCHECKED_CAST")
                val submitData = (eventObject as? Map<*, *>)?.takeIf { map ->
                    map.keys.all { it is String } && map.values.all { it != null }
                } as Map<String, Any>?

                // 添加 bizType 字段
                val newMap = submitData?.toMutableMap()
                newMap?.set("bizType", 2) // 2: 合租房源

                if (newMap != null) {
                    loading {
                        ImageManager.uploadFormImage("images", "house_image", newMap)
                        val api = Net.jsonRetrofit.create(HouseService::class.java)
                        // The response is passed on so both the dialog and the publish screen work
                        // from the created house data.
                        val response = api.create(newMap)
                        submitSucceed(response)
                    }
                }

            }

            else -> {}
        }
    }

    /**
     * 房源创建完成
     *
     * @param response 创建房源返回内容
     */
    private fun submitSucceed(response: CreateHouseResponse) {
        // The bedroom count is coloured with the theme primary colour; a response with 3 bedrooms
        // reads 已创建, a coloured 3, then 个房间.
        val message = RichText(
            "已创建",
            response.bedRooms.toString().colour(ThemeCache.primary),
            "个房间\n您可以执行以下操作"
        )
        TipDialog(this).show("房源创建成功", message, "返回", "完善单间信息") {
            // The response is passed as the data argument, and finish right after push removes
            // this activity once the publish screen opens.
            push(Intent(this, HousePublishActivity::class.java).fillArgs(arrayOf("data" to response)), null)

            finish()
        }.onNegative {
            popToHomePage()
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
