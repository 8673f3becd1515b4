package com.brarato.modules.approval.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.utils.Bus
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.registerInBus
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.filterMap
import com.brarato.ext.hasPermission
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.approval.constant.MeterStatusEnum
import com.brarato.modules.approval.service.api.ApprovalMeterApi
import com.brarato.modules.approval.service.entity.response.ApprovalMeter
import com.brarato.modules.approval.service.entity.response.ApprovalMeterReq
import com.brarato.modules.approval.ui.activity.ApprovalMeterActivity
import com.brarato.modules.approval.ui.activity.ApprovalMeterDetailActivity
import com.brarato.modules.approval.ui.adapter.ApprovalMeterAdapter
import com.brarato.modules.approval.ui.widget.ReceivablesDayDialog
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.modules.filtermenu.ui.view.FilterViewMeter
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.promotion.ui.widget.NotOpenedTipView
import com.brarato.service.entity.response.BaseListWithOtherEntity
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_approval_meter_filter.*
import java.util.Date

/**
 * 审批-抄表
 */
class ApprovalMeterFragment : BaseListWithFilterFragment<BaseListWithOtherEntity<ApprovalMeter>, ApprovalMeter>(){
    /**
     * Read lazily from the arguments that newInstance stores under the same "type" key; it is null
     * when the argument is missing or is not a MeterStatusEnum, and null means no status filter
     * and no pending-only behaviour.
     */
    private val type: MeterStatusEnum? by lazy {
        arguments?.getSerializable("type") as? MeterStatusEnum
    }

