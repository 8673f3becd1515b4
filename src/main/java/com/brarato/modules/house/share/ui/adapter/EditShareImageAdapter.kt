/*
 * Binds ImageSelectBean items into square grid cells, each with a pick toggle, a number badge and
 * a tappable image. Tapping pick flips isSelected and renumbers selectedIndex so that selected
 * beans stay numbered 1..n in pick order, and never more than limitSize of them. Tapping the image
 * opens a preview over every item and writes any returned path back into the bean. The beans
 * change in place, and the owning activity builds its result from this adapter's data.
 */
package com.brarato.modules.house.share.ui.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.screenWidth
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.loadUrl
import com.brarato.modules.house.share.service.entity.ImageSelectBean
import faraday.bridge.MediaChannel
import faraday.utils.FaradayMedia

class EditShareImageAdapter(
    data: MutableList<ImageSelectBean>,
    private val limitSize: Int
) : BaseQuickAdapter<ImageSelectBean, BaseViewHolder>(R.layout.item_edit_share_img, data) {

    /**
     * Lazy, so it is built once on first use and shared by every selected cell.
     */
    private val themeDrawable by lazy {
        ResourceUtil.createShapeDrawable(22f, 22f, 100f, solidColor = ThemeCache.primary)
    }

    override fun convert(helper: BaseViewHolder, item: ImageSelectBean) {

        with(helper.getView<CardView>(R.id.cardView)) {
            // Four cells fit across a row: for a 1080px screen where 50.dp is 150px, each cell is
            // (1080 − 150) / 4 = 232px square.
            val width = (screenWidth() - 50.dp) / 4
            val params = FrameLayout.LayoutParams(width, width)
            params.setMargins(3.dp, 0, 3.dp, 6.dp)
            this.layoutParams = params
        }

        val container = helper.getView<LinearLayout>(R.id.ll_select_container)
        helper.getView<LinearLayout>(R.id.ll_pick).setOnClickListener {

            // Counted before this tap changes anything.
            val selectedCount = this.data.filter { it.isSelected }.size

            // Deselecting shifts every higher number down one: with A=1, B=2, C=3, removing B
            // leaves A=1, C=2.
            if (item.isSelected) {
                item.isSelected = !item.isSelected
                val index = item.selectedIndex
                this.data.filter { it.isSelected }.forEach {
                    if (it.selectedIndex > index) {
                        it.selectedIndex--
                    }
                }
            } else {
                // A new pick gets the count after flipping, so it goes last: with two already
                // selected it becomes 3.
                if (selectedCount < limitSize) {
                    item.isSelected = !item.isSelected
                    item.selectedIndex = this.data.filter { it.isSelected }.size
                } else {
                    "只能选择${limitSize}张图片".showMsg()
                }
            }

            // A full refresh is needed because renumbering can change the badges of other cells.
            this.notifyDataSetChanged()
        }

        container.background =
            if (item.isSelected) themeDrawable else ContextCompat.getDrawable(mContext, R.drawable.bg_pick_normal)

        helper.setGone(R.id.txt_select, item.isSelected)
        helper.setText(R.id.txt_select, item.selectedIndex.toString())

        val imgView = helper.getView<ImageView>(R.id.img_upload_item)
        imgView.loadUrl(item.image)

        imgView.setOnClickListener {
            val files = data.map {
                FaradayMedia.fromServer(it.image).first()
            }.toList()
            // The preview opens at the tapped item's position; its callback stores the returned
            // path in the bean at index i.
            MediaChannel.previewImage(mContext, files, data.indexOf(item)) { i, media ->
                imgView.loadUrl(media.path)
                this.data[i].image = media.path!!
            }
        }

    }

}
