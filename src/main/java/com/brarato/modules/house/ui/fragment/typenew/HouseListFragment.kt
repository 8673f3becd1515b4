/*
 * Shows a paged list of house records under a drop-down filter menu and a row of quick-select
 * chips, and can switch between a one-column adapter and a two-column adapter built from the same
 * rows. Each fetch zips the list request with a group-count request and copies counts onto items
 * by estateId. showContentDataRefresh or showContentDataMore then fills the one-column adapter
 * first and rebuilds the paired list from its data. The filter views, the chip row and
 * mCurrentIndex1/2 are kept in step in both directions. After a detail or history screen returns,
 * or a bus event arrives, againRequestItem refetches one row by bizId with page size 1 and patches
 * or removes it in place.
 */
package com.brarato.modules.house.ui.fragment.typenew

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.base.utils.Bus
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.matchParent
import com.brarato.base.utils.ext.wrapContent
import com.brarato.base.utils.registerInBus
import com.brarato.base.widget.popupwindow.PopupWindowManager
import com.brarato.ext.filterMap
import com.brarato.ext.hasPermission
import com.brarato.ext.onClick
import com.brarato.ext.startForResult
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.filter.elements.FilterView
import com.brarato.form.model.Element
import com.brarato.modules.contract.ui.activity.HistoryContractActivity
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.filtermenu.data.api.HouseFilterApi
import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.modules.filtermenu.data.bean.RoadArea
import com.brarato.modules.filtermenu.data.event.FilterHouseBySearchEvent
import com.brarato.modules.filtermenu.data.event.FilterViewPagerChangeEvent
import com.brarato.modules.filtermenu.ui.form.element.base.FilterMultiElement
import com.brarato.modules.filtermenu.ui.form.element.base.FilterSingleElement
import com.brarato.modules.filtermenu.ui.form.element.other.FilterAreaDoublePickerElement
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.filtermenu.ui.view.filterview.FilterHouseMoreView
import com.brarato.modules.house.detail.activity.HouseDetailActivity
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.HouseActionChangeEvent
import com.brarato.modules.house.service.entity.response.DoubleHouse
import com.brarato.modules.house.service.entity.response.HouseGroupCountRep
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.house.service.entity.response.HouseItemZip
import com.brarato.modules.house.ui.adapter.HouseAdapter
import com.brarato.modules.house.ui.adapter.HouseAdapter2
import com.brarato.modules.house.ui.adapter.HouseDecoration
import com.brarato.modules.house.ui.adapter.HouseDecoration2
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.FilterHouseFloor
import com.brarato.service.entity.response.FilterHouseType
import com.brarato.ui.base.list.BaseListWithFilterFragment
import com.brarato.ui.popupwindow.PopHouseOperation
import com.brarato.ui.widget.HouseRadioGroupHorList
import com.brarato.ui.widget.HouseSelectCallBack

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.house_list_with_filter_fragment.*

import org.jetbrains.anko.intentFor

/**
 * The type parameters bind the base list-with-filter screen to CommonResponse pages whose rows are
 * HouseItemRep.
 */
class HouseListFragment : BaseListWithFilterFragment<CommonResponse<HouseItemRep>, HouseItemRep>() {

    /**
     * Built in addSubMenu from onViewCreated; while null, setCurrentIndex1/2 only update the saved
     * indexes and the safe calls skip the chip update.
     */
    private var houseRadioGroupHorList: HouseRadioGroupHorList? = null

