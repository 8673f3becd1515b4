/*
 * Wraps either an image or the add button as an entry in a list with more than one item type. The
 * private constructor and its two factories make sure image entries carry an image and the add
 * entry carries null.
 */
package com.brarato.ui.activity.imagepicker

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarato.service.image.Image

class ImagePreviewModel private constructor(private val image: Image?, private val isAddItem: Boolean) : MultiItemEntity {


    override fun getItemType(): Int {
        return if (isAddItem) ITEM_TYPE_BTN_ADD else ITEM_TYPE_IMAGE
    }


    private var isSelected: Boolean = false
    private var needShowCheckView: Boolean = false

    companion object {
        const val ITEM_TYPE_IMAGE = 1
        const val ITEM_TYPE_BTN_ADD = 2

        fun modelWithImage(image: Image): ImagePreviewModel {
            return ImagePreviewModel(image, false)
        }

        fun adderModel(): ImagePreviewModel {
            return ImagePreviewModel(null, true)
        }
    }
}
