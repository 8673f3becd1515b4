/*
 * Binds room items to swipeable rows that show the item name and a count with plus and minus
 * controls. The controls change item.count in place and refresh the number shown. Tapping a row
 * starts EditRoomItemFragment with the item and isEditable, and the swipe menu's delete drops the
 * item from the adapter's list. When isEditable is false, swiping is disabled and the plus and
 * minus images stop reacting to taps.
 */
package com.brarato.modules.contract.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout
import com.brarato.R
import com.brarato.modules.contract.ui.fragment.create.EditRoomItemFragment
import com.brarato.modules.contract.ui.fragment.model.RoomItem
import com.brarato.service.entity.response.SettingItem
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMyFragment

import org.jetbrains.anko.bundleOf

class RoomItemAdapter(private val baseMyFragment: BaseMyFragment<Any, BasePresenter<Any>>, layoutResId: Int,
                      data: List<RoomItem>, private val isEditable: Boolean)
    : BaseQuickAdapter<RoomItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RoomItem) {
        val cHListBean: SettingItem.ChListBeanX.ChListBean = item.chListBean
        helper.setText(R.id.tx_goods, cHListBean.name)
        val txAmount = helper.getView<TextView>(R.id.amount)
        txAmount.text = item.count.toString()
        val imgAdd = helper.getView<ImageView>(R.id.img_add)
        // Mutates the RoomItem itself, so the new count stays in the data list and goes along if
        // the edit screen is opened later; there is no upper limit.
        imgAdd.setOnClickListener {
            item.count+=1
            txAmount.text = item.count.toString()
        }
        val imgMinus = helper.getView<ImageView>(R.id.img_minus)
        imgMinus.setOnClickListener {
            // Keeps the count at 1 or more: at 3 a tap gives 2, and at 1 the tap changes nothing.
            if (item.count>1){
                item.count-=1
                txAmount.text = item.count.toString()
            }
        }

        helper.getView<View>(R.id.content).setOnClickListener {
            baseMyFragment.start(EditRoomItemFragment.newInstance(bundleOf("roomItem" to item, "isEditable" to isEditable)))
        }

        helper.getView<TextView>(R.id.right_delete)
                .setOnClickListener { data.remove(item)
                    this.notifyDataSetChanged()   }

        val easyMenu = helper.getView<EasySwipeMenuLayout>(R.id.easymenu)
        easyMenu.setCanLeftSwipe(isEditable)


        // This must come after setOnClickListener, because setting a listener makes a view
        // clickable again. Placed earlier, these lines would not block taps on rows that are not
        // editable.
        imgAdd.isClickable = isEditable
        imgMinus.isClickable = isEditable


    }

}
