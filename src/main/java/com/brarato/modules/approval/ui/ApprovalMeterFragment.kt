/*
 * Shows a paged, filterable list of meter-reading bills for one MeterStatusEnum tab and lets the
 * user select bills to confirm or void in bulk. The status given to newInstance is written as
 * billStatus into every list request. Drop-down filter changes and Bus search events write into
 * requestMap and reload the first page. On the PENDING tab, the meterReadingApproval preference
 * decides whether pull-to-refresh, the bottom action bar and the normal empty view are used.
 * Selection is held by the adapter's checked ids, and toggleAll plus the adapter callback keep the
 * select-all box and count label matched to it.
 */
package com.brarato.modules.approval.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.billy.android.swipe.SwipeConsumer
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.registerInBus
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.filterMap
import com.brarato.ext.format
import com.brarato.ext.hasPermission
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.approval.constant.MeterStatusEnum
import com.brarato.modules.approval.service.ApprovalMeterApi
import com.brarato.modules.approval.service.entity.response.ApprovalMeter
import com.brarato.modules.approval.service.entity.response.ApprovalMeterReq
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.modules.filtermenu.ui.view.FilterViewMeter
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.promotion.ui.widget.NotOpenedTipView
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.BaseListWithOtherEntity
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_approval_meter_filter.*
import java.util.Date

