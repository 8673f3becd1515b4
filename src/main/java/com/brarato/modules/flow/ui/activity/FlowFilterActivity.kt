/*
 * Shows a filter screen for flow bills in which radio groups pick four integer codes and two text
 * fields hold an amount range. On confirm it publishes a FlowFilterEvent on the Bus and closes.
 * The radio group listeners are the only writers of the code fields, apart from resetConditions.
 * Earlier conditions arrive as a map in the intent, and initRadioButtonChecked turns that map back
 * into checked buttons. It runs after initView, so the listeners react to those checks and copy
 * the restored codes into the fields.
 */
package com.brarato.modules.flow.ui.activity

import android.content.Context
import android.view.View
import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.service.entity.event.FlowFilterEvent
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_flow_bill_filter.*
import org.jetbrains.anko.startActivity

class FlowFilterActivity : BaseActivity() {

    /**
     * Holds the previous filter conditions. It stays null when the extra is missing or is not a
     * map, and then no button or amount is preselected.
     */
    private var mRequestMap: MutableMap<String, Any?>? = null
    companion object {
        private const val KEY_MAP = "KEY_MAP"
        /**
         * The map is put into the intent under KEY_MAP and read back in initBundle with
         * getSerializableExtra.
         */
        fun actionStart(context: Context, map: MutableMap<String, Any?>) {
            context.startActivity<FlowFilterActivity>(Pair(KEY_MAP, map))
        }
    }

    override fun buildView(): Int {
        return R.layout.activity_flow_bill_filter
    }

