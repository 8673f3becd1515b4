/*
 * Shows a paged, filterable list of contracts for either the owner side or another contract type,
 * chosen by the enum passed in the fragment arguments. The drop-down filter menu and search events
 * from the shared bus both write into the base class's requestMap, and each change calls onRefresh
 * so the base class reloads through getContentObservable. Owner lists and all other types use
 * different ContractApi endpoints, and a tap opens a Flutter detail page by contract id. Bus
 * subscriptions are made in onViewCreated and dropped in onDestroyView.
 */
package com.brarato.modules.contract.ui.fragment.list

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.net.Net
import com.brarato.base.utils.Bus
import com.brarato.base.utils.registerInBus
import com.brarato.enumpackage.ContractBizTypeEnum
import com.brarato.ext.filterMap
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.contract.service.entity.response.NewContractListResponse
import com.brarato.modules.contract.ui.adapter.ContractAdapter
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.modules.filtermenu.data.event.FilterViewPagerChangeEvent
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsContract
import com.brarato.modules.filtermenu.ui.view.filterview.FilterContractMoreView
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterFragment
import io.reactivex.Observable
import io.reactivex.functions.Consumer


open class ContractListFragment :
  BaseListWithFilterFragment<CommonResponse<NewContractListResponse>, NewContractListResponse>() {


  /**
   * Needs the arguments set by newInstance; without them the cast to a non-null enum fails on
   * first access.
   */
  private val mContractType: ContractBizTypeEnum by lazy {
    arguments?.getSerializable(EXTRA_TYPE) as ContractBizTypeEnum
  }

  override fun showDropDownMenu(
    dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any?>
  ): Boolean {
    // Branch and contract-type filters are always added, and the contract-type view is told
    // whether this list is the owner side.
    val helper = DropDownMenuHelper.createInstance(dropDownMenu)
      .addFilterView(FilterViews.createFilterViewBranch(context))
      .addFilterView(
        FilterViewsContract.createFilterViewContractType(
          context,
          mContractType == ContractBizTypeEnum.OWNER
        )
      )
    // The sign-type filter appears only for renter lists, between the contract-type filter and the
    // "more" filter.
    if (mContractType == ContractBizTypeEnum.RENTER) {
      helper
        .addFilterView(FilterViewsContract.createFilterContractSignType(context))
    }
    helper.addFilterView(FilterContractMoreView.createInstance(requireActivity()))
      .valueChange(Consumer {
        // Each filter change is applied to the same map the list requests use, so the next load
        // carries the new filter.
        requestMap.filterMap(it)
        onRefresh()
        Log.e("showDropDownMenu", requestMap.toString())
      }).build()
    return true
  }

  override fun getContentObservable(map: MutableMap<String, Any?>): Observable<CommonResponse<NewContractListResponse>> {
    return when (mContractType) {
      ContractBizTypeEnum.OWNER -> Net
        .rxRetrofit
        .create(ContractApi::class.java).getFlContractList(map)
      else -> {
        // Every non-owner request carries verifyFlag set to 1; owner requests go out without it.
        map["verifyFlag"] = 1
        Net.rxRetrofit
          .create(ContractApi::class.java).getFmContractList(map)
      }
    }
  }

  override fun isNeedRefreshByPosition(): Boolean = true

  override fun addDefaultDecoration(): Boolean = false

  override fun getObservableResponseList(t: CommonResponse<NewContractListResponse>): MutableList<NewContractListResponse> =
    t.data

  override fun getContentAdapter(): BaseQuickAdapter<NewContractListResponse, BaseViewHolder> =
    ContractAdapter()

  override fun onItemClickListener(
    adapter: BaseQuickAdapter<NewContractListResponse, BaseViewHolder>,
    view: View,
    position: Int
  ) {
    // Cast to a nullable type so a missing entry is skipped by the let below rather than opening a
    // page.
    val item = adapter.data[position] as NewContractListResponse?
    item?.let {
      when (it.conType) {
        // conType 4 or 5 opens the unconfirmed-contract page; any other value, including null,
        // opens the normal contract detail.
        4, 5 -> {
          activity?.startFlutter(
            Page.UnConfirmContractDetail,
            "id" to it.contractId
          )
        }
        else -> {
          activity?.startFlutter(
            Page.ContractDetail,
            "id" to it.contractId
          )
        }
      }
    }

  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    initBusObservable()
  }

  private fun initBusObservable() {
    Bus.bus.ofType(FilterBySearchEvent::class.java)
      .subscribe({

        // The page number goes back to 1 so a new search starts from the first page instead of the
        // page already loaded.
        requestMap.also { map ->
          map[PARAM_PAGENUM] = 1
          map[it.keyName] = it.string
        }
        onRefresh()
      }, {})
      .registerInBus(this)
    Bus.bus.ofType(FilterViewPagerChangeEvent::class.java).subscribe({
      // Closes an open filter drop-down when the filter pager changes; it depends on the
      // fragment's view still existing.
      view!!.findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
    }, {}).registerInBus(this)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Ends the subscriptions tied to this fragment by registerInBus in initBusObservable.
    Bus.unregister(this)
  }

  companion object {
    const val EXTRA_TYPE = "type"
    const val PARAM_PAGENUM = "pageNum"
    /**
     * Use this factory, because mContractType reads its type from the arguments bundle it sets.
     */
    fun newInstance(type: ContractBizTypeEnum) =
      ContractListFragment().apply {
        arguments = bundleOf(EXTRA_TYPE to type)
      }
  }

}
