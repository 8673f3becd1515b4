/*
 * Shows one contract's bills, either finished or pending, grouped under section headers in a
 * pull-to-refresh list. Contract id and status come from the arguments when the view is created.
 * Bills are fetched every time the fragment starts and on every pull-down. The response is split
 * by paySource into the shared billSections list, which the adapter reads directly, and then the
 * adapter is notified. Tapping a bill either opens its details or shows a notice dialog.
 */
package com.brarato.modules.billcenter.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.freeler.iosdialog.IOSDialog
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.modules.billcenter.ui.activity.BillInformationActivity
import com.brarato.modules.billcenter.ui.adapter.BillListAdapter
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.bean.BillSection
import com.brarato.net.Net
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseFragment
import io.reactivex.functions.Consumer
import androidx.recyclerview.widget.RecyclerView

/**
 * 账单列表的fragment
 * status 完成的账单（已收账单）传值：1
 * status 未完成的账单传值 ：0
 */
class BillListFragment : BaseFragment(), SpringView.OnFreshListener {
    private var contractId = 0
    private var billStatus = 0 //完成：1   进行中:0
    private lateinit var billListAdapter: BillListAdapter
    /**
     * Kept so that a dialog still open can be dismissed when the view is destroyed.
     */
    private var noticeDialog: IOSDialog? = null

    private lateinit var emptyView: View
    /**
     * This is the same list instance the adapter displays, so it is edited in place and followed
     * by notifyDataSetChanged instead of being replaced.
     */
    private val billSections = ArrayList<BillSection>()
    // Views of fragment_spring_recyclerview (this support-library fragment gets no synthetic views).
    private val recyclerView_content: RecyclerView get() = view!!.findViewById(R.id.recyclerView_content)
    /**
     * Both getters look up the view on each access and need the fragment's view to exist, so they
     * only work between view creation and view destruction.
     */
    private val springView_content: SpringView get() = view!!.findViewById(R.id.springView_content)

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_spring_recyclerview, container, false)
    }

    override fun viewDidCreated() {
        // Missing keys read as 0, which means the pending status.
        arguments?.let {
            contractId = it.getInt("id")
            billStatus = it.getInt("status")
        }
        initRecyclerView()
        initEmptyView()
    }

    /**
     * Reloads on every start, so returning from the details screen shows fresh data.
     */
    override fun onStart() {
        super.onStart()
        getBillList()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView_content.layoutManager = linearLayoutManager
        recyclerView_content.setHasFixedSize(true)
        recyclerView_content.addItemDecoration(SimpleDividerDecoration(context, true))
        //设置 Springview 刷新模式
        springView_content.type = SpringView.Type.FOLLOW
        springView_content.setListener(this)
        springView_content.header = DefaultHeader(context)

        billListAdapter = BillListAdapter(context, R.layout.item_bill_list, R.layout.bill_item_header_layout, billSections, billStatus)
        billListAdapter.setOnItemClickListener { _, _, i ->
            billSections[i].let {
                val bill = it.t
                if (bill != null) {
                    val payType = bill.paymentType
                    val contractStatus = bill.contractStatus

                    // Bills with paymentType 4 or 7 open the dialog instead of the details screen,
                    // unless contractStatus is 5.
                    if ((payType == 4 || payType == 7) && contractStatus != 5) {
                        showNoticeDialog()
                    } else {
                        BillInformationActivity.actionStart(context, bill.id)
                    }
                }
            }
        }
        recyclerView_content.adapter = billListAdapter
    }

    private fun getBillList() {
        val observable = Net.rxRetrofit
                .create(ContractService::class.java)
                .billList(contractId, 0, 100, billStatus)
                .doOnError { springView_content.onFinishFreshAndLoad() }
        observable.excute(this as LifecycleProvider<FragmentEvent>, CommonSubscribe.newInstanceWithOutProgress(Consumer { r: CommonResponse<Bill> -> getBillListSucceed(r) }))
    }

    private fun getBillListSucceed(r: CommonResponse<Bill>) {
        springView_content.onFinishFreshAndLoad()
        // Old rows are dropped before regrouping so that a refresh does not duplicate them.
        billSections.clear()
        // Groups keep the order in which each paySource first appears in the response. Sources
        // other than 1, 2 or 3 are left out of the list.
        r.data.groupBy { it.paySource }.forEach { entity ->
            when (entity.key) {
                1 -> {
                    val rentList = ArrayList<Bill>().apply {
                        addAll(entity.value)
                        // The first bill with payType 4 is moved to the end of the lease group.
                        // For example, [A(4), B, C] becomes [B, C, A].
                        val cashPledge = entity.value.firstOrNull { it.payType == 4 }
                        cashPledge?.let { remove(it); add(it) }
                    }
                    addBill(rentList, "租约")
                }
                2 -> addBill(entity.value, "记账")
                3 -> addBill(entity.value, "仪表")
            }
        }
        if (billSections.isEmpty()) {
            // The empty view is only set here. The adapter shows it just while the data list is
            // empty.
            billListAdapter.emptyView = emptyView
        }
        billListAdapter.notifyDataSetChanged()
    }

    private fun addBill(bills: List<Bill>, title: String) {
        // Empty groups are skipped, so no header appears without rows under it.
        if (bills.isNotEmpty()) {
            billSections.add(BillSection(true, title))
            bills.forEach { billSections.add(BillSection(it)) }
        }
    }

    //初始化emptyview
    private fun initEmptyView() {
        val layoutInflater = context.layoutInflater
        // The parent is passed only for layout params, and the view is not attached to it here.
        emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView_content.parent as ViewGroup, false)
    }

    private fun showNoticeDialog() {
        noticeDialog = IOSDialog.Builder(context)
                .setTitle("提示")
                .setSubTitle("请先退租，再退款")
                .setPositiveText("确定")
                .setSubTitleColor(R.color.darkGrayColor)
                .setTitleColor(R.color.black)
                .setPositiveColor(R.color.black)
                .setContentView(R.layout.dialog_top_bottom)
                .setOnPositiveClickListener { _, dialog -> dialog.dismiss() }.show()
    }

    /**
     * Load-more is a no-op because a single request fetches the whole list.
     */
    override fun onLoadmore() {}
    override fun onRefresh() = getBillList()

    override fun onDestroyView() {
        super.onDestroyView()
        noticeDialog?.dismiss()
    }
}
