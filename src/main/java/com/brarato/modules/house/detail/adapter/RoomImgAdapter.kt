/*
 * Binds each house image to one row, showing the picture with rounded corners, a label that falls
 * back to "未知" when empty, and a cover marker on the first row only. Tapping a row opens a paged
 * large-image popup over the whole data list, starting at that row's position.
 */
package com.brarato.modules.house.detail.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.loadKey
import com.brarato.ext.setCorner
import com.brarato.ext.setVisible
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.service.image.URLImage
import kotlinx.android.synthetic.main.item_room_img.view.*

class RoomImgAdapter(data: MutableList<HouseImage>) :
    BaseQuickAdapter<HouseImage, BaseViewHolder>(R.layout.item_room_img, data) {

    override fun convert(helper: BaseViewHolder, item: HouseImage) {
        // The marker follows position rather than any image field, so reordering data moves it to
        // whichever image ends up first.
        helper.itemView.room_cover.setVisible(helper.adapterPosition == 0)
        helper.itemView.room_img.setCorner(2f)
        item.imageUrl?.let {
            helper.itemView.room_img.loadKey(it)
        }
        helper.itemView.room_name.text = getLabelName(item)
        helper.itemView.setOnClickListener {
            showBigImage(helper.adapterPosition)
        }
    }

    private fun getLabelName(item: HouseImage): String {
        return if (TextUtils.isEmpty(item.labelName)) "未知" else item.labelName!!
    }

    private fun showBigImage(index: Int) {
        // Each URLImage gets imageUrl in both URL slots, with a fixed "png" type.
        val list = data.map {
            URLImage(it.imageUrl, it.imageUrl,"png")
        }
        ImagePagePop(mContext, list, index).show()
    }

}
