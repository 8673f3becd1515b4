/*
 * Form element for a single avatar image held as a FaradayMedia value. convert shows the title and
 * a rounded image. Tapping the title always opens a picker for one item. Tapping the image
 * previews it when a value exists, and otherwise opens the picker. Both the picker and the preview
 * callbacks write the result back into value.
 */
package com.brarato.ui.form

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.onClick
import com.brarato.ext.setCorner
import com.brarato.form.model.Element
import com.brarato.utils.showPickMediaPopup
import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia

class AvatarElement(tag: String) : Element<FaradayMedia>(tag) {

    override fun convert(helper: BaseViewHolder) {

        val titleTxt = helper.itemView.findViewById<TextView>(R.id.titleTxt)
        val headImg = helper.itemView.findViewById<ImageView>(R.id.headImg)

        titleTxt.text = getTitle()
        headImg.setCorner(22f)
        // Clears the image when there is no value, so a recycled holder does not keep an earlier
        // avatar.
        getValue()?.loadTo(headImg) ?: headImg.setImageBitmap(null)

        titleTxt.onClick {
            chooseImage()
        }

        headImg.onClick {
            if (getValue() != null) {
                showBigImage()
            } else {
                chooseImage()
            }
        }
    }

    private fun chooseImage() {
        context.showPickMediaPopup(
            maxCount = 1,
            callback = {
                value = FaradayMedia.Image.local(null, it.first())
            })
    }

    private fun showBigImage() {
        // Called only from the image tap after a non-null check; a media item returned by the
        // preview replaces the current value.
        MediaChannel.previewImage(context, listOf(value!!), 0) { _, media ->

            value = media
        }
    }

    init {
        layoutId = R.layout.element_avatar
    }
}
