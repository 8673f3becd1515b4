/*
 * Form element that shows one PaymentInfoResponse as a bill summary row: the signed amount, the
 * status text and its color, a title made from the type and first name, and the address. Instances
 * are made only through createInstance, which passes a null tag.
 */
package com.brarato.ui.form

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.form.model.Element
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.utils.NumberUtils

class BillInfoBasicElement private constructor(tag: String?, private val item: PaymentInfoResponse) : Element<String>(tag, 41) {

    init {
        setLayoutId(R.layout.form_element_item_billinfo_basic)
    }

    companion object {

        fun createInstance(item: PaymentInfoResponse): BillInfoBasicElement {
            return BillInfoBasicElement(null, item)
        }

    }

    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        // Status 2 shows leftPayment as a pending item in the theme color. Any other status shows
        // payment as complete in the muted color.
        val money = if (item.status == 2) item.leftPayment else item.payment
        // hasPay 1 gives "+ "; any other value gives "- ". For example, status 2 with hasPay 0
        // shows "- " followed by the formatted leftPayment.
        val sign = if (item.hasPay == 1) "+ " else "- "
        val moneyText = sign + NumberUtils.formatNum(money)
        val statusText = if (item.status == 2) "待处理" else "交易完成"
        val color = if (item.status == 2) R.color.themeColor else R.color.itemTextViewShallow
        helper.setText(R.id.tv_bill_money, moneyText)//金额
                .setText(R.id.tv_bill_status, statusText)//状态字符
                .setTextColor(R.id.tv_bill_status, ContextCompat.getColor(form!!.context, color))//状态颜色
                .setText(R.id.tv_bill_title, item.typeName + "·" + item.firstName)//账套名称
                .setText(R.id.tv_bill_address, item.address)//收款地址
                .setGone(R.id.tv_type, false)
    }

}
