/*
 * Binds each contract approval to a list row showing the avatar, name, rental period and full
 * address.
 */
package com.brarato.modules.approval.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.modules.approval.service.entity.response.ContractApprovalResponse
import com.brarato.service.imageload.ImageLoaderManager

class ContractApprovalAdapter(layoutResId: Int, data: MutableList<ContractApprovalResponse>) : BaseQuickAdapter<ContractApprovalResponse, BaseViewHolder>(layoutResId, data) {
    /**
     * Uses the default row layout and starts with an empty, mutable list.
     */
    constructor() : this(R.layout.item_contact_approval, mutableListOf())

    override fun convert(helper: BaseViewHolder, item: ContractApprovalResponse) {
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(helper.getView(R.id.img_item_avatar), item.photoUrlFull))
        // An empty firstName shows a placeholder instead of a blank name.
        helper.setText(R.id.tv_item_name, if (item.firstName.isEmpty()) "姓名未填" else item.firstName)
                .setText(R.id.tv_item_time, item.rentStart + " - " + item.rentEnd)
                .setText(R.id.tv_item_address, item.addressFull)
    }
}
