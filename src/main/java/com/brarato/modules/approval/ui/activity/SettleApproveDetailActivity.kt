/*
 * Shows one settlement approval record and lets the reviewer pass or reject it. onCreate wires the
 * two bottom buttons and then fetches the detail by the "unRentId" intent extra. On arrival the
 * result is kept in response and fillForm appends its sections to ll_content. A decision goes from
 * approve (permission check, then confirm dialog) to reqApprove, which posts the same id, the
 * status code and the contractId from response, then closes the screen. The "unRentStatus" extra,
 * not the response, decides whether the remark box, the buttons or the approval section appear.
 */
package com.brarato.modules.approval.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.addBorderView10
import com.brarato.ext.findColor
import com.brarato.form.helper.Form
import com.brarato.modules.approval.service.api.SettleApproveApi
import com.brarato.modules.approval.service.entity.response.SettleApproveDetailResponse
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.litepal.BankData
import com.brarato.ui.widget.CustomListIconItem
import com.brarato.ui.widget.CustomListItem
import com.brarato.ui.widget.CustomRemark
import com.brarato.ui.widget.CustomTitle

import kotlinx.android.synthetic.main.activity_unrent_approve_layout.*

class SettleApproveDetailActivity : BaseActivity() {

    lateinit var form: Form

    // Layout whose synthetic views (bottomBtn, ll_content, ext_approve_remark and the txt_/item_
    // fields) the rest of the class uses directly.
    override fun buildView(): Int {
        return R.layout.activity_unrent_approve_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("审批详情")
        // The main button sends status 2 and the other button sends 4. fillForm reads these same
        // codes as passed and rejected.
        bottomBtn.setOnMainClick { approve(2) }
        bottomBtn.setOnLessClick { approve(4) }
        getUnRentDetail()
    }

    //审批结果
    private fun approve(unrentStatus: Int) {
        // Status 2 needs the permission code ending in A, and any other value needs the one ending
        // in B. Without it, a toast is shown and no dialog opens.
        if (!UserManager.getInstance().hasPermission(if (unrentStatus == 2) "FMUNRENTREVIEW_A" else "FMUNRENTREVIEW_B")) {
            Toast.makeText(context, if (unrentStatus == 2) "您暂无通过权限，如有需要，请联系管理员" else "您暂无驳回权限，如有需要，请联系管理员", Toast.LENGTH_SHORT).show()
            return
        }
        TipDialog(context)
                .show("确认操作", msg = if (unrentStatus == 2) "是否确认通过？" else "是否确认驳回？", negativeTxt = "取消", positiveTxt = "确定") {
                    // The request is sent only from the dialog's positive button, so cancelling
                    // leaves nothing changed.
                    reqApprove(unrentStatus)
                }
    }

    private fun reqApprove(unrentStatus: Int) {
        val requestMap = hashMapOf<String, Any>()
        // contractId is added only when the detail has already loaded. Before that, the map holds
        // just the id, status and remark.
        response?.apply {
            requestMap["contractId"] = this.contractId
        }
        // Falls back to 0 when the extra is absent, the same default getUnRentDetail uses.
        requestMap["unrentId"] = intent.getIntExtra("unRentId", 0)
        requestMap["unrentStatus"] = unrentStatus
        // The remark key is left out entirely when the box is empty, rather than sending an empty
        // string.
        if (EmptyUtils.isNotEmpty(ext_approve_remark.text.toString())) {
            requestMap["approvalRemark"] = ext_approve_remark.text.toString()
        }


        Net.rxRetrofit.create(SettleApproveApi::class.java)
                .unRentApprove(requestMap).enqueue(this) {
                    // This runs only in the success callback. The toast wording follows the chosen
                    // status, and finish closes the screen afterwards.
                    Toast.makeText(context, if (unrentStatus == 2) "通过成功" else "驳回成功", Toast.LENGTH_SHORT).show()
                    finish()
                }
    }


    //获取退租结算详情
    private fun getUnRentDetail() {
        Net.rxRetrofit.create(SettleApproveApi::class.java)
                .getUnRentApproveDetail(intent.getIntExtra("unRentId", 0)).enqueue(this) {
                    // Stored so that reqApprove can read contractId later. fillForm depends on
                    // this field being set first.
                    response = it
                    fillForm()
                }
    }

    // Null until the detail request succeeds. Both fillForm and reqApprove skip their use of it
    // while it is null.
    var response: SettleApproveDetailResponse? = null

