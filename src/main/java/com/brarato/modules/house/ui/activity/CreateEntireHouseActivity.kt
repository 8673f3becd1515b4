/*
 * Hosts the flow for creating an entire-rent house. It registers with EventBus and shows the
 * address fragment in onCreate, and it unregisters in onDestroy. When a create-house-complete
 * event arrives on the main thread, its payload must be a String-keyed map with no null values.
 * That map gets bizType 1, images are uploaded, and the house is posted inside loading. A success
 * dialog then offers to start over or to go home. Demo accounts get a toast and leave before any
 * upload.
 */
package com.brarato.modules.house.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.image.ImageManager
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.ui.fragment.CommonHouseAddressFragment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.base.BaseFragmentActivity
import faraday.popToHomePage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建整租房源 Activity，用于管理整租房源的创建和相关操作。
 * 主要功能包括：
 * - 监听房源创建完成事件，提交到服务器。
 * - 处理提交成功后的页面跳转。
 */
class CreateEntireHouseActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before the fragment starts so no completion event is missed, and
        // unregistering in onDestroy keeps the bus from holding a finished activity.
        EventBus.getDefault().register(this)
        if (supportFragmentManager.findFragmentByTag(CommonHouseAddressFragment::class.java.name) == null) {
            start(CommonHouseAddressFragment.newInstance(true))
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
                if (UserCache.isDemo) {
                    toast("测试账号，不允许创建")
                    popToHomePage()
                    finish()
                    return
                }

                // 处理 Any -> Map<String, Any>，且 value 非 null
                val eventObject: Any = event.`object`
                // If the payload is not a map, has any non-String key or has any null value,
                // submitData is null and nothing is submitted.
                @Suppress("UNCHECKED_CAST")
                val submitData = (eventObject as? Map<*, *>)?.takeIf { map ->
                    map.keys.all { it is String } && map.values.all { it != null }
                } as Map<String, Any>?

                // 添加 bizType 字段
                val newMap = submitData?.toMutableMap()
                newMap?.set("bizType", 1) // 1: 整租房源

                if (newMap != null) {
                    loading {
                        // This is called with the same map before create, so anything it writes
                        // into newMap becomes part of the request body.
                        ImageManager.uploadFormImage("images", "house_image", newMap)
                        val api = Net.jsonRetrofit.create(HouseService::class.java)
                        // The response is ignored. If this call throws, submitSucceed is not
                        // reached.
                        api.create(newMap)
                        submitSucceed()
                    }
                }

            }

            else -> {}
        }
    }

    /**
     * 房源创建完成
     */
    private fun submitSucceed() {
        TipDialog(this).show(
            "房源创建成功", "创建房源成功，您可以返回列表或继续创建", "返回", "继续创建"
        ) {
            val fragments = supportFragmentManager.fragments.toMutableList()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.out_from_left, R.anim.out_from_right)
            // 移除地址页之上的所有fragment，回到地址页继续创建
            val targetClassName = CommonHouseAddressFragment::class.java.name
            // Walks down from the top, removing fragments until the top one carries the address
            // fragment tag. If no fragment matches, all of them are removed.
            while (fragments.isNotEmpty() && fragments.last().tag != targetClassName) {
                transaction.remove(fragments.removeAt(fragments.size - 1))
            }
            transaction.commitAllowingStateLoss()
            // Flag 0 pops entries above the named back stack entry and keeps that entry itself.
            supportFragmentManager.popBackStack(targetClassName, 0)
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