    companion object {
        const val EXTRA_TYPE = "bizType"

        /**
         * Stores the type under EXTRA_TYPE as a Serializable, which bizType reads back lazily. A
         * fragment created without this factory has no arguments, so the cast in bizType throws on
         * first use.
         */
        fun newInstance(hbte: HouseBizTypeEnum): HouseListFragment {
            val fragment = HouseListFragment()
            val bundle = bundleOf(EXTRA_TYPE to hbte)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Each adapter is created once, on the first call to getContentAdapter or getContentAdapter2,
     * and reused after that. The second holds DoubleHouse pairs derived from the first adapter's
     * rows.
     */
    private var mHouseAdapter: HouseAdapter?= null
    private var mHouseAdapter2: HouseAdapter2?= null

    val bizType: HouseBizTypeEnum by lazy { arguments?.getSerializable(EXTRA_TYPE) as HouseBizTypeEnum }

    /**
     * Single-choice filters whose values are (code, label) pairs. Besides the menu, the chip row
     * in addSubMenu sets their value directly and pushes it through valueChange.
     */
    private val filterHouseBizStatus: FilterView<Pair<Int, String>> by lazy {
        FilterViewsHouse.createFilterHouseBizStatus(context!!)
    }
    private val filterHouseSelfStatus: FilterView<Pair<Int, String>> by lazy {
        FilterViewsHouse.createFilterHouseSelfStatus(context!!)
    }

    /**
     * Element list of the "more" panel, shared with two loaders. cityHouse fills the "doubleCity"
     * element's options, and getBuildingDropPopupWindowData fills the "floorId" and "styleIds"
     * elements.
     */
    private val moreElements: ArrayList<Element<*>> by lazy {
        FilterHouseMoreView.createHouse(bizType)
    }
    private val moreFilter: FilterView<HashMap<String, Any?>> by lazy {
        FilterHouseMoreView.createInstance(context!!, moreElements, bizType)
    }

    /**
     * Last chip index per group, with -1 meaning none. onSelected compares against these so that
     * only the group that actually changed is pushed to its filter.
     */
    private var mCurrentIndex1: Int = -1
    private var mCurrentIndex2: Int = -1

    /**
     * true shows the one-column adapter and false the two-column one. onViewCreated loads it from
     * Configs, and each toggle writes it back.
     */
    private var isLinearLayout: Boolean = true

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.house_list_with_filter_fragment, container, false)

    /**
     * The first filter depends on bizType: a building area filter for BUILDING, a branch filter
     * otherwise. The status, self-status and more filters follow in that order.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any?>): Boolean {
        DropDownMenuHelper.createInstance(dropDownMenu).apply {
            if (bizType == HouseBizTypeEnum.BUILDING) {
                addFilterView(FilterViewsHouse.createFilterBuildingArea(context!!, dropDownMenu = dropDownMenu))
            } else {
                addFilterView(FilterViews.createFilterViewBranch(context!!))
            }
            addFilterView(filterHouseBizStatus)
                .addFilterView(filterHouseSelfStatus)
                .addFilterView(moreFilter)
                .valueChange {
                    // On each menu change: merge the new values into requestMap and reload page
                    // one. If a buildingId is set, load that building's floor and style options.
                    // Finally move the chips to match the status codes now in the map.
                    requestMap.filterMap(it)
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                    if (requestMap["buildingId"] != null) {
                        getBuildingDropPopupWindowData(requestMap["buildingId"] as Int, moreElements)
                    }
                    setCurrentIndex1(requestMap["houseBizStatus"])
                    setCurrentIndex2(requestMap["houseSelfStatus"])
                }
                .build()
        }
        return true
    }

    /**
     * Maps a business-status code to its index in the first chip group; for example, code 13 gives
     * index 2. Any other value, null included, clears the chip and stores -1.
     */
    private fun setCurrentIndex1(currentIndex1: Any?) {
        val selectedIndex = when (currentIndex1) {
            10 -> 1
            13 -> 2
            7 -> 3
            8 -> 5
            11 -> 6
            9 -> 7
            else -> null
        }
        houseRadioGroupHorList?.setCurrentIndex1(selectedIndex)
        mCurrentIndex1 = selectedIndex ?: -1
    }

    /**
     * Maps a code to its index in the second chip group: code 1 gives index 0 and code 17 gives
     * index 4. Anything else clears the chip and stores -1.
     */
    private fun setCurrentIndex2(currentIndex1: Any?) {
        val selectIndex = when (currentIndex1) {
            1 -> 0
            17 -> 4
            else -> null
        }
        houseRadioGroupHorList?.setCurrentIndex2(selectIndex)
        mCurrentIndex2 = selectIndex ?: -1
    }

    override fun getContentObservable(map: MutableMap<String, Any?>): Observable<CommonResponse<HouseItemRep>>? {
        // Without "SPACE_R" no request is built and null is returned. Otherwise bizType's typeId
        // is written into the caller's map, so the caller sees that key afterwards.
        return if (hasPermission("SPACE_R")) {
            map["bizType"] = bizType.typeId
            // The group-count request gets a copy without "bizId". This way a single-row refetch
            // from againRequestItem still counts the whole group, not just the one row.
            val map2 = LinkedHashMap(map)
            map2.remove("bizId")
            // zip emits only once both requests have answered, and it fails if either request
            // fails.
            Observable.zip(
                Net.rxRetrofit.create(HouseService::class.java).getHouseList(map),
                Net.rxRetrofit.create(HouseService::class.java).getHouseListGroupCount(map2),
                BiFunction { houseItems : CommonResponse<HouseItemRep>, groupCounts: CommonResponse<HouseGroupCountRep>  ->
                    HouseItemZip(houseItems, groupCounts)
                }).map {
                // Each count is copied onto every item with the same estateId; items with no
                // matching count keep whatever count they had. For example, a count {estateId 5,
                // count 3} sets count 3 on each item of estate 5.
                val counts = it.groupCounts.data
                val items = it.houseItems.data
                counts.forEach { c->
                    items.forEach { i->
                        if (c.estateId == i?.estateId) {
                            i?.count = c.count
                        }
                    }
                }
                // Only the list response is passed on; the group counts now live inside its items.
                it.houseItems
            }
        } else null
    }

    override fun getObservableResponseList(t: CommonResponse<HouseItemRep>): MutableList<HouseItemRep> = t.data

    /**
     * Built once, with stable ids set before it is attached. Child clicks at position -1 are
     * ignored. Otherwise the clicked view picks the action: the operation popup, the contract
     * history or the detail screen.
     */
    override fun getContentAdapter(): BaseQuickAdapter<HouseItemRep, BaseViewHolder> {
        return if (mHouseAdapter == null) {
            val houseAdapter = HouseAdapter(refreshLoadingHelper)
            houseAdapter.setHasStableIds(true)
            houseAdapter.setOnItemChildClickListener { _, view, i ->
                if (i != -1) {
                    val rep = houseAdapter.data[i]
                    when (view.id) {
                        R.id.add_options -> showPopHouseOperation(rep, i, bizType.typeId)
                        R.id.tvHistory -> jump2ContractHistory(rep, bizType.typeId, i)
                        R.id.item_house_detail -> jump2HouseDetail(rep, bizType.typeId, i)
                    }
                }
            }
            mHouseAdapter = houseAdapter
            houseAdapter
        } else {
            mHouseAdapter as HouseAdapter
        }
    }

    /**
     * In the two-column variant, each row is a pair of items. The detail and history views act on
     * item2 when item2 isShowDetail, and on item1 otherwise. The left and right option buttons use
     * item1 and item2 directly, so the right button requires item2 to be present.
     */
    fun getContentAdapter2(): BaseQuickAdapter<DoubleHouse, BaseViewHolder> {
        return if (mHouseAdapter2 == null) {
            val houseAdapter = HouseAdapter2(refreshLoadingHelper)
            houseAdapter.setHasStableIds(true)
            houseAdapter.setOnItemChildClickListener { _, view, i ->
                if (i != -1) {
                    val detail = houseAdapter.data[i]
                    when (view.id) {
                        R.id.item_house_detail -> {
                            val item = if (detail.item2?.isShowDetail == true) detail.item2 else detail.item1
                            jump2HouseDetail(item!!, bizType.typeId, i)
                        }
                        R.id.tvHistory -> {
                            val item = if (detail.item2?.isShowDetail == true) detail.item2 else detail.item1
                            jump2ContractHistory(item!!, bizType.typeId, i)
                        }
                        R.id.left_add_options -> showPopHouseOperation(detail.item1!!, i, bizType.typeId)
                        R.id.right_add_options -> showPopHouseOperation(detail.item2!!, i, bizType.typeId)
                    }
                }
            }
            mHouseAdapter2 = houseAdapter
            houseAdapter
        } else {
            mHouseAdapter2 as HouseAdapter2
        }
    }

    /**
     * Closes the keyboard, then writes the type id into the item itself so the popup receives it.
     * The popup is shown full width at the bottom of the window.
     */
    fun showPopHouseOperation(detail: HouseItemRep, position: Int, i: Int) {
        //隐藏键盘
        KeyBoardUtils.closeKeyboard(context!!, context.window.decorView)
        detail.bizType = i
        val operation = PopHouseOperation(requireActivity(), detail, position)
        PopupWindowManager.getInstance().showPop(operation, matchParent(), wrapContent(),
            context.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun jump2ContractHistory(detail: HouseItemRep, i: Int, position: Int) {
        // Without "FMCON_R" this shows the no-permission tip instead of opening the screen. On
        // RESULT_OK it refetches the row at position, by roomId when the type id is 2 and by
        // houseId otherwise.
        hasPermission("FMCON_R", R.string.tip_no_view_tenant_list_permission) {
            startForResult(context.intentFor<HistoryContractActivity>(
                    "houseId" to detail.houseId,
                "roomId" to detail.roomId,
                EXTRA_TYPE to i)) { resultCode, intent ->
                if (resultCode == Activity.RESULT_OK) {
                    againRequestItem(position, if (i == 2) detail.roomId else detail.houseId)
                }
            }
        }
    }

    fun jump2HouseDetail(detail: HouseItemRep, i: Int, position: Int) {
        // A result of 200 reloads page one. A result of 201 refetches one row using the ids
        // returned in the intent. Any other result code is ignored.
        startForResult(context.intentFor<HouseDetailActivity>(
                "houseId" to detail.houseId,
                "roomId" to detail.roomId,
                EXTRA_TYPE to i )
        ) { resultCode, intent ->
            when(resultCode) {
                200 -> {
                    refreshFirstPage()
                }
                201 -> {
                    val houseId = intent?.getIntExtra("houseId", 0)
                    val roomId = intent?.getIntExtra("roomId", 0)
                    var count: Int
                    // For type id 2 the row is looked up by the returned roomId rather than by the
                    // clicked position. In two-column mode, the left items are searched first and
                    // then the right ones, with a missing right item mapped to -1. Example: with
                    // pairs (r3,r4),(r5,null), roomId 4 is not found on the left and is found on
                    // the right at pair 0. A room found nowhere yields -1.
                    if (i == 2) {
                        if (!isLinearLayout) {
                            val indexOfRoom1 = getContentAdapter2().data.map { it.item1 }.map { it.roomId }.indexOf(roomId)
                            val indexOfRoom2 = getContentAdapter2().data.map { it.item2 }.map { it?.roomId?:-1 }.indexOf(roomId)
                            count = if (indexOfRoom1 == -1) {
                                indexOfRoom2
                            } else {
                                indexOfRoom1
                            }
                        } else {
                            count = getContentAdapter().data.map { it.roomId }.indexOf(roomId)
                        }
                    } else {
                        count = position
                    }
                    // If the intent is null, both extras are null and the id falls back to 0.
                    val id = if (i == 2) {
                        roomId
                    } else {
                        houseId
                    } ?: 0
                    againRequestItem(count, id)
                }
            }
        }
    }

    /**
     * Sets the background, then attaches the adapter and decoration that match the current
     * isLinearLayout.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView.setBackgroundColor(ContextCompat.getColor(recyclerView.context, R.color.background))
        recyclerView.adapter = if (isLinearLayout) getContentAdapter() else getContentAdapter2()
        recyclerView.addItemDecoration(if (isLinearLayout) houseDecoration else houseDecoration2)
    }

    /**
     * Handles a first-page result. It sets the count label and the current page, then fills the
     * one-column adapter and rebuilds the pairs from its data so both views agree. The 40dp bottom
     * padding is added only for a non-empty list; showContentEmptyView removes it.
     */
    override fun showContentDataRefresh(t: CommonResponse<HouseItemRep>, pageNum: Int) {
        tvCount.text = "${t.count} 个"
        currentPage = pageNum
        val list = getObservableResponseList(t)
        if (list.isEmpty()) {
            showContentEmptyView()
        } else {
            getContentAdapter().setNewData(list)

            val list2 = convertToDoubleList(getContentAdapter().data)
            getContentAdapter2().setNewData(list2)
            recyclerView.setPadding(0, 0, 0, getDp(40))
        }
        recyclerView.scrollToPosition(0)
    }

    /**
     * currentPage advances only when the page has rows, so an empty page leaves the page number
     * unchanged. The pairs are rebuilt from all rows, not just the new ones, because a new row can
     * complete the last pair of a group.
     */
    override fun showContentDataMore(t: CommonResponse<HouseItemRep>, pageNum: Int) {
        tvCount.text = "${t.count} 个"
        val list = getObservableResponseList(t)
        if (!list.isEmpty()) {
            currentPage = pageNum
            getContentAdapter().addData(list)
            val list2 = convertToDoubleList(getContentAdapter().data)
            getContentAdapter2().setNewData(list2)
        }
    }

    /**
     * Groups rows by estateId, then by a key chosen by bizType: floor for BUILDING, estateId again
     * for HOUSE (one subgroup per estate), houseId for ROOM. Consecutive rows inside each subgroup
     * are then paired; for example, rows A,B,C give (A,B) and (C,null). groupBy keeps first-seen
     * order, so pairs follow adapter order.
     */
    private fun convertToDoubleList(data: MutableList<HouseItemRep>): MutableList<DoubleHouse> {
        val doubleList = mutableListOf<DoubleHouse>()
        val groupEstate = data.groupBy { it.estateId }
        for ((_, group) in groupEstate) { // 首先根据小区分类
            // This when is used as an expression, so it must cover every HouseBizTypeEnum value; a
            // new enum value needs a branch here.
            val key2Group: Map<String?, List<HouseItemRep>> = when (bizType) {
                HouseBizTypeEnum.BUILDING -> group.groupBy { it.floor }
                HouseBizTypeEnum.HOUSE -> group.groupBy { it.estateId.toString() }
                HouseBizTypeEnum.ROOM -> group.groupBy { it.houseId.toString() }
            }
            for ((_, group2) in key2Group) {  // 然后根据各自分类 楼号 房院 房间分类
                group2.forEachIndexed { index, item ->
                    if (index % 2 == 0) {
                        // Only even indexes start a pair. The odd index that follows is consumed
                        // as the partner, or there is none at the end of the subgroup.
                        val nextItem: HouseItemRep? = if (index != group2.size - 1) group2[index + 1] else null
                        // true when the next row is absent or differs in the key; in either case
                        // the pair gets a null partner. Inside one subgroup the key matches, so
                        // this is normally true only for a trailing odd row.
                        val hasNextItem = when (bizType) {
                            HouseBizTypeEnum.HOUSE -> item.estateId != nextItem?.estateId
                            HouseBizTypeEnum.ROOM -> item.houseId != nextItem?.houseId
                            else -> item.floor != nextItem?.floor
                        }
                        doubleList.add(DoubleHouse(item, if (hasNextItem) null else nextItem))
                    }
                }
            }
        }
        return doubleList
    }

    /**
     * Clears both adapters, gives each its own empty view and removes the bottom padding, so
     * switching layouts still shows the empty state.
     */
    override fun showContentEmptyView() {
        tvCount.text = "0 个"
        getContentAdapter().replaceData(mutableListOf())
        getContentAdapter().setEmptyView(getAdapterEmptyView())
        getContentAdapter2().replaceData(mutableListOf())
        getContentAdapter2().setEmptyView(getAdapterEmptyView())
        recyclerView.setPadding(0, 0, 0, 0)
    }

    /**
     * Left empty, so no extra first-load step runs here.
     */
    override fun getFirstContent() {}

    /**
     * Only sets the count label to the given number; the adapters are not changed here.
     */
    override fun removeItem(count: Int) { //删除房源
        tvCount.text = "$count 个"
    }

    /**
     * Without "SPACE_R" the empty text is replaced with a no-permission message. This matches
     * getContentObservable returning null in that case.
     */
    override fun getAdapterEmptyView(): View {
        val emptyView = super.getAdapterEmptyView()
        if (!emptyView.hasPermission("SPACE_R")) {
            val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_empty)
            tvEmpty.text = "暂无浏览权限"
        }
        return emptyView
    }

    override fun isNeedRefreshByPosition(): Boolean = false

    override fun onItemClickListener(adapter: BaseQuickAdapter<HouseItemRep, BaseViewHolder>, view: View, position: Int) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is read from Configs before initChangeImg, so the first changeList uses the
        // stored layout. City data is loaded only for non-BUILDING types, since BUILDING shows a
        // building area filter in the first slot.
        isLinearLayout = Configs.houseLayoutManager
        tvCount.visibility = View.VISIBLE
        initChangeImg()
        initBusObservable()
        addSubMenu()
        if (bizType != HouseBizTypeEnum.BUILDING) {
            getCityData()
        }
    }

    private fun initChangeImg() {
        changeList(isLinearLayout)
        // Each tap flips the flag, saves it to Configs and swaps the adapter and decoration. Both
        // adapters already hold data, so no reload is made.
        changeImg.onClick {
            isLinearLayout = !isLinearLayout
            Configs.houseLayoutManager = isLinearLayout
            changeList(isLinearLayout)
        }
    }

    private fun changeList(isLinearLayout: Boolean) {
        changeImg(isLinearLayout)
        changeAdapter(isLinearLayout)
    }

    private fun changeImg(isLinearLayout: Boolean) {
        changeImg.setImageResource(if (isLinearLayout) R.drawable.ic_house_list2 else R.drawable.ic_house_list1)
    }

    private fun changeAdapter(isLinearLayout: Boolean) {
        recyclerView.adapter = if (isLinearLayout) getContentAdapter() else getContentAdapter2()
        // Both decorations are removed before one is added, so repeated toggles never stack
        // decorations on the list.
        recyclerView.removeItemDecoration(houseDecoration)
        recyclerView.removeItemDecoration(houseDecoration2)
        recyclerView.addItemDecoration(if (isLinearLayout) houseDecoration else houseDecoration2)
    }

    /**
     * Lets the decoration look up the row at a position to draw its group information; returns
     * null when the adapter has no data.
     */
    private val houseDecoration: HouseDecoration by lazy {
        HouseDecoration(bizType, object : HouseDecoration.DecorationCallback {
            override fun getGroupInfo(position: Int): HouseItemRep? {
                return if (getContentAdapter().data.isEmpty()) null else {
                    getContentAdapter().data[position]
                }
            }
        })
    }

    /**
     * Same lookup for the two-column decoration, returning the pair at a position, or null when
     * there are no pairs.
     */
    private val houseDecoration2: HouseDecoration2 by lazy {
        HouseDecoration2(bizType, object : HouseDecoration2.DecorationCallback2 {
            override fun getGroupInfo(position: Int): DoubleHouse? {
                return if (getContentAdapter2().data.isEmpty()) null else {
                    getContentAdapter2().data[position]
                }
            }
        })
    }

    private fun initBusObservable() {
        // A search event writes its string under its keyName in requestMap and reloads page one.
        // Each subscription is tied to this fragment and released by Bus.unregister in
        // onDestroyView; the error callbacks do nothing.
        Bus.bus.ofType(FilterHouseBySearchEvent::class.java)
            .subscribe({ filterHouseBySearchEvent ->
                requestMap[filterHouseBySearchEvent.keyName] = filterHouseBySearchEvent.string
                refreshFirstPage()
            }, { throwable -> })
            .registerInBus(this)
        // A pager change closes the drop-down menu.
        Bus.bus.ofType(FilterViewPagerChangeEvent::class.java)
            .subscribe({ dropDownMenu.closeMenu() }, { throwable -> })
            .registerInBus(this)
        // A house-action event refetches its row only while this fragment is not hidden, so a
        // hidden list is left alone.
        Bus.bus.ofType(HouseActionChangeEvent::class.java)
            .subscribe({ houseActionChangeEvent ->
                if (!isHidden) {
                    againRequestItem(houseActionChangeEvent.position, houseActionChangeEvent.bizId)
                }
            }, { throwable -> })
            .registerInBus(this)
    }

    /**
     * 添加 子菜单
     */
    private fun addSubMenu() {
        // The chip row fills the width, with 16dp side margins and 8dp vertical margins.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(getDp(16), getDp(8), getDp(16), getDp(8))
        }
        houseRadioGroupHorList =
            HouseRadioGroupHorList.createCustomListItem(context!!).apply {
                selectedCallback = object : HouseSelectCallBack() {
                    // Receives both group indexes on every tap. For a changed group, the menu's
                    // currentTabPosition is set first, then the filter value is written and
                    // emitted through valueChange. After both groups, the saved indexes are
                    // updated and currentTabPosition is reset to -1.
                    override fun onSelected(currentIndex1: Int, currentIndex2: Int) {

                        //分类发生了变化
                        if (mCurrentIndex2 != currentIndex2) {
                            // Reverse of setCurrentIndex2: index 0 gives code 1, index 4 gives
                            // code 17, and any other index clears the filter.
                            when (currentIndex2) {
                                0 -> {
                                    dropDownMenu.currentTabPosition = 4
                                    filterHouseSelfStatus.value =
                                        Pair(1, "空房可租")
                                }
                                4 -> {
                                    dropDownMenu.currentTabPosition = 4
                                    filterHouseSelfStatus.value =
                                        Pair(17, "维修")
                                }
                                else -> {
                                    dropDownMenu.currentTabPosition = 4
                                    filterHouseSelfStatus.value = null
                                }
                            }
                            filterHouseSelfStatus.valueChange.onNext(filterHouseSelfStatus)
                        }
                        if (mCurrentIndex1 != currentIndex1) {
                            // Reverse of setCurrentIndex1: indexes 1, 2, 3, 5, 6 and 7 give codes
                            // 10, 13, 7, 8, 11 and 9. Any other index, such as 0 or 4, clears the
                            // filter.
                            when (currentIndex1) {
                                1 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value =
                                        Pair(10, "即将离店")
                                }
                                2 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value =
                                        Pair(13, "租客签约中")
                                }
                                3 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value =
                                        Pair(7, "有欠款")
                                }
                                5 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value = Pair(
                                        8,
                                        "待收款"
                                    )
                                }
                                6 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value =
                                        Pair(11, "已预定")
                                }
                                7 -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value =
                                        Pair(9, "逾期未退款")
                                }
                                else -> {
                                    dropDownMenu.currentTabPosition = 2
                                    filterHouseBizStatus.value = null
                                }
                            }

                            filterHouseBizStatus.valueChange.onNext(filterHouseBizStatus)
                        }
                        mCurrentIndex1 = currentIndex1
                        mCurrentIndex2 = currentIndex2
                        dropDownMenu.currentTabPosition = -1
                    }
                }
            }
        subMenu.addView(houseRadioGroupHorList, params)
        subMenu.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
    }

    /**
     * Copies the current filters and requests page 1 with size 1, filtered by bizId. The same
     * permission check, zip and count merge therefore apply to the single row.
     */
    fun againRequestItem(position: Int, bizId: Int) {
        //只请求这一条数据
        val requestMap2: MutableMap<String, Any?> = hashMapOf<String, Any?>().apply {
            putAll(requestMap)
            this["pageNum"] = 1
            this["pageSize"] = 1
            this["bizId"] = bizId

        }
        // When getContentObservable returns null (no permission), nothing is requested and the row
        // stays as it is.
        getContentObservable(requestMap2)?.let { observable ->
            observable.enqueue(this, false) {
                val list = getObservableResponseList(it)
                val listIsEmpty = list.isEmpty()
                if (!listIsEmpty) {
                    // A non-empty reply replaces the row at position. In two-column mode the pair
                    // is updated in place: item2 when item2 isShowDetail, item1 otherwise, and
                    // then the pair is reset at position.
                    if (isLinearLayout) getContentAdapter().setData(position, list[0])
                    else { // 双列模式下 item2 显示详情时更新 item2，否则更新 item1
                        val oldDouble = getContentAdapter2().data[position]
                        if (oldDouble.item2?.isShowDetail == true) {
                            oldDouble.item2 = list[0]
                        } else {
                            oldDouble.item1 = list[0]
                        }

                        getContentAdapter2().setData(position, oldDouble)
                    }
                } else { //删除某项
                    // An empty reply means the row no longer matches the filters. It is removed
                    // directly only in one-column mode for non-ROOM types. In every other case
                    // page one is reloaded, because the pairs would need regrouping.
                    when (bizType) {
                        HouseBizTypeEnum.ROOM -> refreshFirstPage()
                        else -> {
                            if (isLinearLayout) getContentAdapter().remove(position)
                            else refreshFirstPage()
                        }
                    }

                }

            }
        }
    }

    /**
     * Override that takes only a position; pageNum and pageSize are not used. The bizId is roomId
     * when the type id is 2 and houseId otherwise. In two-column mode it is taken from item2 when
     * item2 isShowDetail, and from item1 otherwise.
     */
    override fun againRequestItem(position: Int, pageNum: Int, pageSize: Int) {
        val bizId = if (isLinearLayout) {
            if (bizType.typeId == 2) {
                getContentAdapter().data[position].roomId
            } else {
                getContentAdapter().data[position].houseId
            }
        } else {
            val old = getContentAdapter2().data[position]
            val bizId = if (old.item2?.isShowDetail == true) {
                if (bizType.typeId == 2) {
                    old.item2?.roomId
                } else {
                    old.item2?.houseId
                }
            } else {
                if (bizType.typeId == 2) {
                    old.item1.roomId
                } else {
                    old.item1.houseId
                }
            }
            bizId
        }
        // A missing id becomes 0. refreshLoadingHelper.position is cleared after the request has
        // been started.
        againRequestItem(position, bizId ?: 0)
        refreshLoadingHelper.position = -1
    }

    /**
     * 获市级，区域端数据
     */
    private fun getCityData() {
        // Loads the city and area list for this bizType and passes the result to cityHouse.
        Net.rxRetrofit.create(HouseFilterApi::class.java)
            .getListPositionByApt(bizType.typeId, 1)
            .enqueue(this, false) {
                cityHouse(it)
            }
    }

    /**
     * 对获取的市级，区域数据分类
     * 1. 筛选面板中用的市级地址
     */
    private fun cityHouse(areaList: List<CityArea>) {
        // Each city whose id is not 0 gets a RoadArea with zero ids inserted at index 0, so it
        // appears first in the area picker.
        areaList.forEach {
            if (it.id != 0) {
                it.areaList?.add(0, RoadArea(0, 0, "不限"))
            }
        }
        // 1
        moreElements.forEach {
            // The list is only given to elements that have both the "doubleCity" tag and the
            // double-picker type.
            if (it.tag == "doubleCity" && it is FilterAreaDoublePickerElement) {
                it.options = areaList
            }
        }
        //进入列表时再获取首选城市
        val houseCity = if (bizType == HouseBizTypeEnum.HOUSE) {
            Configs.cityHouse
        } else {
            Configs.cityRoom
        }
        // The preferred city name comes from Configs: cityHouse for HOUSE, cityRoom otherwise. If
        // no city has that name, the first city is used.
        var index = areaList.map { it.name }.indexOf(houseCity)
        if (index == -1) {
            index = 0
        }
        // cityId is set only when the list is non-empty. The value is emitted through valueChange
        // in either case, so the filter is still applied once.
        if (!areaList.isEmpty()) {
            dropDownMenu.currentTabPosition = 6
            moreFilter.value = hashMapOf("cityId" to areaList[index].id)
        }

        moreFilter.valueChange.onNext(moreFilter)
    }

    /**
     * Requests floors and house styles for the building and merges the two replies. Each reply is
     * told apart by its type: a CommonResponse fills the "floorId" element and a MutableList fills
     * the "styleIds" element. An error clears the options of both.
     */
    private fun getBuildingDropPopupWindowData(buildingId: Int, buildingElements: ArrayList<Element<*>>) {
        val floorApi =
            Net.rxRetrofit.create(HouseFilterApi::class.java)

        val res1 = floorApi.getFloors(buildingId)
        val res2 = floorApi.getBuildingHouseStyle(buildingId)

        var floorElement: FilterSingleElement<FilterHouseFloor>? = null
        var styleElement: FilterMultiElement<FilterHouseType>? = null
        for (e in buildingElements) {
            // Elements without a tag are skipped by continue; the casts that follow are unchecked,
            // so the element types are not verified at runtime.
            when (e.tag ?: continue) {
                "floorId" -> floorElement = e as FilterSingleElement<FilterHouseFloor>
                "styleIds" -> styleElement = e as FilterMultiElement<FilterHouseType>
            }
        }

        Observable.merge(res1, res2)
            .enqueue(this, false,
                {
                    if (it is CommonResponse<*>) {
                        floorElement?.options = (it as? CommonResponse<FilterHouseFloor>)?.data
                    } else if (it is MutableList<*>) {
                        styleElement?.options = (it as? MutableList<FilterHouseType>)
                    }

                },
                {
                    floorElement?.options = null
                    styleElement?.options = null
                }
            )
    }

    /**
     * Returns false because this screen adds its own decorations in initRecyclerView and
     * changeAdapter.
     */
    override fun addDefaultDecoration(): Boolean = false


    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the bus subscriptions registered in initBusObservable, after the base class has
        // torn down its view.
        Bus.unregister(this)
    }

}
