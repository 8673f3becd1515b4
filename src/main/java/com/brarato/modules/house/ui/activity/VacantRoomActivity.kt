/*
 * Shows a paged, filterable list of vacant house and room listings and keeps a count label in step
 * with each refresh, load-more, empty state and removal. The drop-down filters write the user's
 * choices into the shared request map and then reload the first page, and getContentObservable
 * sends that map to the vacant-room endpoint. Each row's child views either open a full-size image
 * gallery or open a bottom sheet to call the responsible person, start a tenant contract or share
 * the listing. After a contract is started, the clicked position is recorded in
 * refreshLoadingHelper.
 */
package com.brarato.modules.house.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.net.network
import com.brarato.net.Net
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.showError
import com.brarato.ext.filterMap
import com.brarato.ext.hasPermission
import com.brarato.ext.makeCallByDial
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.filtermenu.ui.view.filterview.FilterPromotionMoreView
import com.brarato.modules.filtermenu.ui.view.filterview.MoreViewPromotionType
import com.brarato.modules.house.detail.view.ImagePagePop
import com.brarato.modules.house.service.api.HouseQuickCheckApi
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.house.ui.adapter.VacantRoomAdapter
import com.brarato.modules.promotion.data.BedRoomsModel
import com.brarato.service.api.HouseImageApi
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.image.URLImage
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.ui.base.list.BaseListWithFilterActivity
import com.brarato.ui.widget.BottomSheetDialog

import io.reactivex.Observable

import kotlinx.coroutines.Job

class VacantRoomActivity : BaseListWithFilterActivity<CommonResponse<HouseItemRep>, HouseItemRep>() {

    /**
     * Runs inside network and returns its Job. Each image's origin URL becomes a URLImage with no
     * other fields set, and the pager opens at index 0. When the response has no images, an error
     * message is shown instead of an empty pager.
     */
    private fun getAndShowBigImage(bizType: Int, houseId: Int, roomId: Int): Job = network {
        // bizType 2 loads the room's images, every other type the house's images
        val response = if (bizType != 2) {
            Net.rxRetrofit.create(HouseImageApi::class.java).getHouseImages(houseId)
        } else {
            Net.rxRetrofit.create(HouseImageApi::class.java).getRoomImages(roomId)
        }
        val imageList = response.data.map {
            URLImage(it.imageOriginUrlFull, null, null)
        }
        if (imageList.isEmpty()) {
            "该房源暂无图片".showError()
        } else {
            ImagePagePop(context, imageList, 0).show()
        }
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        // Pairs with addDefaultDecoration returning false: this activity adds its own divider
        // here, passing 16f and a height of 1f.
        recyclerView.addItemDecoration(CustomDividerDecoration(16f, dividerHeight = 1f))
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<HouseItemRep, BaseViewHolder>, view: View, position: Int) {

    }

    override fun addSearchAction(): Boolean = true

    override fun addDefaultDecoration(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The count label is made visible once, after super.onCreate has run; the overrides below
        // only change its text.
        findViewById<TextView>(R.id.tvCount).setVisible(true)
    }

    @SuppressLint("SetTextI18n")
    override fun showContentDataRefresh(t: CommonResponse<HouseItemRep>, pageNum: Int) {
        super.showContentDataRefresh(t, pageNum)
        // The label is built from t.count formatted into format_house_count, so it shows the count
        // the response carries rather than the number of rows loaded so far. Load-more uses the
        // same formula.
        findViewById<TextView>(R.id.tvCount).text = getString(R.string.format_house_count).format(t.count)
    }

    @SuppressLint("SetTextI18n")
    override fun showContentDataMore(t: CommonResponse<HouseItemRep>, pageNum: Int) {
        super.showContentDataMore(t, pageNum)
        findViewById<TextView>(R.id.tvCount).text = getString(R.string.format_house_count).format(t.count)
    }

    @SuppressLint("SetTextI18n")
    override fun showContentEmptyView() {
        super.showContentEmptyView()
        // The empty state writes a fixed zero label instead of formatting the resource.
        findViewById<TextView>(R.id.tvCount).text = "0套"
    }

    override fun removeItem(count: Int) {
        // Only rewrites the label from the given count; unlike the overrides above, it does not
        // call super.
        findViewById<TextView>(R.id.tvCount).text = getString(R.string.format_house_count).format(count)
    }

