/*
 * Binds one row per BillViewBean: period title, amounts, dates, payment lines, an end-date editor
 * and a merge-status action, plus a checkbox that keeps selection a leading run of bills. Date
 * picks go out through onRefresh, merge taps through mergeOperation, and selection or merge
 * changes through onValueChange; getFinallyValue builds the same kind of summary on demand. Three
 * preference-backed flags, shared by all instances and kept across launches, steer what is
 * reported: isFirstEditBill stays true until a date is picked, prefRentEnd keeps the editable
 * row's end date until then, and isFirst says whether the last pick equalled it.
 */
package com.brarato.modules.contract_tenant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.dp
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.setTintDrawable
import com.brarato.ext.toDate
import com.brarato.modules.contract_tenant.bean.BillViewBean
import com.brarato.modules.contract_tenant.bean.ScattCon
import java.util.Calendar

class ViewBillElementAdapter(
    private var beans: List<BillViewBean>,
    val isRenew: Boolean,
    val isMonthPay: Boolean,
    val isStaged: Boolean,
    val onRefresh: (ScattCon?) -> Unit
) :
    BaseQuickAdapter<BillViewBean, BaseViewHolder>(R.layout.item_bill_view, beans) {

    /**
     * Each access goes back to the preferences rather than a cached copy; the stored keys are
     * these property names.
     */
    private var isFirstEditBill: Boolean by IsFirstEditBillPrefDelegate(true)
    private var isFirst: Boolean by IsFirstPrefDelegate(true)
    private var prefRentEnd: String by PrefRentEndPrefDelegate("")

    /**
     * Read once at construction, so a later permission change only takes effect in a new adapter.
     */
    private val hasPermission = UserManager.hasPermission("BILLFM_SK")

    //改变回调
    private var onValueChange: ((selectCount: Int, mergeList: ArrayList<ScattCon>) -> Unit)? = null

    /**
     * Receives the selected-bill count and the ScattCon list from onValueChanged after each
     * selection tap and each merge-status tap.
     */
    fun setOnValueChnage(onValueChange: (selectCount: Int, mergeList: ArrayList<ScattCon>) -> Unit) {
        this.onValueChange = onValueChange
    }

    //操作回调
    private var mergeOperation: ((scattType: Int, scattMergeType: Int) -> Unit)? = null

    /**
     * Without it, merge-status taps only recompute and report the current values.
     */
    fun setOnMergeOperation(mergeOperation: ((scattType: Int, scattMergeType: Int) -> Unit)) {
        this.mergeOperation = mergeOperation
    }

    override fun convert(
        holder: BaseViewHolder,
        detailBean: BillViewBean
    ) {
        // Rows with a null payment bind nothing.
        detailBean.payment?.let { item ->
            //期数
            val index = beans.indexOf(detailBean)
            // With a leading deposit row, index 0 keeps the payment title and index 2 shows 2期;
            // without one, index 0 shows 1期, so periods are numbered from 1 either way.
            val title =
                if (detailBean.hasDeposit) {
                    if (index == 0) item.title else "${index}期"
                } else {
                    "${index + 1}期"
                }

            holder.setText(R.id.txt_title, title)
            holder.setText(R.id.txt_amount, NumberUtils.formatNum(item.amount))

            //显示日期
            holder.setGone(R.id.re_start_container, item.title != "押金")
            holder.setGone(R.id.re_end_container, item.title != "押金")
            holder.setText(R.id.txt_rent_start, item.rentStart)
            holder.setText(R.id.txt_rent_end, item.rentEnd)

            //每期账单的最后付款时间
            val deadLine =
                if (detailBean.isMerged == true) {
                    // A merged scattType 1 row uses its own rent start, any other merged row uses
                    // item1's deadline.
                    when (detailBean.scattType) {
                        1 -> detailBean.payment?.rentStart
                        else -> detailBean.item1?.deadLine
                    }
                } else item.deadLine
            holder.setText(R.id.txt_dead_line, deadLine)

            //动态添加items
            val container = holder.getView<LinearLayout>(R.id.ll_payments_container)
            val payments = item.payments
            // Row views are reused, so payment lines from an earlier binding are cleared
            // before adding. This happens even when payments is null.
            container.removeAllViews()
            if (payments != null) {
                payments.forEach {
                    container.addView(addPaymentItem(container, it.typeName, it.amount), margin())
                }
            }

            //编辑
            val txtRentEnd = holder.getView<TextView>(R.id.txt_rent_end)
            val enable =
                !isStaged && isMonthPay && detailBean.isMerged != true && detailBean.scattType == 1
            // Until the first date pick, each bind of the editable row saves its end date, so
            // prefRentEnd holds the pre-edit value the picker later compares against; after that
            // it is no longer overwritten.
            if (enable && isFirstEditBill) {
                prefRentEnd = item.rentEnd
            }
            setEditAble(txtRentEnd, enable)

            // Attached on every row, but setEditAble disables the view when editing is not
            // allowed, and a disabled view delivers no clicks.
            txtRentEnd.setOnClickListener {
                // The picker is bounded by this row's rent start and the last bill's rent end.
                showDatePicker(
                    rentStart = item.rentStart,
                    rentEnd = item.rentEnd,
                    minDate = item.rentStart,
                    maxDate = beans.last().payment?.rentEnd,
                    scattType = 1,
                    scattMergeType = 0
                )
            }

            //合并的可选条件
            val canMerge =
                //首付月合并基于第二项
                (((detailBean.scattType == 2 && detailBean.hasDeposit && beans.size == 3) ||//有押金 合并规则：第二及第三账单
                        (!detailBean.hasDeposit && beans.size == 2)) && //无押金
                        !beans[if (detailBean.hasDeposit) 1 else 0].run { isMerged == true } &&
                        (beans.last().isMerged != true) ||
                        (detailBean.scattType == 1 &&
                                ((detailBean.hasDeposit && beans.size == 2)
                                        || (!detailBean.hasDeposit && beans.size == 1))
                                && beans[if (detailBean.hasDeposit) 1 else 0].isMerged == false))

            //非首次编辑 且存在合并状态 且不满足上述条件时才显示
            holder.setGone(
                R.id.txt_merge_status,
                !(isFirstEditBill || isFirst || detailBean.isMerged == null || canMerge)
            )

            //合并状态显示
            val statusTxt =
                when {
                    //合并到下期
                    detailBean.isMerged == false && detailBean.run { scattType == 1 } -> {
                        "合并到下期"
                    }
                    //合并到上期
                    detailBean.isMerged == false && detailBean.scattType == 2 -> {
                        "合并到上期"
                    }
                    //取消合并
                    detailBean.isMerged == true
                            && detailBean.scattType != null -> {
                        "取消合并"
                    }
                    else -> {
                        ""
                    }
                }

            // The status view is visible only after a date pick whose result differs from
            // prefRentEnd, with a known merge state and canMerge false. Since && binds tighter
            // than ||, canMerge holds either when the size rule passes (deposit plus three rows on
            // a scattType 2 row, or two rows without deposit) and both the first real bill and the
            // last are unmerged, or for a scattType 1 row when exactly one bill besides any
            // deposit row exists and its isMerged is false.
            holder.setText(R.id.txt_merge_status, statusTxt)
                .setTextColor(R.id.txt_merge_status, ThemeCache.primary)

            holder.getView<TextView>(R.id.txt_merge_status).setOnClickListener {
                // The second argument is 1 for an unmerged row and 2 for a merged one; a merged
                // row whose scattType is neither 1 nor 2, or a null isMerged, sends nothing.
                when {
                    //仅第一个合并到下期
                    detailBean.isMerged == false && detailBean.scattType == 1 -> {
                        mergeOperation?.invoke(1, 1)
                    }
                    detailBean.isMerged == true && detailBean.scattType == 1 -> {
                        mergeOperation?.invoke(1, 2)
                    }
                    //最后一个合并到上期
                    detailBean.isMerged == false && detailBean.scattType == 2 -> {
                        mergeOperation?.invoke(2, 1)
                    }
                    //合并的最新一条账单 取消合并
                    detailBean.isMerged == true -> {
                        if (detailBean.scattType == 2)
                            mergeOperation?.invoke(2, 2)
                    }
                }

                // Runs after mergeOperation returns, so any changes it makes to the beans
                // synchronously are included.
                onValueChanged()
            }

            val imgCheck = holder.getView<ImageView>(R.id.img_check)
            // Uses the same condition the selection tap checks before acting.
            imgCheck.visibility =
                if (detailBean.isEditable && hasPermission && !isRenew) View.VISIBLE else View.GONE

            val icCheckNormal =
                ContextCompat.getDrawable(mContext, R.drawable.ic_multi_elect_pre)?.setTintDrawable()
            val icCheck = ContextCompat.getDrawable(mContext, R.drawable.ic_multi_elect_n)

            // The tinted ic_multi_elect_pre marks a selected row, ic_multi_elect_n an unselected
            // one.
            imgCheck.setImageDrawable(if (detailBean.isSelected) icCheckNormal else icCheck)

            //选中事件
            holder.getView<LinearLayout>(R.id.ll_item_container).setOnClickListener {
                if (!(detailBean.isEditable && hasPermission) || isRenew) return@setOnClickListener

                // Bills before the tapped one become selected, bills after it unselected, and the
                // tapped one flips. Example: tapping unselected index 2 of five selects 0, 1 and
                // 2; tapping it again leaves only 0 and 1.
                val curIndex = beans.indexOf(detailBean)

                //获取开始到当前的位置
                beans.forEachIndexed { i, billViewBean ->
                    //第一个为编辑账单
                    if (curIndex == 0 && i == 0) {
                        billViewBean.isSelected = !detailBean.isSelected
                    } else  //其他
                        when (i) {
                            //与选中相反状态
                            curIndex -> billViewBean.isSelected = !detailBean.isSelected
                            //所有之前选中 之后不选中
                            else -> billViewBean.isSelected = i <= curIndex
                        }
                }

                onValueChanged()
                // Other rows' checkboxes change too, so the whole list is rebound.
                notifyDataSetChanged()
            }


        }

    }

    //选中改变后触发回调
    private fun onValueChanged() {

        // Needs a non-empty beans list. ScattCon arguments follow the order used in
        // showDatePicker: merge flag second, scattType third.
        val list = ArrayList<ScattCon>()

        if (!isFirstEditBill) {
            //配置第一个账单

            val index = if (beans[0].hasDeposit) 1 else 0
            // The first real bill is at index 1 when a deposit row leads, else 0; a null item1
            // adds nothing, and null payments give an amount of 0.
            beans[index].item1?.also { payment1 ->
                //取首个款项金额
                val amount = payment1.payments?.first()?.amount ?: 0f
                list.add(
                    ScattCon(
                        null,
                        if (beans[index].isMerged == true) 1 else 0,
                        1,
                        payment1.rentStart,
                        payment1.rentEnd,
                        amount
                    )
                )
            }
        }

        //配置最后一个账单 存在押金且账单期数>2期 或者无押金且账单期数>1期
        if (((beans[0].hasDeposit && beans.size > 2) ||
                    (!beans[0].hasDeposit && beans.size > 1))
            && beans.last().isMerged == true
        ) {
            // The size check makes the last bill differ from the first real one, and it is
            // reported only when merged, so its merge flag here is 1.
            beans.last().item2?.also { payment2 ->
                //取首个款项金额
                val amount = payment2.payments?.first()?.amount ?: 0f
                list.add(
                    ScattCon(
                        null,
                        1,
                        2,
                        payment2.rentStart, payment2.rentEnd, amount
                    )
                )
            }
        }

        //选中的账单数
        val selectCount = beans.count { it.isSelected }

        // The count includes every selected row, deposit row included.
        onValueChange?.invoke(selectCount, list)

    }

    //最后添加款项
    fun getFinallyValue(): Pair<Number, ArrayList<ScattCon>> {

        val list = ArrayList<ScattCon>()

        val index = if (beans[0].hasDeposit) 1 else 0

        //仅已编辑过 且所选日期与初始结束日期不同时才操作
        if (!isFirstEditBill && !isFirst) {
            //配置第一个账单

            beans[index].item1?.also { payment1 ->
                //取首个款项金额
                val amount = payment1.payments?.first()?.amount ?: 0f
                list.add(
                    ScattCon(
                        null,
                        if (beans[index].isMerged == true) 1 else 0,
                        1,
                        payment1.rentStart,
                        payment1.rentEnd,
                        amount
                    )
                )
            }

            //配置最后一个账单 存在押金且账单期数>2期 或者无押金且账单期数>1期
            if (((beans[0].hasDeposit && beans.size > 2) ||
                        (!beans[0].hasDeposit && beans.size > 1))
            ) {
                // Unlike onValueChanged, the last bill is added whether or not it is merged, with
                // flag 1 or 0 to match.
                beans.last().item2?.also { payment2 ->
                    //取首个款项金额
                    val amount = payment2.payments?.first()?.amount ?: 0f
                    list.add(
                        ScattCon(
                            null,
                            if (beans.last().isMerged == true) 1 else 0,
                            2,
                            payment2.rentStart, payment2.rentEnd, amount

                        )
                    )
                }
            }
        }

        //选中的账单数
        val selectCount = beans.count { it.isSelected }

        return Pair(selectCount, list)
    }

    private fun addPaymentItem(container: LinearLayout, title: String, value: Float): View {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_bill_view_payment, container, false)
        view.findViewById<TextView>(R.id.txt_title).text = title
        view.findViewById<TextView>(R.id.txt_value).text = NumberUtils.formatNum(value)
        return view
    }

    private fun margin(): LinearLayout.LayoutParams {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lines fill the width with a 4dp gap below each.
        lp.setMargins(0, 0, 0, 4.dp)
        return lp

    }

    /**
     * Disabling the view also stops the click listener set in convert from firing.
     */
    private fun setEditAble(textView: TextView, editAble: Boolean) {
        val ic =
            AppCompatResources.getDrawable(mContext, R.drawable.ic_edit)?.setTintDrawable()

        textView.setCompoundDrawablesWithIntrinsicBounds(
            if (editAble) ic else null, null, null, null)
        textView.setTextColor(if (editAble) ThemeCache.primary else ContextCompat.getColor(mContext,
            R.color.fontLight))
        textView.compoundDrawablePadding = 3.dp
        textView.isClickable = editAble
        textView.isEnabled = editAble
    }

    //设置结束日期
    private fun showDatePicker(
        rentStart: String, rentEnd: String, minDate: String, maxDate: String?,
        scattType: Int,
        scattMergeType: Int,
    ) {

        // The same Calendar supplies the initial date and holds the result, so its time-of-day
        // fields come from the parsed date or from now.
        val calendar = Calendar.getInstance()

        //选中当前开始或者截止日期
        val selected =
            if (scattType == 1) rentEnd.toDate() else rentStart.toDate()
        // When toDate returns null, the picker opens on today.
        if (selected != null) {
            calendar.time = selected
        }

        val dialog = DatePickerDialog.newInstance(
            { _, year, monthOfYear, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, monthOfYear)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

                // Compared with prefRentEnd below: picking the original end date again sets
                // isFirst true, which makes getFinallyValue return an empty list.
                val newDate = calendar.time.format()

                //判断是否是第一次账单，记录
                isFirst = newDate == prefRentEnd

                // scattType 1 keeps the start and replaces the end; any other type replaces the
                // start and keeps the end. isFirstEditBill is cleared only after onRefresh
                // returns, so code run inside it still sees the pre-edit value.
                onRefresh(
                    ScattCon(
                        null,
                        scattMergeType,
                        scattType,
                        from = if (scattType == 1) rentStart else newDate,
                        to = if (scattType == 1) newDate else rentEnd,
                        amount = null,
                    )
                )

                //标记为已经编辑过
                isFirstEditBill = false
            },
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )

        // Types other than 2 get rentStart as the lower bound and maxDate as an optional upper
        // bound; type 2 gets only minDate as its lower bound. An unparsable bound falls back to
        // today.
        if (scattType != 2) {
            val minCalendar = Calendar.getInstance()
            val minDateTime = rentStart.toDate()
            if (minDateTime != null) {
                minCalendar.time = minDateTime
            }
            dialog.minDate = minCalendar
            if (maxDate != null) {
                val maxCalendar = Calendar.getInstance()
                val maxDateTime = maxDate.toDate()
                if (maxDateTime != null) {
                    maxCalendar.time = maxDateTime
                }
                dialog.maxDate = maxCalendar
            }
        } else {
            val minCalendar = Calendar.getInstance()
            val minDateTime = minDate.toDate()
            if (minDateTime != null) {
                minCalendar.time = minDateTime
            }
            dialog.minDate = minCalendar
        }

        val primary = ThemeCache.primary
        dialog.apply {
            accentColor = primary
            setOkColor(primary)
            setCancelColor(primary)
        }

        // mContext must be a FragmentActivity or the cast throws ClassCastException.
        dialog.show(
            (mContext as FragmentActivity).supportFragmentManager,
            "time"
        )
    }
}
