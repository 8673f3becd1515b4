/*
 * Second step, the common areas. The form is built by CommHouseDetailForm according to
 * isEntireRent, the close action is removed, and the button label depends on the same flag. On
 * next, the valid values are merged with the address values carried in the arguments. The merged
 * map then either goes to RoomDetailFragment for entire rentals or is posted as the
 * create-complete event on EventBus.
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
import com.brarato.ui.form.create.CommHouseDetailForm
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class CommonHouseDetailFragment : BaseCreateHouseFragment() {
    companion object {
        fun newInstance(isEntireRent: Boolean, value: Map<String, Any>): CommonHouseDetailFragment {
            val fragment = CommonHouseDetailFragment()
            fragment.arguments = bundleOf("isEntireRent" to isEntireRent, "value" to value)
            return fragment
        }
    }

    private val isEntireRent: Boolean by lazy {
        arguments?.getBoolean("isEntireRent") ?: false
    }

    /**
     * The address map is accepted only when every key is a String and no value is null; any other
     * shape yields null, and nothing is merged later.
     */
    private val value: Map<String, Any>? by lazy {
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
            } as? Map<String, Any>
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CommHouseDetailForm.create(form, isEntireRent)
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.removeAllActions()
        titleBar.setTitle("公共区域")
    }

    override fun setNextButton(btnNext: Button) {
        btnNext.text = if (isEntireRent) "下一步" else "创建房源"
    }

    override fun onNext() {
        if (form.extIsNotValid()) return
        // This must be a HashMap, since it is handed straight to RoomDetailFragment.newInstance.
        val value = form.getValues(false)

        // Address values are written last, so on a shared key the address step wins; if both maps
        // hold "k", the address value replaces this page's value.
        if (this@CommonHouseDetailFragment.value != null) value.putAll(this@CommonHouseDetailFragment.value!!)

        if (isEntireRent) {
            // 下页
            start(RoomDetailFragment.newInstance(value))
        } else {
            // The flow ends here for non-entire rentals: this fragment posts the merged map and
            // does not navigate itself.
            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_CREATE_HOUSE_COMPLETE, value))
        }
    }
}