    override fun isNeedRefreshByPosition(): Boolean = true

    /**
     * Builds four filters in this order: branch, house business type, the vacant-room more view
     * and sort. On each change, filterMap first merges the selection into requestMap, then
     * BedRoomsModel.revert applies the more view's elements to the same map, and only its callback
     * reloads the first page. This means the request is sent after both steps have run.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        val view: FilterPromotionMoreView =
            FilterPromotionMoreView.createInstance(this, MoreViewPromotionType.VACANT_ROOM)
        val model = BedRoomsModel()
        DropDownMenuHelper.createInstance(dropDownMenu)
            .addFilterView(FilterViews.createFilterViewBranch(this))
            .addFilterView(FilterViewsHouse.createFilterHouseBizType(this))
            .addFilterView(view)
            .addFilterView(FilterViewsHouse.createFilterSort(this))
            .valueChange {
                requestMap.filterMap(it)
                model.revert(view.elements, requestMap) {
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                }
            }
            .build()
        return true
    }

    override fun getObservableResponseList(t: CommonResponse<HouseItemRep>): List<HouseItemRep>? = t.data

    override fun getAdapter(): BaseQuickAdapter<HouseItemRep, BaseViewHolder> {
        val adapter = VacantRoomAdapter()
        adapter.setHasStableIds(true)

        // A blank header 10dp high adds spacing above the first row.
        val view = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10.dp)
        }
        adapter.addHeaderView(view)

        adapter.setOnItemChildClickListener { _, v, i ->
            if (i > adapter.data.size) return@setOnItemChildClickListener
            val rep = adapter.data[i]
            when (v.id) {
                R.id.iv_picture -> {
                    // getAndShowBigImage gets all three ids so it can choose house or room images
                    // by bizType.
                    getAndShowBigImage(rep.bizType, rep.houseId, rep.roomId)
                }
                R.id.ll_more -> {
                    // The sheet entry ids drive the when below. Id 0, the call entry, is always
                    // added; id 1 is added only when flag is 1 and decorate is not 1; id 2 is the
                    // share entry.
                    val list = arrayListOf<BottomSheetBean>()
                    list.add(BottomSheetBean(0, "联系管家-" + rep.liableUserName))
                    if (rep.flag == 1 && rep.decorate != 1) {
                        list.add(BottomSheetBean(1, "添加合同"))
                    }
                    if ("ExampleApp" == "ExampleApp") {
                        list.add(BottomSheetBean(2, "分享"))
                    }
                    BottomSheetDialog(
                        this@VacantRoomActivity,
                        list, null
                    ) { t, _ ->
                        when (t.id) {
                            0 -> {
                                // Dials the phone number of the responsible person on this row.
                                this@VacantRoomActivity.makeCallByDial(rep.liableUserPhone)
                            }
                            1 -> {
                                // The contract is created only when the tenant-creation permission
                                // check passes; otherwise hasPermission is given the
                                // no-sign-permission tip string.
                                adapter.hasPermission(
                                    ContractPermission.hasCreateTenantPermission(), getString(R.string.tip_no_sign_permission)
                                ) {
                                    ContractAction.create(
                                        context,
                                        rep.bizType,
                                        rep.houseId,
                                        rep.roomId,
                                        rep.buildingId ?: 0,
                                        rep.addressFull
                                    )
                                    // Stores the clicked position in refreshLoadingHelper. Because
                                    // isNeedRefreshByPosition returns true, the base list can use
                                    // this position to refresh the row.
                                    refreshLoadingHelper.setPosition(i)
                                }
                            }
                            2 -> {
                                // Sharing passes the same bizType, houseId and roomId triple that
                                // the image and contract actions use.
                                ShareModel.getHouseState(this@VacantRoomActivity, rep.bizType, rep.houseId, rep.roomId)
                            }
                        }
                    }.show()
                }
            }
        }
        return adapter
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<HouseItemRep>> {
        // Only a missing bizType is set to 0. A bizType value the filter has already put in the
        // map is kept.
        if (map["bizType"] == null) {
            map["bizType"] = 0
        }
        return Net.rxRetrofit.create(HouseQuickCheckApi::class.java).getVacantRoomList(map)
    }

    override fun setTitleName(): String = "空置房源"

    override fun setSearchHint(): String = getString(R.string.search_tip_house)

}
