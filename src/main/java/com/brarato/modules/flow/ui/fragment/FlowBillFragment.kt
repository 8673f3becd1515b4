/*
 * Shows a paged list of bill logs under pinned headers that show income and expenditure totals,
 * driven by a shared request map of filters. Filter events from the bus rewrite the date range or
 * other keys in requestMap, and then getBillsController fetches account totals with that map,
 * stores them, installs the header decoration for the current time mode and calls onRefresh. When
 * bill pages arrive, getContentObservable copies each month's totals from the stored response onto
 * the matching bills, so the no-filter headers can read them row by row. mFilterTime remembers the
 * active time mode, so a later non-time filter reloads with the same kind of header.
 */
package com.brarato.modules.flow.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.app.enumpackage.EnumFlowFilterTime
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setVisible
import com.brarato.modules.flow.service.api.FlowService
import com.brarato.modules.flow.service.entity.response.BillLogsResponse
import com.brarato.modules.flow.ui.activity.FlowFilterMonthActivity
import com.brarato.modules.flow.ui.activity.TransactionsDetailActivity
import com.brarato.modules.flow.ui.adapter.TransactionsTotalAdapter
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.event.FlowFilterDayEvent
import com.brarato.service.entity.event.FlowFilterDefaultTimeEvent
import com.brarato.service.entity.event.FlowFilterEvent
import com.brarato.service.entity.event.FlowFilterMonthEvent
import com.brarato.service.entity.event.FlowRequestMapEvent
import com.brarato.service.entity.response.FlowBillAccountResponse
import com.brarato.ui.adapter.decoration.DecorationFlowCallback
import com.brarato.ui.adapter.decoration.PinnedSectionFlowDecoration
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils
import com.brarato.utils.NumberUtils

import io.reactivex.Observable

import java.util.Date

open class FlowBillFragment : BaseRefreshLoadMoreFragment<BillLogsResponse, BillLogsResponse.DataBean>() {

    /**
     * The header decoration this fragment last built. Each builder removes the previous one first,
     * so headers from old filters don't stack on the list.
     */
    private var mDecoration: PinnedSectionFlowDecoration? = null
    /**
     * Latest totals response. It stays null until the first getBillAccount call succeeds, and
     * while it is null the map step in getContentObservable leaves each bill's income and
     * expenditure unset.
     */
    private var mFlowBillAccounts: FlowBillAccountResponse? = null
    protected lateinit var mTransactionsTotalAdapter: TransactionsTotalAdapter
    /**
     * Active time mode. The FlowFilterEvent handler reads it to pick which header to rebuild after
     * other filters change.
     */
    protected var mFilterTime = EnumFlowFilterTime.NO_FILTER

    /**
     * Keys under which filter values are stored in requestMap and sent with both the totals and
     * the bill requests.
     */
    companion object {
        const val payType = "payType"
        const val paymentType = "paymentType"
        const val tranType = "tranType"
        const val bizType = "bizType"
        const val fromDate = "fromDate"
        const val toDate = "toDate"
        const val minimumAmount = "minimumAmount"
        const val maximumAmount = "maximumAmount"
    }

    /**
     * Formats the first day of the month containing monthDate as yyyy-MM-dd, the format used for
     * fromDate and toDate.
     */
    private fun getFirstDayOfMonth(monthDate: Date): String =
        DateConvertUtils.dateToString(DateConvertUtils.getFirstDayOfMonth(monthDate), "yyyy-MM-dd")

    private fun getLastDayOfMonth(monthDate: Date): String =
        DateConvertUtils.dateToString(DateConvertUtils.getLastDayOfMonth(monthDate), "yyyy-MM-dd")

    /**
     * First day of the current year, used as the default lower bound of the range.
     */
    private fun getFirstDayOfYear(): String =
        DateConvertUtils.dateToString(DateConvertUtils.getFirstDayOfYear(Date()), "yyyy-MM-dd")

