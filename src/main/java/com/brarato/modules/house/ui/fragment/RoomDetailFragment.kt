/*
 * Last step, used only for entire rentals. It shows RoomDetailForm, removes the title bar actions
 * and labels the button for creation. The map from the earlier steps is rebuilt lazily from the
 * arguments. On next, the valid room values are merged into that map, and the whole map is posted
 * as the create-complete event.
 */
package com.brarato.modules.house.ui.fragment

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import com.brarato.ui.widget.TitleBar
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.ext.extIsNotValid
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.create.RoomDetailForm
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class RoomDetailFragment : BaseCreateHouseFragment() {

    companion object {
        fun newInstance(value: HashMap<String, Any>): RoomDetailFragment {
            val fragment = RoomDetailFragment()
            fragment.arguments = bundleOf("value" to value)
            return fragment
        }
    }

    /**
     * Starts empty and takes the passed map only if all keys are Strings and no value is null;
     * otherwise the earlier steps' values are lost.
     */
    private val value: HashMap<String, Any> by lazy {
        hashMapOf<String, Any>().apply {
            arguments?.let { bundle ->
                val serializable =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getSerializable("value", Serializable::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("value") as? Serializable
                    }
                (serializable as? Map<*, *>)?.takeIf { map ->
                    map.keys.all { it is String } && map.values.all { it != null }
                }?.let { putAll(it as Map<String, Any>) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RoomDetailForm.create(form)
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.removeAllActions()
        titleBar.setTitle("房间详情")
    }

    override fun setNextButton(btnNext: Button) {
        btnNext.text = "创建房源"
    }

    override fun onNext() {
        if (form.extIsNotValid()) return
        val value = form.getValues(false)
        // Room values go in last, so they overwrite earlier entries with the same key. The held
        // map is changed in place, so each tap posts the same instance with the latest values.
        this.value.putAll(value)
        EventBus.getDefault().post(
            ActivityEvent(
                EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE,
                this.value
            )
        )
    }
}
