/*
 * Builds the detail step of the house-creation form, with isEntireRent choosing between two
 * layouts. Both layouts have images, the apartment element, a required area and a description. An
 * entire rental also gets an orientation picker, amenities from the apartment list, a feature
 * picker and a promotional title. Otherwise the amenities come from the shared-room list and the
 * image title changes. Multi-choice answers are sent as joined strings and the orientation as its
 * key.
 */
package com.brarato.ui.form.create

import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.MultiPickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.ui.form.ApartmentElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImagePreviewSelectorElement
import com.brarato.ui.form.InputElement

class CommHouseDetailForm {

    companion object {

        /**
         * Builds a fresh list on each call, so the flag decides the whole layout rather than
         * adding to an existing one.
         */
        fun create(form: Form, isEntireRent: Boolean) {

            val elements = mutableListOf<Element<*>>()

            // 图片上传
            elements.add(
                ImagePreviewSelectorElement("images")
                    .setDecoration(false)
                    .setTitle(
                        if (isEntireRent)
                            form.context.getString(R.string.btn_image_select)
                        else "添加公共区域图片"
                    )
            )

            elements.add(DividerElement.gap())

            elements.add(ApartmentElement.newInstance().setDecoration(false))

            elements.add(DividerElement.gap())

            // The minFloat rule makes the area required and requires it to be greater than zero.
            elements.add(
                InputElement.float("space")
                    .setMaxSizeEnable(true, 6, 4)
                    .setHint("必填")
                    .addRule(Rule.minFloat(0f, "面积要大于0", "请填写面积"))
                    .setTitle("面积(㎡)")
            )

            if (isEntireRent) {
                elements.add(
                    PickerElement.createInstance<OrientationData>("orientation")
                        .setOptions(OrientationData.findAllSort())
                        .setOptionToString { it.name }
                        .setDisplayValue { it.name }
                        .setValueToServer {
                            // Sends only the key of the chosen OrientationData under the element's
                            // tag, or null when nothing is chosen.
                            hashMapOf(it.tag to it.value?.key)
                        }
                        .addRule(Rule.required("请选择朝向"))
                        .setDecoration(false)
                        .setTitle("朝向")
                )
            }

            // This gap is added in both layouts, so without the orientation picker it comes
            // directly after the area input.
            elements.add(DividerElement.gap())

            if (isEntireRent) {
                // Options are read from UserManager.preference each time the form is built, and
                // the filter offers only entries whose status is 1.
                val aptAmenity = UserManager.preference.aptAmenity
                elements.add(
                    MultiPickerElement.createElement<Feature>("amenities")
                        .setOptionFilter { it.status == 1 }
                        .setOptions(aptAmenity)
                        .setTitle("配备")
                        .setValueToServer{
                            // The selected Feature objects are joined with Kotlin's default ", "
                            // separator using each one's toString; with no selection the tag maps
                            // to null.
                            hashMapOf(it.tag to it.value?.joinToString())
                        }
                )
            } else {
                val roomCommAmenity = UserManager.preference.roomCommAmenity
                elements.add(
                    MultiPickerElement.createElement<Feature>("amenities")
                        .setOptionFilter { it.status == 1 }
                        .setOptions(roomCommAmenity)
                        .setTitle("公共配备")
                        .setValueToServer{
                            // Serialized the same way as the entire-rent amenities, so both
                            // layouts send one amenities field whichever list supplied the
                            // options.
                            hashMapOf(it.tag to it.value?.joinToString())
                        }
                )
            }


            if (isEntireRent) {
                val aptFeature = UserManager.preference.aptFeature
                elements.add(
                    MultiPickerElement.createElement<Feature>("specials")
                        .setOptionFilter { it.status == 1 }
                        .setOptions(aptFeature)
                        .setTitle("特色")
                        .setDecoration(false)
                        .setValueToServer { hashMapOf(it.tag to it.value?.joinToString()) }
                )
            }

            elements.add(DividerElement.gap())

            // Only entire rentals get a promotional title, capped at 25 characters by
            // setMaxLength.
            if (isEntireRent) {
                elements.add(
                    TextAreaElement.createInstance("customizedTitle")
                        .setHint("一个好的标题，会吸引更多流量(10-25字)")
                        .setMaxLength(25)
                        .setTitle("推广标题")
                )
            }

            // The description is present in both layouts and has no rule, so it may be left empty.
            elements.add(
                TextAreaElement.createInstance("description")
                    .setHint("填写房屋简介，有助于快速出租")
                    .setTitle("备注")
            )



            form.replaceElements(elements)
        }

    }

}
