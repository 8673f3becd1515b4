/*
 * Shows a bill preview: the values map from OwnerActivity's preview Intent is sent to
 * paymentGroup. The returned groups are flattened into one list of header and item sections for
 * PreviewBillAdapter. onCreate sets up the title bar and the RecyclerView before sending the
 * request, so the adapter exists by the time the response is handled.
 */
package com.brarato.modules.contract.ui.activity

import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.PaymentGroupResponse
import com.brarato.modules.contract.ui.adapter.PreviewBillAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.bean.PreviewBillBean
import com.brarato.service.entity.bean.PreviewBillSection
import com.brarato.ui.adapter.decoration.CustomDividerDecoration

import kotlinx.android.synthetic.main.base_title_recycle_layout.*

/** 账单预览 */
class PreViewBillActivity : BaseActivity() {

    // Assigned in initRecyclerView with billSections, which doNextStepAfterPreviewSuccess refills
    // before calling notifyDataSetChanged.
    lateinit var adapter: PreviewBillAdapter
    // Cleared and refilled in place rather than replaced, because the adapter was built with this
    // instance.
    private val billSections = ArrayList<PreviewBillSection>()

    override fun buildView() = R.layout.base_title_recycle_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        initRecyclerView()
        getPreview()
    }

    private fun initTitleBar() {
        titleBar.setTitle(getString(R.string.title_preview_bill))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.icon_white_back)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(CustomDividerDecoration(16f, isLastDividerShow = true))

        // Takes separate layouts for bill rows and header rows together with the shared section
        // list.
        adapter = PreviewBillAdapter(context, R.layout.item_paid_by_bill, R.layout.bill_item_header_layout, billSections, false)
        recyclerView.adapter = adapter
    }


    // Only a Map with all String keys and non-null values is copied into params; otherwise
    // paymentGroup is sent an empty map. The extra key "values" matches the one OwnerActivity puts
    // in the preview Intent.
    private fun getPreview() {
        // 仅接受 String 键且值非空的 Map
        @Suppress("UNCHECKED_CAST")
        val value = (intent.getSerializableExtra("values") as? Map<*, *>)
                ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } } as Map<String, Any>?
        val params = HashMap<String, Any>()
        value?.let { params.putAll(it) }
        Net.rxRetrofit.create(ContractService::class.java).paymentGroup(params)
                .enqueue(this) { doNextStepAfterPreviewSuccess(it) }
    }

    private fun doNextStepAfterPreviewSuccess(previewBill: List<PaymentGroupResponse>) {
        // Clearing first stops a repeated response from duplicating rows. Example: groups with 3
        // and 2 payments give 7 sections, in the order header, 3 rows, header, 2 rows. A null
        // title becomes an empty header.
        billSections.clear()
        previewBill.forEach {
            // 正常账单头部标题
            billSections.add(PreviewBillSection(true, it.title ?: ""))
            // 正常数据
            billSections.addAll(it.payments.map { bean -> PreviewBillSection(PreviewBillBean(bean, false)) }.toList())
        }
        adapter.notifyDataSetChanged()
    }

}
