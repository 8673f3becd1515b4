/*
 * Shows the outcome of creating a house. A CreateHouseResponse is read from the launching intent,
 * the toolbar is given its title, and the bottom button is set to close the screen. The form is
 * then filled with a centred slogan followed by one action row per room, and tapping a row pushes
 * a Flutter detail page for that room. When no response was passed, the form is left as the base
 * activity built it.
 */
package com.brarato.modules.house.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import com.brarato.form.model.Element
import com.brarato.service.entity.response.CreateHouseResponse
import com.brarato.ui.base.BaseForm2Activity
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.TxtElement
import faraday.pushFlutter
import faraday.bridge.FlutterRoute

class HousePublishActivity : BaseForm2Activity() {
    /**
     * Read lazily on first use from the "data" extra. On API 33 and later the typed getter is
     * used; older versions use a safe cast, so a missing or wrongly typed extra gives null.
     */
    private val data: CreateHouseResponse? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("data", CreateHouseResponse::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("data") as? CreateHouseResponse
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("发布房源",binding.includeToolbar.toolbar)
        binding.bottomBtn.getMainButton()?.run {
            text = "返回列表"
            setOnClickListener { finish() }
        }
        initElement()
    }

    private fun initElement(){
        val elements = mutableListOf<Element<*>>()
        elements.add(TxtElement.slogan("填入详细地址有助于\n更好的日常管理").setTextSize(14f).setGravity(Gravity.CENTER).setDecoration(false))
        // When data is null, replaceElements is never reached, so even the slogan is not shown.
        data?.let {
            // One row per room, titled by serial number plus "房". Tapping opens the Flutter detail
            // page for that room with anchorPointType = 0.
            it.houseRooms.forEach { r ->
                val action = ActionElement().action {
                    // The non-null assertion holds because this runs only inside the let on the
                    // same lazily fixed value.
                    pushFlutter(
                        FlutterRoute.HouseDetailPage(
                            bizType = data!!.bizType,
                            houseId = r.houseId,
                            roomId = r.roomId,
                            anchorPointType = 0))
                }.setValue("待完善").setTitle("${r.serialNum}房")
                elements.add(action)
            }
            // The whole list, slogan first and then rooms in houseRooms order, replaces the form's
            // contents in one call.
            form.replaceElements(elements)
        }
    }
}