    private fun fillForm() {
        response?.apply {
            // A missing extra defaults to 1, so the screen then shows the pending layout with the
            // remark box and buttons.
            val unRentStatus = intent.getIntExtra("unRentStatus", 1)
            //价格
            txt_price.text = payment.toString()

            val statusText = when (unRentStatus) {
                1 -> "待审批"
                2 -> "已通过"
                4 -> "已驳回"
                else -> ""
            }

            // Unknown status codes get the same yellow as status 1, but their text stays empty.
            val statusTextColor = when (unRentStatus) {
                1 -> findColor(R.color.labelYellow)
                2 -> findColor(R.color.labelGreen)
                4 -> ThemeCache.getPrimary()
                else -> findColor(R.color.labelYellow)
            }


            //状态
            txt_status.text = statusText
            txt_status.setTextColor(statusTextColor)
            // Only status 1 makes the inputs visible. For every other status they keep the
            // visibility set in the layout.
            if (unRentStatus == 1) {
                //待审批状态显示 审批备注输入框 底部按钮
                ll_approve_remark.visibility = View.VISIBLE
                bottomBtn.visibility = View.VISIBLE
            }

            //房源
            item_userName.getTitleTxt().text = String.format("退租结算·%s", firstName)
            item_userName.getTipTxt().text = address

            //用户账单明细
            ll_content.addBorderView10(context)
            // The title carries the hint "无" when unrentRecords is null or empty, and in that case
            // no rows follow.
            ll_content.addView(CustomTitle.createCustomTitle(context, "账单明细", if (unrentRecords.isNullOrEmpty()) "无" else "").withLine(),
                    CustomTitle.withLinearMargin20())
            // Each record row prefixes "¥" when hasPay is 1 and "-¥" otherwise. For example, an
            // amount of 300 with hasPay 0 shows "-¥300". The last argument is false only for the
            // final row.
            unrentRecords?.let { records ->
                records.forEachIndexed { index, item ->
                    ll_content.addView(CustomListIconItem.createCustomIconListItem(context, item.typeName, item.duration,
                            (if (item.hasPay == 1) "¥" else "-¥") + item.amount, "", index != records.size - 1),
                            CustomListIconItem.withLinearMargin20())
                }
            }

            //收款信息
            ll_content.addBorderView10(context)
            ll_content.addView(CustomTitle.createCustomTitle(context, "收款信息", null).withLine(),
                    CustomTitle.withLinearMargin20())
            ll_content.addView(CustomListItem.createCustomListItem(context, "预约付款时间", orderPayDate),
                    CustomListItem.withLinearMargin20())
            // Picks the first entry of receTypeList(false) whose id equals receType. If nothing
            // matches, the payment-method row is omitted altogether.
            val type = UserManager.receTypeList(false).asSequence().filter { rece -> rece.id == receType }.elementAtOrNull(0)
            if (type != null) {
                ll_content.addView(CustomListItem.createCustomListItem(context, "支付方式", type.description),
                        CustomListItem.withLinearMargin20())
            }
            // A null payee still produces a row, showing "-".
            ll_content.addView(CustomListItem.createCustomListItem(context, "收款人", payee ?: "-"),
                    CustomListItem.withLinearMargin20())

            val text: String
            // The bank name is looked up by bankId among the local banks (BankData's key). For
            // example, account "6222" with bank "X" shows "6222-X". If no bank is found, only
            // "6222" is shown. With no account number, the row shows "-".
            if (EmptyUtils.isNotEmpty(accountNo)) {
                var bankName = ""
                if (EmptyUtils.isNotEmpty(bankId)) {
                    bankName = BankData.findByKey(bankId)?.name ?: ""
                }
                var bankNameText = ""
                if (EmptyUtils.isNotEmpty(bankName)) {
                    bankNameText = "-$bankName"
                }
                text = "${accountNo ?: "-"}$bankNameText"
            } else {
                text = "-"
            }
            ll_content.addView(CustomListItem.createCustomListItem(context, "账号", text),
                    CustomListItem.withLinearMargin20())

            //其他信息
            ll_content.addBorderView10(context)
            ll_content.addView(CustomTitle.createCustomTitle(context, "其他信息", null).withLine(),
                    CustomTitle.withLinearMargin20())
            ll_content.addView(CustomListItem.createCustomListItem(context, "退租日期", rentEnd),
                    CustomListItem.withLinearMargin20())
            // Codes other than the six listed all fall back to the last label. For example,
            // rentConType 15 and 17 show different texts.
            val reasonText = when (rentConType) {
                1 -> "到期"
                5 -> "违约"
                10 -> "转租"
                15 -> "换房清算"
                17 -> "换房"
                20 -> "协议退租"
                else -> "未知"
            }
            ll_content.addView(CustomListItem.createCustomListItem(context, "退租原因", reasonText),
                    CustomListItem.withLinearMargin20())
            ll_content.addView(CustomListItem.createCustomListItem(context, "经办人", applyEmployee),
                    CustomListItem.withLinearMargin20())
            ll_content.addView(CustomListItem.createCustomListItem(context, "申请人", unrentEmployee),
                    CustomListItem.withLinearMargin20())

            //账单备注
            ll_content.addBorderView10(context)
            // The "无" hint and the remark body are exclusive: an empty paymentRemark gets only the
            // hint, and otherwise the remark view follows.
            ll_content.addView(CustomTitle.createCustomTitle(context, "账单备注", if (EmptyUtils.isEmpty(paymentRemark)) "无" else null).withLine(),
                    CustomTitle.withLinearMargin20())
            if (EmptyUtils.isNotEmpty(paymentRemark)) {
                ll_content.addView(CustomRemark.customRemark(context, paymentRemark ?: ""),
                        CustomRemark.withMargin(context, 20, 10, 20, 16))
            }

            //审批信息
            if (unRentStatus != 1) {
                ll_content.addBorderView10(context)
                ll_content.addView(CustomTitle.createCustomTitle(context, "审批信息", null).withLine(),
                        CustomTitle.withLinearMargin20())
                ll_content.addView(CustomListItem.createCustomListItem(context, "审批日期", approvalTime ?: "-"),
                        CustomListItem.withLinearMargin20())
                ll_content.addView(CustomListItem.createCustomListItem(context, "审批人", approvalEmployee ?: "-"),
                        CustomListItem.withLinearMargin20())
                if (EmptyUtils.isNotEmpty(approvalRemark)) {
                    ll_content.addView(CustomRemark.customRemark(context, approvalRemark ?: ""),
                            CustomRemark.withMargin(context, 20, 10, 20, 16))
                }
            }
        }

    }

}
