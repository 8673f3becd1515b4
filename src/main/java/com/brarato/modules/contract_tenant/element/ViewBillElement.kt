/*
 * Shows a contract's bill periods as a form element and lets the user merge the first period into
 * the next one, or the last period into the one before it, and undo either merge. setOriginData
 * turns PaymentResponse entries into BillViewBean rows; when hasDeposit is set, row 0 stays a
 * plain row and row 1 becomes the first period. The adapter built in convert shares the data list,
 * sends merge clicks to dealMergeOperate, which edits that list in place and refreshes, and passes
 * value changes to setValue. getFinallyValue reads the result back from the adapter.
 */
package com.brarato.modules.contract_tenant.element

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.form.model.Element
import com.brarato.modules.contract_tenant.adapter.ViewBillElementAdapter
import com.brarato.modules.contract_tenant.bean.BillViewBean
import com.brarato.modules.contract_tenant.bean.PaymentResponse
import com.brarato.modules.contract_tenant.bean.PaymentsItem
import com.brarato.modules.contract_tenant.bean.ScattCon

/**
 * 合同账单视图编辑界面
 *
 */
class ViewBillElement(
    tag: String,
    private val isRenew: Boolean,
    private val isMonthPay: Boolean,
    private val isStaged: Boolean,
    private val onRefresh: (ScattCon?) -> Unit
) : Element<Pair<Number, ArrayList<ScattCon>>>(tag) {

    /**
     * The adapter is built over data, so the merge methods change rows by editing this list and
     * then calling notifyDataSetChanged.
     */
    private val originData = ArrayList<PaymentResponse>()
    private val data = ArrayList<BillViewBean>()

    /**
     * When true, row 0 is never merged, so the first period's index shifts from 0 to 1 and the row
     * after it from 1 to 2.
     */
    private var hasDeposit = false//是否录入押金
    private val hasPermission = UserManager.hasPermission("BILLFM_SK")
    private var adapter: ViewBillElementAdapter? = null
    private var recyclerView: RecyclerView? = null
    init {
        layoutId = R.layout.element_bill_view
        setDecoration(false)
    }

    /**
     * Each call builds a new adapter over the same data list, so rows loaded by setOriginData
     * before this runs still appear; until then adapter is null and refreshes are skipped.
     */
    override fun convert(helper: BaseViewHolder) {
        super.convert(helper)
        helper.setText(R.id.txtTitle, title)
        helper.setGone(R.id.txtTitle, hasPermission)
        recyclerView = helper.getView(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = ViewBillElementAdapter(data, isRenew, isMonthPay, isStaged, onRefresh).apply {
            setOnMergeOperation { scattType, mergeType ->
                dealMergeOperate(scattType, mergeType)
            }

        }
        adapter?.setOnValueChnage { scattIndex, value ->
            setValue(Pair(scattIndex, value))
        }
        recyclerView?.adapter = adapter
    }

    /**
     * Rows are rebuilt from scratch, so any merges made earlier are lost.
     */
    fun setOriginData(paymentResponse: List<PaymentResponse>, hasDeposit: Boolean, isEditable: Boolean) {
        this.hasDeposit = hasDeposit
        originData.clear()
        originData.addAll(paymentResponse)
        data.clear()
        data.addAll(dealOriginData())
        data.forEach { viewBean ->
            viewBean.isEditable = isEditable
        }
        adapter?.notifyDataSetChanged()

    }

    /**
     * First-period branches are tested before last-period ones, so a single payment without
     * deposit yields only a scattType 1 row with no follower. Example, no deposit, [p1, p2]: index
     * 0 gives a scattType 1 row over p1 and p2, and index 1 gives a scattType 2 row over the same
     * pair. With deposit, [d, p1]: p1 becomes scattType 1 with no follower, and d stays plain.
     */
    private fun dealOriginData(): List<BillViewBean> {
        return originData.map { payment ->
            when {
                hasDeposit && originData.size >= 2 && originData.indexOf(payment) == 1 -> {
                    BillViewBean(
                        false,
                        payment,
                        payment,
                        if (originData.size >= 3) originData[2] else null,
                        1,
                        hasDeposit
                    )
                }
                !hasDeposit && originData.size >= 1 && originData.indexOf(payment) == 0 -> {
                    BillViewBean(
                        false,
                        payment,
                        payment,
                        if (originData.size >= 2) originData[1] else null,
                        1,
                        hasDeposit
                    )
                }
                hasDeposit && originData.size >= 3 && originData.indexOf(payment) == originData.size - 1 -> {
                    BillViewBean(
                        false,
                        payment,
                        originData[originData.size - 2],
                        originData[originData.size - 1],
                        2,
                        hasDeposit
                    )
                }
                !hasDeposit && originData.size >= 2 && originData.indexOf(payment) == originData.size - 1 -> {
                    BillViewBean(
                        false,
                        payment,
                        originData[originData.size - 2],
                        originData[originData.size - 1],
                        2,
                        hasDeposit
                    )
                }
                else -> {
                    BillViewBean(
                        payment,
                        hasDeposit
                    )
                }
            }
        }.toList()
    }

    /**
     * scattType 1 is the first-period row and 2 the last; mergeType 1 merges and 2 undoes. Any
     * other pair does nothing.
     */
    private fun dealMergeOperate(scattType: Int, mergeType: Int) {
        when {
            scattType == 1 && mergeType == 1 -> {
                //首期合并
                mergeToNext()
            }
            scattType == 1 && mergeType == 2 -> {
                //首期取消合并
                cancelFirstMerge()
            }
            scattType == 2 && mergeType == 1 -> {
                //尾期合并
                mergeToBefore()
            }
            scattType == 2 && mergeType == 2 -> {
                //尾期取消合并
                cancelLastMerge()
            }
        }
    }

    /**
     * 首期合并
     *
     * */
    private fun mergeToNext() {
        // The merged payment runs from item1's start to item2's end, sums the amounts and takes
        // item2's deadline.
        val firstRow = data[if (hasDeposit) 1 else 0]
        //要合并的账单
        val item1 = firstRow.item1
        //被合并的账单
        val item2 = firstRow.item2

        if (item1 == null || item2 == null) {
            return
        }

        firstRow.payment = PaymentResponse(
            rentStart = item1.rentStart,
            rentEnd = item2.rentEnd,
            amount = item1.amount + item2.amount,
            payments = mergePayments(item1.payments,item2.payments),
            title = item1.title,
            deadLine = item2.deadLine
        )
        firstRow.isMerged = true

        // With exactly three period rows, the last row's item1 is the middle payment that this
        // merge absorbs. null marks the last row's merge as unavailable, and cancelFirstMerge
        // restores it to false.
        if ((hasDeposit && data.size == 4) || (!hasDeposit && data.size == 3)) {
            //尾期不能合并
            if (data.last().isMerged == false) {
                data.last().isMerged = null
            }
        }
        // Removes the row directly after the first row, whose payment is now part of the first
        // row. With two period rows, this is the last row itself.
        data.removeAt(if (hasDeposit) 2 else 1)
        adapter?.notifyDataSetChanged()

    }

    /**
     * 首期取消合并
     *
     * */
    private fun cancelFirstMerge() {
        // Sets the first row back to item1 and, if item2 exists, inserts a plain row for it
        // directly after the first row.
        val firstRow = data[if (hasDeposit) 1 else 0]
        val item1 = firstRow.item1
        val item2 = firstRow.item2
        firstRow.payment = item1
        firstRow.isMerged = false
        if (item2 != null) {
            val cancelItem = BillViewBean(item2, hasDeposit)
            cancelItem.isSelected = firstRow.isSelected
            cancelItem.isEditable = firstRow.isEditable
            // Sizes here are taken before the insert. Two period rows means mergeToNext had nulled
            // the last row's merge state, so it is set back to false.
            if ((hasDeposit && data.size == 3) || (!hasDeposit && data.size == 2)) {
                //尾期可以合并
                if (data.last().isMerged == null) {
                    data.last().isMerged = false
                }
            }

            // A single period row means mergeToNext removed the last row. The inserted row
            // therefore becomes the last row again and takes the first row's pair with scattType
            // 2.
            if ((hasDeposit && data.size == 2) || (!hasDeposit && data.size == 1)) {
                //首期尾期为同一个 以首期为准
                cancelItem.item1 = data[if (hasDeposit) 1 else 0].item1
                cancelItem.item2 = data[if (hasDeposit) 1 else 0].item2
                cancelItem.isMerged = false
                cancelItem.scattType = 2
            }
            data.add(if (hasDeposit) 2 else 1, cancelItem)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * 尾期合并
     *
     * */
    private fun mergeToBefore() {
        // Mirrors mergeToNext: the last row absorbs the row before it.
        val lastRow = data.last()
        val item1 = lastRow.item1
        val item2 = lastRow.item2

        if (item1 == null || item2 == null) {
            return
        }

        lastRow.payment =
            PaymentResponse(
                rentStart = item1.rentStart,
                rentEnd = item2.rentEnd,
                amount = item1.amount + item2.amount,
                payments = mergePayments(item1.payments,item2.payments),
                title = item1.title,
                deadLine = item2.deadLine
            )
        lastRow.isMerged = true

        // With three period rows, the first row's item2 is the middle payment this merge absorbs,
        // so the first row's merge is marked unavailable.
        if ((hasDeposit && data.size == 4) || (!hasDeposit && data.size == 3)) {
            //首期不能合并
            if (data[if (hasDeposit) 1 else 0].isMerged == false) {
                data[if (hasDeposit) 1 else 0].isMerged = null
            }
        }
        // Removes the row before the last. With two period rows this is the first row itself, and
        // with a deposit and three rows it is index 1.
        data.removeAt(data.size - 2)
        adapter?.notifyDataSetChanged()

    }

    /**
     * 尾期取消合并
     *
     * */
    private fun cancelLastMerge() {
        // Sets the last row back to item2 and inserts a plain row for item1 just before it.
        val lastRow = data.last()
        val item1 = lastRow.item1
        lastRow.payment = lastRow.item2
        lastRow.isMerged = false
        if (item1 != null) {
            val cancelItem = BillViewBean(item1, hasDeposit)
            cancelItem.isSelected = lastRow.isSelected
            cancelItem.isEditable = lastRow.isEditable

            // Two period rows before the insert means mergeToBefore had nulled the first row's
            // merge state, so it is set back to false.
            if ((hasDeposit && data.size == 3) || (!hasDeposit && data.size == 2)) {
                //首期可以合并
                if (data[if (hasDeposit) 1 else 0].isMerged == null) {
                    data[if (hasDeposit) 1 else 0].isMerged = false
                }
            }

            // A single period row means mergeToBefore removed the first row. The inserted row
            // therefore takes the pair with scattType 1 and becomes the first row again.
            if ((hasDeposit && data.size == 2) || (!hasDeposit && data.size == 1)) {
                //首期尾期为同一个 以尾期为准
                cancelItem.item1 = data.last().item1
                cancelItem.item2 = data.last().item2
                cancelItem.isMerged = false
                cancelItem.scattType = 1
            }
            data.add(data.size - 1, cancelItem)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * If one list is null, the other is returned as is; if both are null, the result is null.
     * Otherwise a new list holds payments1 followed by payments2.
     */
    private fun mergePayments(payments1: List<PaymentsItem>?, payments2: List<PaymentsItem>?): List<PaymentsItem>? {

        if (payments1 == null) {
            return payments2
        }
        if (payments2 == null) {
            return payments1
        }
        val list = ArrayList<PaymentsItem>()
        list.addAll(payments1)
        list.addAll(payments2)
        return list
    }

    /**
     * Rows are taken as given, without dealOriginData. The merge methods still index by the
     * hasDeposit value from the last setOriginData call, so the rows must follow that layout.
     */
    fun setData(newData: List<BillViewBean>) {
        this.data.clear()
        this.data.addAll(newData)
        adapter?.notifyDataSetChanged()
    }

    /**
     * 控制输入框的编辑状态
     *
     * */
    fun setEditable(editable: Boolean) {
        data.forEach { viewBean ->
            viewBean.isEditable = editable
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns an empty list until convert has created the adapter.
     */
    val adapterData: List<BillViewBean>
        get() {
            return adapter?.data ?: ArrayList()
        }

    /**
     * Before the adapter exists, returns 0 with an empty list.
     */
    fun getFinallyValue(): Pair<Number, ArrayList<ScattCon>> {
        return adapter?.getFinallyValue() ?: Pair(0, ArrayList())
    }
}
