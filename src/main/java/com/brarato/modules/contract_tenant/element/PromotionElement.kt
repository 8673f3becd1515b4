/*
 * Shows the title with two optional lines taken from a ChannelResponse. The response's tag fills
 * promotionTxt and its desc fills tipTxt. Each line is hidden when its text is null or empty.
 */
package com.brarato.modules.contract_tenant.element

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.ext.setVisible
import com.brarato.form.model.Element
import com.brarato.service.entity.response.ChannelResponse

class PromotionElement(tag: String) : Element<String>(tag) {

    private var discount: Int = 0
    private var desc: String? = null
    private var fishDesc: String? = null

    init {
        setLayoutId(R.layout.element_promotion)
        setDecoration(false)
    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        val addressTxt = helper.itemView.findViewById<TextView>(R.id.addressTxt)
        val promotionTxt = helper.itemView.findViewById<TextView>(R.id.promotionTxt)
        val tipTxt = helper.itemView.findViewById<TextView>(R.id.tipTxt)
        // Visibility is decided on each bind, so a setDesc followed by a redraw shows or hides the
        // lines.
        promotionTxt.setVisible(!fishDesc.isNullOrEmpty())
        tipTxt.setVisible(!desc.isNullOrEmpty())

        addressTxt.text = title

        promotionTxt.text = fishDesc
        tipTxt.text = desc


    }

    @Deprecated("用setDesc方法代替")
    fun setDiscount(discount: Int): PromotionElement {
        this.discount = discount
        return this
    }

    /**
     * A null response clears both texts, which hides both lines on the next bind.
     */
    fun setDesc(channelResponse: ChannelResponse?): PromotionElement {
        this.fishDesc = channelResponse?.tag
        this.desc = channelResponse?.desc

        return this
    }

}
