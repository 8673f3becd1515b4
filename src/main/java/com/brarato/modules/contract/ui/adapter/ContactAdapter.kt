/*
 * Binds each contract contact entry to a list row: it loads the avatar image, fills in the name,
 * rent period, address and status text, and colors the status label by its numeric action status.
 * The base adapter calls convert once for each row it binds, and the method reads only the item
 * and the adapter's mContext.
 */
package com.brarato.modules.contract.ui.adapter

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.contract.service.entity.response.ContractContentResponse
import com.brarato.service.imageload.ImageLoaderManager

import de.hdodenhof.circleimageview.CircleImageView

class ContactAdapter(layoutResId: Int,
                     data: List<ContractContentResponse.DataBean>?)
    : BaseQuickAdapter<ContractContentResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ContractContentResponse.DataBean) {
        val imgItemAvatar = helper.getView<CircleImageView>(R.id.img_item_avatar)
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(imgItemAvatar,
                item.photoUrlFull))
        // Every branch of the when below reassigns this, so the initial gray only documents the
        // fallback. For example, actionStatus 2 ends up as contractRent, and 7 falls to else and
        // ends up as contractMoveIn.
        var status : Int = R.color.contractMoveOut
        when(item.actionStatus){
            //未知是什么状态，先设置为退租状态（灰色）
            0 -> { status = R.color.contractMoveOut }
            //预定
            1 -> { status = R.color.contractReserve }
            //生效
            2 -> { status = R.color.contractRent }
            //待退租
            3 -> { status = R.color.contractMoveIn }
            //退租
            4 -> { status = R.color.contractMoveOut }
            //其他状态，与待退租同色
            else -> { status = R.color.contractMoveIn }
        }

        // Each setter returns the helper, so the chain fills one row. The label text comes
        // straight from actionStatusStr; only its color is derived above, so the text and the
        // color can disagree if the server's string and code differ.
        helper
                .setText(R.id.tv_item_name, item.firstName)
                .setText(R.id.tv_item_time, item.rentStart + " - " + item.rentEnd)
                .setText(R.id.tv_item_address, item.addressFull)
                .setText(R.id.tv_item_status, item.actionStatusStr)
                .setTextColor(R.id.tv_item_status, ContextCompat.getColor(mContext, status))

    }

}
