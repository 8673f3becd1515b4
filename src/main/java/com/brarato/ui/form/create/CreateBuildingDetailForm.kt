/*
 * Builds the building-details step: an image selector, a picker for shared amenities, a first
 * building-style element that cannot be deleted, and an AddElement that creates further style
 * elements. Tapping any style element shows a swipe-to-delete tip. A Boolean kept in the
 * "yxr_prefs" preferences file makes sure the tip is shown only once.
 */
package com.brarato.ui.form.create

import android.content.SharedPreferences
import com.brarato.base.utils.prefFile
import com.brarato.base.utils.toast
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.AddElement
import com.brarato.form.model.Element
import com.brarato.form.model.MultiPickerElement
import com.brarato.service.entity.litepal.Feature
import com.brarato.ui.form.BuildingStyleElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImagePreviewSelectorElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.form.model.BuildIngStyleRule
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class CreateBuildingDetailForm {
    companion object {
        fun create(form: Form) {
            val list = mutableListOf<Element<*>>()
            list.add(ImagePreviewSelectorElement("images").setTitle("添加楼栋公共区域图片"))
            list.add(DividerElement.gap())
            val options = UserManager.preference.bldCommAmenity
            list.add(MultiPickerElement.createElement<Feature>("amenities")
                    .setOptionFilter { (it.status == 1) }
                    .setOptions(options)
                    .setTitle("公共配备")
                    .setValueToServer { hashMapOf(it.tag to it.value?.joinToString()) })
            list.add(TxtElement.lightTitle("房源类型"))
            list.add(BuildingStyleElement.createInstance("style_0", 0).apply { setCanDelete(false) }.addRule(BuildIngStyleRule.rule())
                    .onClick { _ -> showTipAtFirstAdd() })
            list.add(AddElement.createElement<Element<*>>("styleList", { index ->
                BuildingStyleElement.createInstance("style_${index}1", index + 1).addRule(BuildIngStyleRule.rule())
                        .onClick { _ -> showTipAtFirstAdd() }
            }, null))
            form.replaceElements(list)
        }

        // Stored in the "yxr_prefs" file, keyed by the property name
        private var shareFirstAddKEY: Boolean by object : ReadWriteProperty<Any?, Boolean> {
            private val prefs: SharedPreferences by lazy { prefFile("yxr_prefs") }

            override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
                    prefs.all[property.name] as? Boolean ?: false

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
                prefs.edit().putBoolean(property.name, value).apply()
            }
        }

        private fun showTipAtFirstAdd() {
            // The flag is written before the toast, so later taps skip the tip for as long as the
            // preference is kept.
            if (!shareFirstAddKEY) {
                shareFirstAddKEY = true
                toast("左滑可删除")
            }
        }
    }
}
