/*
 * Hosts the transaction flow list fragment under a title bar with search and filter actions. The
 * current filter parameters live in requestMap: the filter action passes a copy to
 * FlowFilterActivity, and FlowRequestMapEvent messages on the bus replace the map and recolor the
 * filter label to show whether any filter is active. The bus subscription is registered against
 * this activity and dropped in onDestroy.
 */
package com.brarato.modules.flow.ui.activity

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.modules.flow.ui.fragment.FlowBillFragment
import com.brarato.service.entity.event.FlowRequestMapEvent
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils

import kotlinx.android.synthetic.main.activity_framelayout_width_titlebar.*

/**
 * 交易流水
 */
class FlowBillActivity : BaseActivity() {

    var requestMap: HashMap<String, Any> = HashMap<String, Any>()

    // Lazy so that the same TextAction instance is both added to the title bar and later used to
    // look up its view.
    private val textAction by lazy {
        object : TitleBar.TextAction("筛选") {
            override fun performAction(view: View?) {
                FlowFilterActivity.actionStart(context, HashMap<String, Any?>(requestMap))
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_framelayout_width_titlebar

    // The title bar must be set up before initObserver, whose handler looks up the filter action's
    // view.
    override fun viewDidCreated() {
        initTitleBar()
        addFragment()
        initObserver()
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle("交易流水")
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
                .setDividerHeight(0)
                .addAction(object : TitleBar.ImageAction(R.drawable.icon_search) {
                    override fun performAction(view: View?) {
                        FlowBillSearchActivity.actionStart(context)
                    }
                })
                .addAction(textAction) //文字

    }

    private fun initObserver() {
        Bus.observe<FlowRequestMapEvent>().subscribe {
            val textView = title_bar.getViewByAction(textAction) as TextView
            requestMap = it.map

            // A value counts as set only when it is an Int other than 0; a missing key or any
            // non-Int value counts as unset.
            val payType = (requestMap.get("payType") as? Int ?: 0) != 0
            val paymentType = (requestMap.get("paymentType") as? Int ?: 0) != 0
            val tranType = (requestMap.get("tranType") as? Int ?: 0) != 0
            val bizType = (requestMap.get("bizType") as? Int ?: 0) != 0
            val minimumAmount = EmptyUtils.isNotEmpty(requestMap.get("minimumAmount") as? String)
            val maximumAmount = EmptyUtils.isNotEmpty(requestMap.get("maximumAmount") as? String)

            // For example, payType 0 with minimumAmount "10" makes the amount check true, so the
            // label turns to the theme color.
            if (!(payType || paymentType || tranType || bizType || minimumAmount || maximumAmount)) {
                /* 全为 false  则 表示 未筛选*/
                textView.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else { //有一个不为false
                textView.setTextColor(ContextCompat.getColor(context, R.color.themeColor))
            }
        }.registerInBus(this)
    }

    private fun addFragment() {
        addFragmentToActivity(R.id.frameLayout, FlowBillFragment())
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
    }
}
