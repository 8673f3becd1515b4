/*
 * Binds each contract to a card with a thumbnail, a status label with a colored icon, the address,
 * the rent period, and detail and bill buttons. The detail button opens a booking or contract
 * screen depending on constate. The bill button shows a dialog for bookings, or opens the bill
 * list after a permission check. The status label is reached through the statusTextView field,
 * which convert assigns just before it calls setStatus, so those two steps must stay in that
 * order.
 */
package com.brarato.modules.contract.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mikepenz.iconics.IconicsDrawable
import com.brarato.R
import com.brarato.app.ext.extDialog
import com.brarato.modules.billcenter.ui.activity.BillListActivity
import com.brarato.modules.contract.service.entity.response.ContractResponse
import com.brarato.modules.contract.ui.activity.BookInfoActivity
import com.brarato.modules.contract.ui.activity.ContractInfoActivity
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.service.permission.ContractPermission
import com.brarato.utils.fonts.CustomFont

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

class ContractsAdapter(val context: Context, val contractId: Int, layoutResId: Int,
                       data: MutableList<ContractResponse>)
    : BaseQuickAdapter<ContractResponse, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds the status view of the row being bound right now; every convert call overwrites it, so
     * after binding it points at the last bound row.
     */
    private var statusTextView: TextView? = null

    override fun convert(helper: BaseViewHolder, item: ContractResponse) {
        // 合同缩略图
        val thumbnail = helper.getView<ImageView>(R.id.thumbnail)
        // The image is loaded only when the row actually yields a thumbnail view.
        thumbnail?.let {
            ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(it,
                    item.thumbnailFull))
        }

        // 合同状态
        statusTextView = helper.getView<TextView>(R.id.status)
        // setStatus reads statusTextView instead of taking a view, so this call must come after
        // the assignment above.
        setStatus(item)

        helper.setText(R.id.address, item.address)
        helper.setText(R.id.rentTime, item.rentStart.toString() + " - " + item.rentEnd.toString())

        // 合同详情按钮
        val btnContractInfo: Button = helper.getView(R.id.btn_contract_info)
        // 账单信息按钮
        val btnBillInfo: Button = helper.getView(R.id.btn_bill_info)

        // Both click listeners capture this value; any constate other than 0 or 1 makes both
        // buttons do nothing.
        val conState = item.constate

        btnContractInfo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Both extras go to whichever detail screen opens; for example, item id 12 in an
                // adapter built with contractId 3 sends id=12 and contractId=3.
                val bundle = bundleOf(
                        "id" to item.id,
                        "contractId" to contractId
                )

                when (conState){
                // 预定合同
                    0 -> context.startActivity(context.intentFor<BookInfoActivity>().putExtras(bundle))
                // 生效/待退租/退租合同
                    1 -> context.startActivity(context.intentFor<ContractInfoActivity>().putExtras(bundle))
                }
            }
        })

        btnBillInfo.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                when (conState){
                // 预定合同
                    0 -> context.extDialog("提示", "预定不产生账单，请创建合同后再查阅。", "确定", "", null, null, true)
                // 生效/待退租/退租合同
                    1 -> {
                        // 检查查看账单的权限
                        if (ContractPermission.hasViewBillPermission(item.billType)) {
                            // isOwner is true only when billType equals 5, and the bill list gets
                            // addressFull, while the card shows the shorter address.
                            context.startActivity(
                                    context.intentFor<BillListActivity>(
                                            Pair("id", item.id),
                                            Pair("address", item.addressFull),
                                            Pair("isOwner", item.billType == 5)))
                        } else {
                            // Reached when the permission check for this billType fails; nothing
                            // is opened.
                            val toast = Toast.makeText(context, R.string.tip_no_view_bill_info_permission, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
            }



        })

    }



    /**
     * Picks an icon and a color resource from actionStatus and applies them, along with
     * actionStatusStr, to statusTextView. Each branch assigns both vals, which Kotlin requires. An
     * unknown status gets the theme color and no icon. If statusTextView is null, the safe calls
     * make the method do nothing.
     */
    private fun setStatus(contractResponse: ContractResponse) {
        val icon: Drawable?
        val color: Int
        when (contractResponse.actionStatus) {
        //预定
            1 -> {
                icon = this.getIcon(CustomFont.Icon.fon_book, R.color.contractReserve)
                color = R.color.contractReserve
            }
        //生效
            2 -> {
                icon = this.getIcon(CustomFont.Icon.fon_circle_yes, R.color.contractRent)
                color = R.color.contractRent
            }
        //待退租
            3 -> {
                icon = this.getIcon(CustomFont.Icon.fon_circle_time, R.color.contractMoveIn)
                color = R.color.contractMoveIn
            }
        //退租
            4 -> {
                icon = this.getIcon(CustomFont.Icon.fon_close, R.color.contractMoveOut)
                color = R.color.contractMoveOut
            }
        //未知是什么状态，先设置为不显示icon和设置计央视主题色
            else -> {
                icon = null
                color = R.color.themeColor
            }
        }

        statusTextView?.text = contractResponse.actionStatusStr
        statusTextView?.setTextColor(ContextCompat.getColor(context, color))
        // When icon is null, the compound drawables on the view are cleared.
        if (icon != null) {
            statusTextView?.setCompoundDrawables(icon, null, null, null)
        } else {
            statusTextView?.setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Builds a 15dp font icon tinted with the given color resource and gives it explicit bounds,
     * because setCompoundDrawables draws using the drawable's own bounds.
     */
    private fun getIcon(icon: CustomFont.Icon, color: Int): IconicsDrawable {
        val iconicsDrawable = IconicsDrawable(context).icon(icon)
                .color(ContextCompat.getColor(context, color))
                .sizeDp(15)
                .respectFontBounds(true)

        // Widens the bounds by 3 pixels on each side of the minimum width. For example, a
        // minimumWidth of 45 gives a left of -3 and a right of 48, a total width of 51.
        iconicsDrawable.setBounds(0 - 3, 0, iconicsDrawable.minimumWidth + 3, iconicsDrawable.minimumHeight)
        return iconicsDrawable
    }

}
