/*
 * Final step of building creation: merges amenities and images from its form into the map carried
 * over from the earlier steps, uploads style images and form images, submits the building through
 * HouseService, then shows a dialog that either returns to the address step or notifies and closes
 * the activity. The map is a lazily built mutable copy of the fragment arguments, so onNext and
 * preBuildStyleData write into the same instance, and a later call sees the changes of an earlier
 * one.
 */
package com.brarato.modules.house.ui.fragment.building

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.ui.widget.TitleBar
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification
import com.brarato.form.ext.extIsNotValid
import com.brarato.image.ImageManager
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.ui.fragment.BaseCreateHouseFragment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.ui.form.create.CreateBuildingDetailForm
import com.brarato.ui.form.model.BuildingStyle
import faraday.utils.NotificationKey
import java.io.Serializable

class BuildingDetailFragment : BaseCreateHouseFragment() {

    companion object {
        fun newInstance(value: Map<String, Any>): BuildingDetailFragment {
            val fragment = BuildingDetailFragment()
            fragment.arguments = bundleOf("value" to value)
            return fragment
        }
    }

    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private val value: MutableMap<String, Any> by lazy {
        mutableMapOf<String, Any>().apply {
            val serializable: Serializable? = if (Build.VERSION.SDK_INT >= 33) {
                arguments?.getSerializable("value", Serializable::class.java)
            } else {
                arguments?.getSerializable("value")
            }
            // accepted only as a map with String keys and non-null values
            val value: Map<String, Any>? = (serializable as? Map<*, *>)?.takeIf { map ->
                map.keys.all { it is String } && map.values.all { it != null }
            } as Map<String, Any>?
            value?.let {
                this.putAll(it)
            }
        }
    }

    override fun setNextButton(btnNext: Button) {
        btnNext.text = "确定"
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar.removeAllActions()
        titleBar.setTitle("楼栋详情")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        CreateBuildingDetailForm.create(form)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext() {
        if (form.extIsNotValid()) {
            return
        }
        val value = form.getValues(false)
        // amenities goes into a copy of the nested building map, and that copy then replaces the
        // original; if building is absent or fails the key and value check, amenities is dropped.
        value["amenities"]?.let { amenities ->
            val building = (this.value["building"] as? Map<*, *>)?.takeIf { map ->
                map.keys.all { it is String } && map.values.all { it != null }
            } as Map<String, Any>?
            building?.toMutableMap()?.let {
                it["amenities"] = amenities
                this.value["building"] = it
            }
        }
        value["images"]?.let {
            this.value["images"] = it
        }
        // Every style_ entry of the form is treated as a BuildingStyle, in the form map's
        // iteration order.
        val styles = value.filter { it.key.startsWith("style_") }.map { it.value as BuildingStyle }
        this.preBuildStyleData(styles, this.value)
    }

    private fun preBuildStyleData(
        buildingStyles: List<BuildingStyle>,
        value: MutableMap<String, Any>
    ) {
        // Order inside the block: style image uploads come first so that styleList carries the
        // uploaded images, then the images field, then the create call, and only then the success
        // dialog.
        activity?.loading {
            for (buildingStyle in buildingStyles) {
                // Styles without preImages keep their current images; for the others the upload
                // result replaces them.
                if (buildingStyle.preImages != null) {
                    @Suppress("UNCHECKED_CAST")
                    buildingStyle.images = ImageManager.uploadAsync("apt_common", buildingStyle.preImages!!) as List<Map<String, Any>>
                }
            }
            value["styleList"] = buildingStyles
            ImageManager.uploadFormImage("images", "apt_common", value)
            Net.jsonRetrofit.create(HouseService::class.java).createBuilding(value)
            submitSucceed()
        }
    }

    /**
     * The callback given to show resets the screen stack for another creation; the onNegative
     * callback posts a refresh notification with bizType 3 and closes the activity.
     */
    internal fun submitSucceed() {
        TipDialog(requireActivity()).show("房源创建成功",
                "创建房源成功，您可以返回列表或继续创建",
                "返回",
                "继续创建") {
                    val activity = requireActivity() as BaseFragmentActivity
                    val clazzName = AddressDetailFragment::class.java.name
                    val fragments = mutableListOf<Fragment>().apply {
                        activity.supportFragmentManager.fragments.forEach {
                            add(it)
                        }
                    }
                    val transaction = activity.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.out_from_left, R.anim.out_from_right)
                    // Fragments are removed from the top down until one tagged with the
                    // AddressDetailFragment class name is reached; for example, with
                    // AddressDetail, RentRange and BuildingDetail the last two are removed. If no
                    // fragment has that tag, all of them are removed.
                    while (fragments.isNotEmpty() && fragments.last().tag != clazzName) {
                        transaction.remove(fragments.removeAt(fragments.lastIndex))
                    }
                    transaction.commitAllowingStateLoss()
                    // Flag 0 pops the back-stack entries above the one named clazzName and keeps
                    // that entry.
                    activity.supportFragmentManager.popBackStack(clazzName, 0)
                }.onNegative {
                    Faraday.postNotification(NotificationKey.RefreshHouseType.event, hashMapOf("bizType" to 3))
                    requireActivity().finish()
                }
    }

}