class ApprovalMeterFragment : BaseListWithFilterFragment<BaseListWithOtherEntity<ApprovalMeter>,
    ApprovalMeter>() {

    companion object {
        /**
         * The status is stored under "type" and read back lazily by the type property.
         */
        fun newInstance(type: MeterStatusEnum) =
            ApprovalMeterFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("type", type)
                }
            }
    }

    /**
     * Null when the argument is missing or has another type; then no billStatus is sent and every
     * PENDING check is false.
     */
    private val type: MeterStatusEnum? by lazy {
        arguments?.getSerializable("type") as? MeterStatusEnum
    }

    /**
     * True only when the preference exists and comm.meterReadingApproval equals 1. It is read once
     * per fragment instance.
     */
    private val isOpened: Boolean by lazy {
        UserManager.getPreference()?.comm?.meterReadingApproval == 1
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_approval_meter_filter, container, false)

    /**
     * Any filter change clears the selection, merges the new values into requestMap and reloads
     * from the first page. Returns isOpened on the PENDING tab and true on the others, the same
     * rule initRecyclerView uses.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        val houseView = FilterViewsHouse(requireActivity())
        val meterView = FilterViewMeter(requireActivity())
        DropDownMenuHelper.createInstance(dropDownMenu).apply {
            addFilterView(meterView.createMeterType())
            addFilterView(houseView.createFilterHouseBizType())
            addFilterView(meterView.createMeterDate())
            // The approval-state filter is built with a flag that is true only on the PENDING tab.
            addFilterView(meterView.createApprovalEstate(type == MeterStatusEnum.PENDING))
            valueChange {
                toggleAll(false)
                requestMap.filterMap(it)
                refreshFirstPage()
            }
        }.build()
        return if (type == MeterStatusEnum.PENDING) isOpened else true
    }

    override fun getContentObservable(map: Map<String, Any>): Observable<BaseListWithOtherEntity<ApprovalMeter>> {
        // The map is written in place, so billStatus stays in it for later page requests.
        type?.apply {
            (map as MutableMap<String, Any>)["billStatus"] = this.typeId
        }
        return Net.rxRetrofit.create(ApprovalMeterApi::class.java).getApprovalList(map)
    }

    /**
     * Null data gives a null list.
     */
    override fun getObservableResponseList(t: BaseListWithOtherEntity<ApprovalMeter>) =
        t.data?.toMutableList()

    override fun getContentAdapter() =
        ApprovalMeterAdapter {
            setBottomChecked(it == baseQuickAdapter.data.size, it)
        }

    override fun onItemClickListener(adapter: BaseQuickAdapter<ApprovalMeter, BaseViewHolder>, view: View, position: Int) {
        ApprovalMeterDetailActivity.actionStart(requireContext(), adapter.data[position].id)
    }

    override fun getAdapterEmptyView(): View {
        // The PENDING tab with approval not enabled shows the not-opened tip instead of the
        // default empty view.
        if (type == MeterStatusEnum.PENDING && !isOpened) {
            val notOpenedTipView =
                NotOpenedTipView(requireContext())
            notOpenedTipView.setApprovalMeterTip()
            return notOpenedTipView
        } else {
            return super.getAdapterEmptyView()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Top swipe refresh is turned off only on the PENDING tab when approval is not enabled.
        val canRefresh =
            if (type == MeterStatusEnum.PENDING) isOpened else true
        if (canRefresh) {
            refresh?.swipeConsumer?.enableDirection(SwipeConsumer.DIRECTION_TOP)
        } else {
            refresh?.disableRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initBusObservable()
    }

    private fun initView() {
        // The selected state uses a tinted icon and the unselected state uses the plain one.
        val chooseDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_choice)!!.setTintDrawable()
        val notChooseDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.icon_choice_not)!!
        cbChoiceAll.background = ResourceUtil.getSelectedDrawable(chooseDrawable, notChooseDrawable)
        // The action bar appears only on the PENDING tab with approval enabled.
        bottom.setVisible(type == MeterStatusEnum.PENDING && isOpened)
        llChoiceAll.setOnClickListener {
            toggleAll()
        }
        tvConfirm.setOnClickListener {
            submit()
        }
        tvCancel.setOnClickListener {
            delete()
        }
    }

    /**
     * With no argument it flips the current select-all state. Passing a value forces that state,
     * and the label then shows the count the adapter reports.
     */
    private fun toggleAll(isCheckAll: Boolean = !cbChoiceAll.isChecked) {
        refreshCheckBoxByCheckBox(isCheckAll)
        setBottomChecked(isCheckAll, (baseQuickAdapter as ApprovalMeterAdapter).getCheckIds().size)
    }

    private fun refreshCheckBoxByCheckBox(isCheckAll: Boolean) {
        (baseQuickAdapter as ApprovalMeterAdapter).setCheckIds(isCheckAll)
    }

    private fun setBottomChecked(isCheck: Boolean, count: Int) {
        cbChoiceAll.isChecked = isCheck
        tvChoiceCount.text =
            if (count == 0) "" else "(" + "已选" + count + "个" + ")"
        // The void button is visible only while something is selected.
        tvCancel.setVisible(count > 0)
    }

    private fun submit() {
        val choiceIds = getChoiceIds()
        // Does nothing with no selection; otherwise it needs the COSTCHECK_A permission before the
        // date dialog opens.
        if (choiceIds.isEmpty()) {
            return
        }
        hasPermission("COSTCHECK_A", R.string.tip_no_meter_approval_add_permission) {
            ReceivablesDayDialog(requireContext()).show { isPayedLater, day ->
                val flag = if (isPayedLater == 0) 1 else 0
                // One request is built per loaded row whose id is selected. When isPayedLater is 1
                // the deadline is the chosen day, or today if none was chosen, formatted;
                // otherwise the row keeps its own deadLine.
                val selectList =
                    baseQuickAdapter.data.filter { choiceIds.contains(it.id) }.map {
                        ApprovalMeterReq(
                            it.id,
                            if (isPayedLater == 1) (day
                                ?: Date()).format() else it.deadLine, it.description, it.payment
                        )
                    }
                val map = mutableMapOf<String, Any>(
                    "costRecordReqs" to selectList,
                    "flag" to flag
                )
                Net.rxRetrofit.create(ApprovalMeterApi::class.java).confirmBill(map).enqueue(this@ApprovalMeterFragment) {
                    doOnSucceed()
                }
            }
        }
    }

    private fun delete() {
        val choiceIds = getChoiceIds()
        if (choiceIds.isEmpty()) {
            return
        }
        // Needs the COSTCHECK_D permission and a confirmation before the selected ids are sent.
        hasPermission("COSTCHECK_D", R.string.tip_no_meter_approval_delete_permission) {
            TipDialog(requireContext()).show("确定作废该账单？") {
                val map = mutableMapOf<String, Any>(
                    "ids" to choiceIds
                )
                Net.rxRetrofit.create(ApprovalMeterApi::class.java).deleteBill(map).enqueue(this@ApprovalMeterFragment) {
                    doOnSucceed()
                }
            }
        }
    }

    /**
     * Reloading the first page goes through showContentDataRefresh, which also resets the
     * selection.
     */
    private fun doOnSucceed() {
        showMsg("操作成功")
        refreshFirstPage()
    }

    private fun getChoiceIds(): ArrayList<Int> =
        (baseQuickAdapter as ApprovalMeterAdapter).getCheckIds()

    private fun initBusObservable() {
        // Each search event sets one request key and reloads; the error handler does nothing. The
        // subscription is registered under this fragment so onDestroyView can release it.
        Bus.observe<FilterBySearchEvent>()
            .subscribe({
                requestMap[it.keyName] = it.string
                refreshFirstPage()
            }, {
            })
            .registerInBus(this)
    }
    
    override fun onResume() {
        super.onResume()
        hideDropDownMenu()
    }

    private fun hideDropDownMenu() {
        if (dropDownMenu.isShowing) {
            // On resume an open menu is closed, except when its current tab position is 6.
            if (dropDownMenu.currentTabPosition != 6) {
                dropDownMenu.closeMenu()
            }
        }
    }

    override fun isNeedRefreshByPosition(): Boolean {
        return true
    }

    override fun addDefaultDecoration(): Boolean {
        return false
    }

    /**
     * Counts successful first-page refreshes so that only the first one can auto-select.
     */
    private var refreshCount = 0

    override fun showContentDataRefresh(t: BaseListWithOtherEntity<ApprovalMeter>, pageNum: Int) {
        // The bar is shown again here because showContentEmptyView hides it. The context cast
        // requires the host to be ApprovalMeterActivity.
        bottom.setVisible(type == MeterStatusEnum.PENDING && isOpened)
        super.showContentDataRefresh(t, pageNum)
        (context as ApprovalMeterActivity).setTitlePendingCount(t.totalAmount)
        refreshCount++
        toggleAll(type == MeterStatusEnum.PENDING && refreshCount == 1)
    }

    override fun showContentEmptyView() {
        bottom.setVisible(false)
        super.showContentEmptyView()
    }

    /**
     * Drops the Bus subscription registered in initBusObservable.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }
}
