/*
 * Shows a wallet screen: a paged list of trade records, a header with balance figures and a
 * bill-record title, and a bottom withdraw button. The overrides give the base list class its
 * request and tell it how to unwrap each response. The header is inflated once, when the adapter
 * is built, and its TextViews are cached in fields that the refresh, empty and load-more callbacks
 * update. Each onStart separately requests proceeds info. A successful response fills the header
 * amounts, records whether a pay password exists and shows the bottom bar that onViewCreated added
 * hidden.
 */
package com.brarato.modules.wallet.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ext.setTintColor
import com.brarato.filter.DropDownMenu
import com.brarato.modules.wallet.service.api.WalletService
import com.brarato.modules.wallet.service.enity.response.TradeResponse
import com.brarato.modules.wallet.service.enity.response.WalletProceedsInfo
import com.brarato.modules.wallet.ui.activity.ModifyPayPwdActivity
import com.brarato.modules.wallet.ui.activity.TradeRecorderActivity
import com.brarato.modules.wallet.ui.activity.WalletActivity
import com.brarato.modules.wallet.ui.activity.WalletInformationActivity
import com.brarato.modules.wallet.ui.activity.WithdrawCashActivity
import com.brarato.modules.wallet.ui.adapter.TradeRecorderAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable

/**
 * 我的钱包
 */
class OldWalletFragment : BaseListWithFilterFragment<CommonResponse<TradeResponse>, TradeResponse>() {

    private var mAvailableTv: TextView? = null
    private var mAmountTv: TextView? = null
    private var mTotalIncome: TextView? = null
    /**
     * Set only from the proceeds response and false until it arrives, so tapping withdraw before
     * then always shows the set-password prompt.
     */
    private  var hasPayCode: Boolean = false     //是否设置了密码
    private var mMoreBill: TextView? = null
    private var mBillRecordTv: TextView? = null

    override fun addDefaultDecoration(): Boolean {
        return false
    }