    /**
     * initBundle must run before initRadioButtonChecked, and initView must register the listeners
     * before buttons are checked, or the restored selections would not reach the code fields.
     */
    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
        initRadioButtonChecked()
    }

    private fun initBundle() {
        // The safe cast yields null instead of throwing when the extra is absent or of another
        // type.
        mRequestMap = intent.getSerializableExtra(KEY_MAP) as? MutableMap<String, Any?>
    }


    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle("筛选")
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { this.onBackPressed() })
                .addAction(object : TitleBar.TextAction("清空") {
                    override fun performAction(view: View?) {
                        // clearCheck fires each group's listener with id -1, which matches no
                        // branch and leaves the fields unchanged, so resetConditions must zero
                        // them itself.
                        clearRadioButtonCheck()
                        resetConditions()
                    }
                })

    }

    /**
     * After this all codes are 0, the same codes as the "All" buttons, although the screen then
     * shows no button checked.
     */
    private fun resetConditions(){
        mPayType = 0
        mTranType = 0
        mPaymentType = 0
        mBizType = 0
        mMinimumAmountEt.setText("")
        mMaximumAmountEt.setText("")
    }

    private fun clearRadioButtonCheck() {
        mIncomeRg.clearCheck()
        mTradeType1Rg.clearCheck()
        mTradeType2Rg.clearCheck()
        mTradeChannelsRg.clearCheck()
        mHouseBelongRg.clearCheck()
    }

    /**
     * Each filter code starts at 0, which is the code of the matching "All" button. The fields
     * keep the last value set by a listener or by resetConditions.
     */
    private var mPayType = 0
    private var mPaymentType = 0
    private var mTranType: Int = 0
    private var mBizType: Int = 0

    private fun initView() {
        // The isChecked guard means a code is only written for a button that is actually checked,
        // not for one that is losing its check.
        mIncomeRg.setOnCheckedChangeListener{ _, i ->
            when(i){
                R.id.mIncomeAllRb ->{
                    if (mIncomeAllRb.isChecked){
                        mPayType = 0
                    }
                }
                R.id.mIncomeInRb -> {
                    if (mIncomeInRb.isChecked) {
                        mPayType = 1
                    }
                }
                R.id.mIncomeOutRb -> {
                    if (mIncomeOutRb.isChecked) {
                        mPayType = 2
                    }
                }
            }
        }

        // The payment type is split over two groups that share mPaymentType. This group holds the
        // codes 0, 1, 2, 3 and 6 and clears the other group, so only one payment button is shown
        // as checked. That clearCheck calls the other listener with -1, which sets nothing, so the
        // code set here survives.
        mTradeType1Rg.setOnCheckedChangeListener { _, i ->
            when(i){
                R.id.mTradeTypeAllRb -> {
                    if (mTradeTypeAllRb.isChecked){
                        mTradeType2Rg.clearCheck()
                        mPaymentType = 0
                    }
                }
                R.id.mTradeTypeLeaseRb -> {
                    if (mTradeTypeLeaseRb.isChecked){
                        mTradeType2Rg.clearCheck()
                        mPaymentType = 1
                    }
                }
                R.id.mTradeTypeCashPledgeRb -> {
                    if (mTradeTypeCashPledgeRb.isChecked){
                        mTradeType2Rg.clearCheck()
                        mPaymentType = 2
                    }
                }
                R.id.mTradeTypeEarnestMoneyRb -> {
                    if (mTradeTypeEarnestMoneyRb.isChecked){
                        mTradeType2Rg.clearCheck()
                        mPaymentType = 3
                    }
                }
                R.id.mTradeTypeBookRb -> {
                    if (mTradeTypeBookRb.isChecked){
                        mTradeType2Rg.clearCheck()
                        mPaymentType = 6
                    }
                }
            }
        }

        // This group holds the codes 4, 5, 7 and 8 and clears the first group in the same way.
        mTradeType2Rg.setOnCheckedChangeListener { _, i ->
            when(i){
                R.id.mTradeTypeRetreatRb -> {
                    if (mTradeTypeRetreatRb.isChecked){
                        mTradeType1Rg.clearCheck()
                        mPaymentType = 4
                    }
                }
                R.id.mTradeTypeRetireRb -> {
                    if (mTradeTypeRetireRb.isChecked){
                        mTradeType1Rg.clearCheck()
                        mPaymentType = 5
                    }
                }
                R.id.mTradeTypeMeterRb -> {
                    if (mTradeTypeMeterRb.isChecked){
                        mTradeType1Rg.clearCheck()
                        mPaymentType = 7
                    }
                }
                R.id.mTradeTypeAddCostRb -> {
                    if (mTradeTypeAddCostRb.isChecked){
                        mTradeType1Rg.clearCheck()
                        mPaymentType = 8
                    }
                }
            }
        }
        // Channel codes are 0 for all, 1 for mTradeUnderLineRb and 2 for mTradeOnLineRb.
        mTradeChannelsRg.setOnCheckedChangeListener{_, i ->
            when(i) {
                R.id.mTradeAllRb -> {
                    if (mTradeAllRb.isChecked){
                        mTranType = 0
                    }
                }
                R.id.mTradeUnderLineRb -> {
                    if (mTradeUnderLineRb.isChecked){
                        mTranType = 1
                    }
                }
                R.id.mTradeOnLineRb -> {
                    if (mTradeOnLineRb.isChecked){
                        mTranType = 2
                    }
                }
            }
        }

        // This group sets mBizType to 0 to 3 for its four buttons.
        mHouseBelongRg.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.mBizTypeAllRb -> {
                    if (mBizTypeAllRb.isChecked){
                        mBizType = 0
                    }
                }
                R.id.mHouseRb -> {
                    if (mHouseRb.isChecked){
                        mBizType = 1
                    }
                }
                R.id.mRoomRb -> {
                    if (mRoomRb.isChecked){
                        mBizType = 2
                    }
                }
                R.id.mBuildingRb -> {
                    if (mBuildingRb.isChecked){
                        mBizType = 3
                    }
                }
            }
        }
        mBtn.onClick {
            val minimum = mMinimumAmountEt.text.toString()
            val maximum = mMaximumAmountEt.text.toString()
            try {
                // The range is checked only when both fields are filled. For example, a minimum of
                // "500" and a maximum of "100" shows a toast and keeps the screen open.
                if (minimum.isNotEmpty()
                    && maximum.isNotEmpty()
                    && minimum.toDouble() > maximum.toDouble()
                ) {
                    ToastUtils.showShort(this@FlowFilterActivity,"最低金额不能大于最高金额")
                    return@onClick
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // The amounts go out as the unparsed strings typed by the user, and may be empty.
            Bus.send(
                FlowFilterEvent(
                    mPayType,
                    mPaymentType,
                    mTranType,
                    mBizType,
                    minimum,
                    maximum
                )
            )
            finish()
        }
    }

    private fun initRadioButtonChecked() {
        // get returns Any?, so each comparison matches only a stored value equal to that Int. A
        // value of another type, such as the String "1", leaves the group unchecked and its code
        // at 0.
        val payType = mRequestMap?.get("payType")
        if (payType == 0) {
            mIncomeAllRb.isChecked = true
        } else if (payType == 1) {
            mIncomeInRb.isChecked = true
        } else if (payType == 2) {
            mIncomeOutRb.isChecked = true
        }
        // Checking a button here fires its group's listener, which also clears the other payment
        // group and sets mPaymentType.
        val paymentType = mRequestMap?.get("paymentType")
        if (paymentType == 0) {
            mTradeTypeAllRb.isChecked = true
        } else if (paymentType == 1) {
            mTradeTypeLeaseRb.isChecked = true
        } else if (paymentType == 2) {
            mTradeTypeCashPledgeRb.isChecked = true
        } else if (paymentType == 3) {
            mTradeTypeEarnestMoneyRb.isChecked = true
        } else if (paymentType == 4) {
            mTradeTypeRetreatRb.isChecked = true
        } else if (paymentType == 5) {
            mTradeTypeRetireRb.isChecked = true
        } else if (paymentType == 6) {
            mTradeTypeBookRb.isChecked = true
        } else if (paymentType == 7) {
            mTradeTypeMeterRb.isChecked = true
        } else if (paymentType == 8) {
            mTradeTypeAddCostRb.isChecked = true
        }
        // The mapping matches the listener: 1 checks the offline button and 2 checks the online
        // button.
        val tranType = mRequestMap?.get("tranType")
        if (tranType == 0) {
            mTradeAllRb.isChecked = true
        } else if (tranType == 2) {
            mTradeOnLineRb.isChecked = true
        } else if (tranType == 1) {
            mTradeUnderLineRb.isChecked = true
        }
        val bizType = mRequestMap?.get("bizType")
        if (bizType == 0) {
            mBizTypeAllRb.isChecked = true
        } else if (bizType == 1) {
            mHouseRb.isChecked = true
        } else if (bizType == 2) {
            mRoomRb.isChecked = true
        } else if (bizType == 3) {
            mBuildingRb.isChecked = true
        }
        // Non-string amounts are dropped by the safe cast. Empty strings are skipped, so the
        // fields keep their current text.
        val minimumAmount = mRequestMap?.get("minimumAmount") as? String
        val maximumAmount = mRequestMap?.get("maximumAmount") as? String
        if (minimumAmount != null && minimumAmount.isNotEmpty()) {
            mMinimumAmountEt.setText(minimumAmount)
        }
        if (maximumAmount != null && maximumAmount.isNotEmpty()) {
            mMaximumAmountEt.setText(maximumAmount)
        }
    }
}
