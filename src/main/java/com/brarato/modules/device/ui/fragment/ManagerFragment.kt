/*
 * Shows a list of cleaning, repair or viewing orders filtered by one status. It plugs into the
 * list-with-filter base by overriding how a page is fetched, how rows are pulled from the response
 * and which adapter renders them. The type value picks both the service endpoint and the detail
 * screen opened on tap. Both values come from the bundle built by newInstance and are read lazily,
 * once. While the view exists, add-clean and add-repair bus events reload the list, and the
 * subscriptions are released in onDestroyView.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.ext.dial
import com.brarato.filter.DropDownMenu
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.service.api.RepairService
import com.brarato.modules.device.service.api.ViewOrderService
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.ui.activity.CleanDetailActivity
import com.brarato.modules.device.ui.activity.RepairDetailActivity
import com.brarato.modules.device.ui.activity.ViewOrderDetailActivity
import com.brarato.modules.device.ui.adapter.ManagerAdapter
import com.brarato.net.Net
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.service.entity.event.AddRepairEvent
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterFragment

import io.reactivex.Observable

class ManagerFragment :
    BaseListWithFilterFragment<CommonResponse<ManagerInfoResponse>, ManagerInfoResponse>() {

    //0 保洁
    //1 报修
    //2 带看
    private val type: Int by lazy {
        // Falls back to 0, the cleaning list, when the fragment has no arguments; getInt also
        // gives 0 for a missing key.
        arguments?.getInt(EXTRA_TYPE) ?: 0
    }

    //sent to the server as searchType
    private val status: Int by lazy {
        // Falls back to 0 when the fragment has no arguments or the key is missing.
        arguments?.getInt(EXTRA_STATUS) ?: 0
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_STATUS = "status"

        /**
         * Stores both values in the fragment arguments rather than in fields, so Android restores
         * them when it recreates the fragment.
         */
        fun newInstance(type: Int, status: Int): ManagerFragment {
            val fragment = ManagerFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_TYPE, type)
            bundle.putInt(EXTRA_STATUS, status)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentObservable(map: Map<String, Any>): Observable<CommonResponse<ManagerInfoResponse>> {
        // Written into requestMap on every fetch, so each page request carries the status; the map
        // parameter itself is not read here.
        requestMap["searchType"] = status
        // Type 0 fetches cleaning orders and 1 repair orders; 2 and any other value fall through
        // to the view-order list.
        return when (type) {
            //保洁
            0 -> Net.rxRetrofit.create(CleanService::class.java).getCleanList(requestMap)
            //报修
            1 -> Net.rxRetrofit.create(RepairService::class.java).getRepairList(requestMap)
            //带看
            else -> Net.rxRetrofit.create(ViewOrderService::class.java).getViewOrderList(requestMap)
        }

    }

    override fun getObservableResponseList(t: CommonResponse<ManagerInfoResponse>): MutableList<ManagerInfoResponse> {

        // Rows are returned as the response's data list, with no copy or filtering.
        return t.data
    }

    override fun getContentAdapter(): BaseQuickAdapter<ManagerInfoResponse, BaseViewHolder> {
        return ManagerAdapter(type)
            .apply {
                // A click on a registered child view of a row dials that row's userPhone, looked
                // up by adapter position.
                setOnItemChildClickListener { _, _, position ->
                    requireContext().dial(data[position].userPhone)
                }
            }
    }

    override fun onItemClickListener(
        adapter: BaseQuickAdapter<ManagerInfoResponse, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        // A null row at that position is ignored.
        val item = adapter.data[position] ?: return
        // Unlike the fetch, only types 0 to 2 open a detail screen; any other type makes the tap
        // do nothing.
        when (type) {
            //保洁
            0 -> CleanDetailActivity.actionStart(requireContext(), item.id)
            //报修
            1 -> RepairDetailActivity.actionStart(requireContext(), item.id)
            //带看
            2 -> ViewOrderDetailActivity.actionStart(requireContext(), item.id)
        }
    }

    override fun isNeedRefreshByPosition(): Boolean {
        return true
    }

    override fun showDropDownMenu(
        dropDownMenu: DropDownMenu,
        requestMap: MutableMap<String, Any>
    ): Boolean {
        return false
    }

    override fun addDefaultDecoration(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscriptions are made after the base view setup and are tied to this fragment so
        // onDestroyView can release them.
        initObserve()
    }

    private fun initObserve() {
        // Both event types reload the list whatever the type is; the empty error handler ignores
        // stream errors.
        Bus.bus.ofType(AddCleanEvent::class.java).subscribe({
            onRefresh()
        }, {}).registerInBus(this)

        Bus.bus.ofType(AddRepairEvent::class.java).subscribe({
            onRefresh()
        }, {}).registerInBus(this)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases every subscription registered with this fragment, so a recreated view does not
        // stack duplicate refresh listeners.
        Bus.unregister(this)
    }


}