    override fun isNeedRefreshByPosition() = true

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        return false
    }

    override fun getContentObservable(map: Map<String, Any>): Observable<CommonResponse<TradeResponse>> {
        return Net.rxRetrofit.create(WalletService::class.java).getTradeRecorder(map)
    }

    override fun getObservableResponseList(t: CommonResponse<TradeResponse>): MutableList<TradeResponse> {
        return t.data
    }

    override fun getContentAdapter(): BaseQuickAdapter<TradeResponse, BaseViewHolder> {
        val adapter = TradeRecorderAdapter(R.layout.item_trade_recorder_layout)
        // The header is built while the adapter is created, so the header fields stay null until
        // this runs; that is why the code elsewhere updates them with null-safe calls.
        adapter.addHeaderView(addViewToTopParent())
        // Passing true keeps the balance header on screen when the list has no records and the
        // empty view is showing.
        adapter.setHeaderAndEmpty(true)
        return adapter
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<TradeResponse, BaseViewHolder>, view: View, position: Int) {
        // Only records with tradeType 1 open the detail screen; clicks on other trade types do
        // nothing.
        if (adapter.data[position].tradeType == 1) {
            WalletInformationActivity.actionStart(context!!, adapter.data[position])
        }
    }

    override fun showContentEmptyView() {
        super.showContentEmptyView()
        // Hiding more_bill also disables the bill-title click, because that click handler only
        // acts while more_bill is visible.
        mBillRecordTv?.text = "账单记录(暂无数据)"
        mMoreBill?.visibility = View.GONE
    }

    override fun showContentDataRefresh(t: CommonResponse<TradeResponse>, pageNum: Int) {
        super.showContentDataRefresh(t, pageNum)
        // After a refresh, the title text and more link follow the adapter's current data; for
        // example, a refresh that returns zero records shows the no-data title and hides the link.
        mBillRecordTv?.let { mBillRecordTv?.text = if (baseQuickAdapter.data.isNullOrEmpty())"账单记录(暂无数据)" else "账单记录" }
        mMoreBill?.let { mMoreBill?.visibility = if (baseQuickAdapter.data.isNullOrEmpty())View.GONE else View.VISIBLE }
    }

    override fun showContentDataMore(t: CommonResponse<TradeResponse>, pageNum: Int) {
        super.showContentDataMore(t, pageNum)
        // Loading more implies records already exist, so the plain title and the link are set
        // without checking the data.
        mBillRecordTv?.text = "账单记录"
        mMoreBill?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bottom bar stays hidden until getWalletAmountSucceed makes it visible, so withdraw
        // can't be tapped before balances and the pay-password flag load.
        view.findViewById<RelativeLayout>(R.id.rlBottom).addView(addViewToBottomParent())
        view.findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Running this in onStart reloads balances each time the fragment becomes visible again,
        // such as after returning from the withdraw screen.
        getWalletAmount()
    }

    private fun getWalletAmount() {
        // Only the success path is handled here. On failure the header keeps its previous values
        // and the bottom bar keeps its current visibility.
        Net.rxRetrofit.create(WalletService::class.java).proceedsInfo().enqueue(this, false) { this.getWalletAmountSucceed(it) }
    }

    private fun getWalletAmountSucceed(proceeds: WalletProceedsInfo) {
        mAmountTv?.text = NumberUtils.formatNum(proceeds.readyPurchaseAmount)
        mAvailableTv?.text = NumberUtils.formatNum(proceeds.available_Vol)
        mTotalIncome?.text = NumberUtils.formatNum(proceeds.total_income)

        // Any payCodeFlag other than 1 counts as having no pay password.
        hasPayCode = (proceeds.payCodeFlag == 1)

        requireView().findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.VISIBLE
    }

    private fun addViewToTopParent(): View {
        val v = LayoutInflater.from(context!!).inflate(R.layout.include_amount_normal, null)
        v.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mAvailableTv = v.findViewById(R.id.mAvailableTv)
        mAmountTv = v.findViewById(R.id.mAmountTv)
        mTotalIncome = v.findViewById(R.id.mTotalIncome)
        mTotalIncome?.setOnClickListener { context!!.push(Intent(context!!, WalletActivity::class.java).fillArgs(), null) }
        mBillRecordTv = v.findViewById(R.id.mBillRecordTv)
        mMoreBill = v.findViewById(R.id.more_bill)
        v.findViewById<RelativeLayout>(R.id.bill_list_title).setOnClickListener {

            // Opens the full record list only while the more link is visible, which means the list
            // currently has records.
            if (mMoreBill == null || mMoreBill?.visibility != View.VISIBLE) return@setOnClickListener
            context!!.push(Intent(context!!, TradeRecorderActivity::class.java).fillArgs(), null)
        }
        return v
    }

    //显示提现
    private fun addViewToBottomParent(): View {

        val v = LayoutInflater.from(context!!).inflate(R.layout.view_btn_bottom_layout, null)
        v.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 44.dp)
        val tvBtn = v.findViewById<TextView>(R.id.tv_click)
        tvBtn.setTintColor()
        tvBtn.text = "提现"
        tvBtn.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        tvBtn.gravity = Gravity.CENTER

        tvBtn.setOnClickListener {
            // The permission check comes first: without WALLET_T the tap only shows an error.
            if (UserManager.hasPermission("WALLET_T")) {

                // With permission but no pay password, the dialog offers to set one, and
                // confirming opens ModifyPayPwdActivity. The return stops the withdraw screen from
                // opening either way.
                if (!hasPayCode) {
                    TipDialog(requireActivity()).show(
                            "提示",
                            "您没有设置支付密码，前往设置？",
                            "取消",
                            "确定") {
                        ModifyPayPwdActivity.actionStart(context!!, false)
                    }

                    return@setOnClickListener
                }
                context!!.push(Intent(context!!, WithdrawCashActivity::class.java).fillArgs(), null)

            } else {
                showError(R.string.tip_no_wallet_pick_up_permission)
            }
        }

        return v
    }

}