    private fun getCurrentDay(): String =
        DateConvertUtils.dateToString(Date(), "yyyy-MM-dd")

    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_flow_bill, container, false)
    }

    /**
     * The map step compares each bill's payDate, formatted as yyyy-MM, against every month entry
     * in the stored totals and copies income and expenditure on a match. If two entries share a
     * month, the later one wins. Bills in months with no entry keep whatever values they came
     * with.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<BillLogsResponse> {
        return Net.rxRetrofit.create(FlowService::class.java)
            .getBillLogs(map)
            .map {
                // Copy the monthly income/expenditure totals onto each bill of that month
                it.data.forEach { bean ->
                    mFlowBillAccounts?.accountBillDetails?.forEach {
                        val month = DateConvertUtils.timeStampToDate(bean.payDate, "yyyy-MM")
                        if (it.months == month) {
                            bean.income = it.income
                            bean.expenditure = it.expenditure
                        }
                    }
                }
                it
            }
    }

    override fun getObservableResponseList(t: BillLogsResponse): List<BillLogsResponse.DataBean> {
        return t.data
    }

    /**
     * Opens the detail screen for the tapped row. The adapter position is used directly as an
     * index into dataList.
     */
    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        TransactionsDetailActivity.actionStart(context as Context, dataList[position])
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        mTransactionsTotalAdapter = TransactionsTotalAdapter(R.layout.item_bill_logs_layout, dataList)
        return TransactionsTotalAdapter(R.layout.item_bill_logs_layout, dataList)
    }

    /**
     * Left empty. The first load is started by getFirstBillsController at the end of
     * viewDidCreated, after the totals request.
     */
    override fun getFirstContent() {
    }

    /**
     * Observers are registered before anything else so filter events are not missed. The default
     * range is placed in requestMap before the base setup runs. The first totals-then-list load
     * runs last, once the view exists.
     */
    override fun viewDidCreated() {
        initObserve()
        initView()
        initDefaultDate()
        super.viewDidCreated()
        getFirstBillsController()
    }

    private fun initView() {
        // Opens the month filter screen with the current mode and filters. view!! means this may
        // only run after the fragment view is created.
        view!!.findViewById<ImageView>(R.id.img_date).onClick {
            FlowFilterMonthActivity.actionStart(context, mFilterTime, requestMap)
        }
    }

    /**
     * Resets only the date range, from the first day of this year to today. Type and amount
     * filters already in requestMap are kept.
     */
    protected fun initDefaultDate() {
        requestMap.put(
            fromDate,
            getFirstDayOfYear()
        )
        requestMap.put(
            toDate,
            getCurrentDay()
        )
    }

    /**
     * Open so subclasses can choose a different first load. The default uses the no-time-filter
     * header.
     */
    open fun getFirstBillsController() {
        getBillsController(0)
    }

    override fun getNetData() {
        super.getNetData()
        // Broadcasts the request map after the base load, so other listeners see the filters in
        // use.
        Bus.send(FlowRequestMapEvent(requestMap))
    }

    /**
     * An empty list removes the headers and hides the date button. addItemDecoration shows the
     * button again on the next successful totals load.
     */
    override fun showContentEmptyView() {
        super.showContentEmptyView()
        removeItemDecoration()
        view!!.findViewById<ImageView>(R.id.img_date).setVisible(false)
    }

    /**
     * Every subscription is registered against this fragment and dropped in onDestroyView.
     */
    private fun initObserve() {
        Bus.bus.ofType(FlowFilterDefaultTimeEvent::class.java)
            .subscribe {
                mFilterTime = EnumFlowFilterTime.NO_FILTER
                initDefaultDate()
                getBillsController(0)
            }
            .registerInBus(this)
        Bus.bus.ofType(FlowFilterMonthEvent::class.java)
            .subscribe {
                mFilterTime = EnumFlowFilterTime.FILTER_OF_MONTH
                // The event month is a yyyy-MM string, which becomes a range from the first to the
                // last day of that month.
                val date = DateConvertUtils.stringToDate(it.month, "yyyy-MM")
                requestMap.put(fromDate, getFirstDayOfMonth(date))
                requestMap.put(toDate, getLastDayOfMonth(date))
                getBillsController(1)
            }
            .registerInBus(this)
        Bus.bus.ofType(FlowFilterDayEvent::class.java)
            .subscribe {
                mFilterTime = EnumFlowFilterTime.FILTER_OF_DAY
                // Day bounds are stored exactly as the event gives them. addItemDecorationOfDay
                // compares them to decide between a single-date or a range label.
                requestMap.put(fromDate, it.dayStart)
                requestMap.put(toDate, it.dayEnd)
                getBillsController(2)
            }
            .registerInBus(this)
        Bus.bus.ofType(FlowFilterEvent::class.java)
            .subscribe {
                // Overwrites every non-time filter key, then reloads with the same mode: NO_FILTER
                // maps to 0, month to 1 and day to 2.
                requestMap.put(payType, it.payType)
                requestMap.put(paymentType, it.paymentType)
                requestMap.put(tranType, it.tranType)
                requestMap.put(bizType, it.bizType)
                requestMap.put(minimumAmount, it.minimum)
                requestMap.put(maximumAmount, it.maximum)
                when (mFilterTime) {
                    EnumFlowFilterTime.NO_FILTER -> getBillsController(0)
                    EnumFlowFilterTime.FILTER_OF_MONTH -> getBillsController(1)
                    EnumFlowFilterTime.FILTER_OF_DAY -> getBillsController(2)
                }
            }
            .registerInBus(this)
    }

    /**
     * Loads the account totals, then refreshes the list.
     * filterType: 0 = no time filter, 1 = month filter, 2 = day range filter.
     */
    open fun getBillsController(filterType: Int) {
        // Requests the totals with the current requestMap and no progress dialog. On success it
        // stores the response, swaps the header and refreshes the list. A filterType outside 0 to
        // 2 installs no new header and leaves the old one attached, but still refreshes.
        Net.rxRetrofit.create(FlowService::class.java)
            .getBillAccount(requestMap)
            .excute(this, CommonSubscribe.newInstanceWithOutProgress {
                // Stored before onRefresh, so the per-month totals are in place when new bill
                // pages are mapped.
                mFlowBillAccounts = it
                when (filterType) {
                    0 -> {
                        addItemDecorationOfNoFilter()
                    }
                    1 -> {
                        // Month and day headers show the overall totals of the whole response, not
                        // the per-bill values.
                        addItemDecorationOfMonth(it.income, it.expenditure)
                    }
                    2 -> {
                        addItemDecorationOfDay(it.income, it.expenditure)
                    }
                }
                onRefresh()
            })
    }

    private fun addItemDecorationOfNoFilter() {
        removeItemDecoration()
        mDecoration = PinnedSectionFlowDecoration(context, object : DecorationFlowCallback {
            // Groups rows by two-digit month, for example "03" becomes 3L. A position below 1
            // reads the first row, and an empty list returns group 0.
            override fun getGroupId(position: Int): Long {
                if (EmptyUtils.isEmpty(dataList)) {
                    return 0L
                }
                return DateConvertUtils.timeStampToDate(
                    dataList[if (position < 1) 0 else position].payDate,
                    "MM"
                ).toLong()
            }

            override fun getGroupFirstLineDate(position: Int): String {
                if (dataList.size == 0) return ""
                val currentMonth = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "MM")
                val targetMonth = DateConvertUtils.timeStampToDate(
                    dataList[if (position < 1) 0 else position].payDate,
                    "MM"
                )
                // Rows in the current calendar month get a fixed label. Other rows get their month
                // number followed by a suffix, for example "03" plus the suffix.
                return if (currentMonth == targetMonth) "本月" else "${targetMonth}月"
            }

            override fun getGroupFirstLineAmountOut(position: Int): String {
                if (dataList.size == 0) return ""
                // A payType equal to the Int 1 hides the expenditure amount, and payType 2 does
                // the same for income in the next method. Any other value, including an absent
                // key, shows the amount.
                if (requestMap[payType] == 1) {
                    return ""
                } else {
                    // Reads the per-month expenditure that getContentObservable copied onto this
                    // row.
                    return NumberUtils.formatNum(dataList[position].expenditure)
                }
            }

            override fun getGroupFirstLineAmountIn(position: Int): String {
                if (dataList.size == 0) return ""
                if (requestMap[payType] == 2) {
                    return ""
                } else {
                    return NumberUtils.formatNum(dataList[position].income)
                }
            }
        })
        addItemDecoration()
    }

    private fun addItemDecorationOfMonth(income: Double, expenditure: Double) {
        removeItemDecoration()
        mDecoration = PinnedSectionFlowDecoration(context, object : DecorationFlowCallback {
            // A constant group id gives the whole list one header.
            override fun getGroupId(position: Int): Long {
                return 0L
            }

            override fun getGroupFirstLineDate(position: Int): String {
                return if (dataList.size == 0) ""
                else DateConvertUtils.timeStampToDate(
                    dataList[if (position < 1) 0 else position].payDate,
                    "yyyy-MM"
                )
            }

            override fun getGroupFirstLineAmountOut(position: Int): String {
                if (dataList.size == 0) return ""
                if (requestMap[payType] == 1) {
                    return ""
                } else {
                    return NumberUtils.formatNum(expenditure)
                }
            }

            override fun getGroupFirstLineAmountIn(position: Int): String {
                if (dataList.size == 0) return ""
                if (requestMap[payType] == 2) {
                    return ""
                } else {
                    return NumberUtils.formatNum(income)
                }
            }
        })
        addItemDecoration()
    }

    private fun addItemDecorationOfDay(income: Double, expenditure: Double) {
        removeItemDecoration()
        mDecoration = PinnedSectionFlowDecoration(context, object : DecorationFlowCallback {
            override fun getGroupId(position: Int): Long {
                return 0L
            }

            override fun getGroupFirstLineDate(position: Int): String {
                return when {
                    dataList.size == 0 -> ""
                    // Equal bounds show one date. Otherwise the label joins fromDate and toDate
                    // with a separator.
                    requestMap[fromDate] == requestMap[toDate] -> requestMap[fromDate] as String
                    else -> "${requestMap[fromDate]} 至 ${requestMap[toDate]}"
                }
            }

            override fun getGroupFirstLineAmountOut(position: Int): String {
                if (dataList.size == 0) return ""
                if (requestMap[payType] == 1) {
                    return ""
                } else {
                    return NumberUtils.formatNum(expenditure)
                }
            }

            override fun getGroupFirstLineAmountIn(position: Int): String {
                if (dataList.size == 0) return ""
                if (requestMap[payType] == 2) {
                    return ""
                } else {
                    return NumberUtils.formatNum(income)
                }
            }
        })
        addItemDecoration()
    }

    /**
     * mDecoration must already be set. Each builder assigns it just before calling this method.
     */
    private fun addItemDecoration() {
        recyclerView.addItemDecoration(mDecoration!!)
        view!!.findViewById<ImageView>(R.id.img_date).setVisible(true)
    }

    private fun removeItemDecoration() {
        // Does nothing before the first header has been built.
        mDecoration?.let { recyclerView.removeItemDecoration(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the bus subscriptions so filter events no longer reach a fragment without a view.
        Bus.unregister(this)
    }
}