    /**
     * Evaluated once per fragment instance, so a later change to the user's preference is not seen
     * until a new fragment is made; a missing preference or comm object yields false.
     */
    private val isOpened: Boolean by lazy {
        UserManager.getInstance().preference?.comm?.meterReadingApproval == 1
    }

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.activity_approval_meter_filter,container,false)


    /**
     * Each filter change clears the current selection, merges the chosen values into the shared
     * requestMap and reloads from page one.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        DropDownMenuHelper.createInstance(dropDownMenu)
            .addFilterView(FilterViewMeter.createMeterType(requireContext()))
            .addFilterView(FilterViewsHouse.createFilterHouseBizType(requireContext()))
            .addFilterView(FilterViewMeter.createMeterDate(requireContext()))
            .addFilterView(FilterViewMeter.createApprovalEstate(requireActivity(), type == MeterStatusEnum.PENDING))
            .valueChange(Consumer {
                toggleAll(false)
                requestMap.filterMap(it)
                refreshFirstPage()
            }).build()
        // For the pending tab the result follows isOpened, otherwise it is always true;
        // initRecyclerView uses the same condition to decide whether refresh stays enabled.
        return if (type == MeterStatusEnum.PENDING) isOpened else true
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<BaseListWithOtherEntity<ApprovalMeter>> {
        // Every request for a typed fragment carries billStatus, overwriting any earlier value in
        // the shared map.
        type?.let { map["billStatus"] = it.typeId }
        return Net.getRxRetrofit().create(ApprovalMeterApi::class.java).getApprovalList(map)
    }

    override fun getObservableResponseList(t: BaseListWithOtherEntity<ApprovalMeter>): MutableList<ApprovalMeter>? {
        return t.data
    }

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun getContentAdapter(): BaseQuickAdapter<ApprovalMeter, BaseViewHolder> {
        // The adapter reports how many rows are checked; select-all is ticked only when that
        // equals the loaded row count, e.g. 3 of 5 rows gives an unticked box with "(已选3个)", while
        // 5 of 5 ticks it.
        return ApprovalMeterAdapter { count: Int -> setBottomChecked(count == baseQuickAdapter.data.size, count)}
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<ApprovalMeter, BaseViewHolder>,
                                     view: View,
                                     position: Int) {
        ApprovalMeterDetailActivity.actionStart(requireContext(), adapter.data[position].id)
    }

    override fun getAdapterEmptyView(): View? {
        // A pending list whose approval feature is not opened shows a tip view in place of the
        // normal empty view.
        if (type == MeterStatusEnum.PENDING && !isOpened){
            return NotOpenedTipView(requireContext()).apply { setApprovalMeterTip() }
        }
        return super.getAdapterEmptyView()
    }

    override fun addDefaultDecoration(): Boolean = false

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Same gate as showDropDownMenu's result: a pending list without the feature opened gets
        // no refresh at all.
        if (if (type == MeterStatusEnum.PENDING) isOpened else true){
            refresh?.swipeConsumer?.enableDirection(4)
        }else{
            refresh?.disableRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initBusObservable()
    }

    private fun initView(){
        val iconChoice = requireContext().getDrawable(R.drawable.icon_choice)?.setTintDrawable()
        val iconNot = requireContext().getDrawable(R.drawable.icon_choice_not)
        cbChoiceAll.background = ResourceUtil.getSelectedDrawable(iconChoice!!,iconNot!!)
        // The select, confirm and cancel bar exists only for the pending list with the feature
        // opened.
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
     * Flips the current select-all state; the overload below forces a given state.
     */
    private fun toggleAll() = toggleAll(!cbChoiceAll.isChecked)
    /**
     * 全选/全不选
     */
    private fun toggleAll(isCheckAll: Boolean){
        //刷新checkBox状态
        refreshCheckBoxByCheckBox(isCheckAll)
        // The count comes from the adapter's checkIds after setCheckIds has run, so the label
        // reflects the adapter's own selection list.
        setBottomChecked(isCheckAll,(baseQuickAdapter as ApprovalMeterAdapter).checkIds.size)
    }

    /**
     * 刷新item的选中状态
     */
    private fun refreshCheckBoxByCheckBox(isCheckAll: Boolean){
        (baseQuickAdapter as ApprovalMeterAdapter).setCheckIds(isCheckAll)
    }

    /**
     * 刷新底部的状态
     */
    private fun setBottomChecked(isCheck:Boolean,size:Int){
        cbChoiceAll.isChecked = isCheck
        // A count of zero clears the label instead of showing "(已选0个)".
        tvChoiceCount.text = if(size == 0) "" else "(已选${size}个)"
        tvCancel.setVisible(size > 0)
    }

    private fun submit(){
        // With nothing selected it returns silently, before any permission check or dialog.
        val ids = getChoiceIds().takeIf { it.isNotEmpty() }?:return
        hasPermission("COSTCHECK_A",R.string.tip_no_meter_approval_add_permission){
            ReceivablesDayDialog(requireContext()).show { which, date ->
                // flag is 1 when the first option is chosen, otherwise 0
                val flag = if (which == 0) 1 else 0
                // Only rows present in the loaded data are sent, so a checked id with no matching
                // loaded row is dropped from the request.
                val costRecordReqs = baseQuickAdapter.data.filter {
                    ids.contains(it.id)
                }.map {
                    // Choosing option 1 applies the picked date to every row, or today if the
                    // dialog gave none; any other choice keeps each row's own deadLine.
                    ApprovalMeterReq(it.id,if (which == 1)format(date?: Date())else it.deadLine,it.description,it.payment)
                }
                Net.getRxRetrofit().create(ApprovalMeterApi::class.java)
                    .confirmBill(mutableMapOf("costRecordReqs" to costRecordReqs,"flag" to flag))
                    .enqueue(this){doOnSucceed()}
            }
        }
    }

    private fun delete(){
        // Like submit, an empty selection does nothing.
        val ids = getChoiceIds().takeIf { it.isNotEmpty() }?:return
        hasPermission("COSTCHECK_D",R.string.tip_no_meter_approval_delete_permission){
            TipDialog(requireContext())
                .show("确定作废该账单？") {
                    // Runs only after the user confirms the void dialog, and sends the raw
                    // selected id list under "ids".
                    Net.getRxRetrofit().create(ApprovalMeterApi::class.java)
                        .deleteBill(mutableMapOf("ids" to ids))
                        .enqueue(this){ doOnSucceed() }
                }
        }
    }

    /**
     * Shared success path for both confirm and void: shows a message and reloads from page one,
     * which also resets the selection through showContentDataRefresh.
     */
    internal fun doOnSucceed(){
        showMsg("操作成功")
        refreshFirstPage()
    }

    private fun getChoiceIds(): ArrayList<Int> = (baseQuickAdapter as ApprovalMeterAdapter).checkIds

    /**
     * A search event writes its text into requestMap under the event's keyName, replacing any
     * previous value for that key, then reloads; errors are swallowed by the empty handler.
     */
    private fun initBusObservable() {
        Bus.bus.ofType(FilterBySearchEvent::class.java)
            .subscribe({
                requestMap[it.keyName] = it.string
                refreshFirstPage()
            }, {})
            .registerInBus(this)
    }

    override fun onResume() {
        super.onResume()
        // Resuming closes an open filter menu unless its current tab position is 6.
        hideDropDownMenu()
    }

    private fun hideDropDownMenu(){
        if (dropDownMenu.isShowing && dropDownMenu.currentTabPosition!=6){
            dropDownMenu.closeMenu()
        }
    }

    /**
     * Counts content refreshes so that only the first one can auto-select all rows.
     */
    private var refreshCount = 0
    override fun showContentDataRefresh(t: BaseListWithOtherEntity<ApprovalMeter>, pageNum: Int) {
        // Re-shown on every refresh because showContentEmptyView hides the bar.
        bottom.setVisible(type == MeterStatusEnum.PENDING && isOpened)
        super.showContentDataRefresh(t, pageNum)
        (context as ApprovalMeterActivity).setTitlePendingCount(t.totalAmount)
        // On the first refresh of a pending list every row starts selected; every later refresh,
        // including the one after confirm or void, starts with none selected.
        refreshCount++
        toggleAll(type == MeterStatusEnum.PENDING && refreshCount == 1)
    }

    override fun showContentEmptyView() {
        bottom.setVisible(false)
        super.showContentEmptyView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the search-event subscription that initBusObservable registered against this
        // fragment.
        Bus.unregister(this)
    }


    companion object {
        /**
         * Preferred way to create the fragment, since type and every behaviour that depends on it
         * come only from these arguments.
         */
        fun newInstance(mse:MeterStatusEnum) = ApprovalMeterFragment().apply {
            arguments = bundleOf("type" to mse)
        }
    }
}
