/*
 * Shows one page of houses for a single promotion status, either online or offline, with a filter
 * drop-down, a per-row action sheet, image preview, row checkboxes and a bottom bar for batch
 * listing, delisting and commission setting. `requestMap` is shared: filter changes, search
 * events, the current flavor's channelType and searchKey, and the filtered commission call all
 * read or write it. The first load does not start on its own. It waits for an `EventFlavorType`
 * bus event, which stores the flavor, sets the request keys and calls `refreshFirstPage`.
 * Selection state lives only in each item's `isCheck`, and the selected count and select-all box
 * are derived from it.
 */
package com.brarato.modules.promotion.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.billy.android.swipe.consumer.DrawerConsumer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.utils.Bus
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.registerInBus
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.filterMap
import com.brarato.ext.hasPermission
import com.brarato.ext.setTintColor
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.filtermenu.data.event.FilterBySearchEvent
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.filtermenu.ui.view.filterview.FilterPromotionMoreView
import com.brarato.modules.filtermenu.ui.view.filterview.MoreViewPromotionType
import com.brarato.modules.house.share.ShareModel
import com.brarato.modules.promotion.data.BedRoomsModel
import com.brarato.modules.promotion.data.EventFlavorType
import com.brarato.modules.promotion.data.EventNotifyCount
import com.brarato.modules.promotion.data.EventPromotionStatusCount
import com.brarato.modules.promotion.data.HouseReq
import com.brarato.modules.promotion.data.PromotionFlavorEnum
import com.brarato.modules.promotion.data.PromotionStatusEnum
import com.brarato.modules.promotion.data.api.PromotionOnlineOfflineApi
import com.brarato.modules.promotion.data.response.PromotionCommon
import com.brarato.modules.promotion.data.response.PromotionOnlineOfflineRep
import com.brarato.modules.promotion.ui.adapter.PromotionOnlineOfflineAdapter
import com.brarato.modules.promotion.ui.widget.NotOpenedTipView
import com.brarato.modules.promotion.utils.PromotionFlavorUtil
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.network
import com.brarato.service.api.HouseImageApi
import com.brarato.service.entity.bean.BaseBean
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import com.brarato.ui.base.list.BaseListWithFilterFragment
import com.brarato.ui.widget.BottomSheetDialog
import com.brarato.utils.WXUtils
import faraday.bridge.FlutterRoute
import faraday.bridge.MediaChannel
import faraday.pushFlutter
import faraday.utils.FaradayMedia
import io.reactivex.Observable
import kotlinx.coroutines.Job

/**
 * 在线线下
 */
class PromotionOnlineOfflineFragment : BaseListWithFilterFragment<PromotionCommon<PromotionOnlineOfflineRep>, PromotionOnlineOfflineRep>() {
    /**
     * 推广状态
     */
    private val promotionStatusEnum by lazy { arguments?.getSerializable(EXTRA_TYPE) as PromotionStatusEnum }

    /**
     * 在线、线下
     */
    private val isOnline by lazy { arguments?.getBoolean(EXTRA_IS_ONLINE, true) ?: true }


    /**
     * Current promotion flavor, taken from the latest `EventFlavorType` bus event. It is null
     * until that event arrives. While null, the share entry is hidden, the batch publishType falls
     * back to 0, and the empty view shows the not-opened tip.
     */
    @JvmField
    var eventFlavorType: EventFlavorType? = null
    /**
     * Set true in `onResume` and false in `onPause`.
     */
    private var isUserVisible: Boolean = false
    /**
     * The three counts below come from `EventPromotionStatusCount` and feed the "all houses"
     * option of the commission dialog.
     */
    private var promotionCount = 0
    private var tobePromotionCount = 0
    private var unFinishedCount = 0
    /**
     * Total count from the last first-page response, shown in the "filtered houses" option of the
     * commission dialog.
     */
    private var presentCount = 0
    /**
     * Views from the bottom bar. They stay null until `getBottom` inflates it, so every use goes
     * through a null-safe call.
     */
    private var mTvChoiceCount: TextView? = null
    private var mCbChoiceAll: CheckBox? = null
    /**
     * Select-all state. It is cleared by `toInitState` and whenever a single row is unchecked
     * while it is on.
     */
    private var mIsCheck: Boolean = false

    companion object {

        /**
         * Argument keys written by `newInstance` and read by the lazy `promotionStatusEnum` and
         * `isOnline`.
         */
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_IS_ONLINE = "isOnline"

        /**
         * Builds the fragment with its status and online flag in the arguments bundle. `isOnline`
         * defaults to true if the flag is missing.
         */
        fun newInstance(
            type: PromotionStatusEnum,
            isOnline: Boolean
        ): PromotionOnlineOfflineFragment {
            return PromotionOnlineOfflineFragment().apply {
                val args = Bundle()
                args.putSerializable(EXTRA_TYPE, type)
                args.putBoolean(EXTRA_IS_ONLINE, isOnline)
                this.arguments = args
            }
        }
    }

    /**
     * Builds the four filters: branch, business type, house status and a "more" view. The "more"
     * view's type depends on whether the status is UNFINISH. Returning true tells the base class
     * the menu is handled here.
     */
    override fun showDropDownMenu(
        dropDownMenu: DropDownMenu,
        requestMap: MutableMap<String, Any>
    ): Boolean {
        val filterPromotionMoreView = FilterPromotionMoreView.createInstance(
            requireContext(), if (promotionStatusEnum == PromotionStatusEnum.UNFINISH)
                MoreViewPromotionType.PROMOTION_ONLINE_OFFLINE
            else
                MoreViewPromotionType.PROMOTION_HOUSE
        )
        // On each filter change, all checks are cleared first because the list is about to reload.
        // `filterMap` then merges the changed value into `requestMap`. `model.revert` is then
        // given the "more" view's elements and `requestMap`, and its callback loads the first
        // page.
        val model = BedRoomsModel()
        val filterViewsHouse = FilterViewsHouse(this.requireActivity())
        DropDownMenuHelper.createInstance(dropDownMenu)
            .addFilterView(FilterViews(requireActivity()).createFilterViewBranch())
            .addFilterView(filterViewsHouse.createFilterHouseBizType())
            .addFilterView(filterViewsHouse.createFilterHouseStatus())
            .addFilterView(filterPromotionMoreView)
            .valueChange {
                refreshCheckBox()
                requestMap.filterMap(it)
                model.revert(filterPromotionMoreView.elements, requestMap) {
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                }
            }
            .build()
        return true
    }

    /**
     * Writes promotionTag into the map it receives, not into a copy, so every list request carries
     * the status `typeId`.
     */
    override fun getContentObservable(map: Map<String, Any>): Observable<PromotionCommon<PromotionOnlineOfflineRep>> {
        (map as MutableMap<String, Any>)["promotionTag"] = promotionStatusEnum.typeId
        return Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java).getHouseList(map)
    }

    override fun getObservableResponseList(t: PromotionCommon<PromotionOnlineOfflineRep>): MutableList<PromotionOnlineOfflineRep> {
        return t.data
    }

    /**
     * Adds a 10dp header spacer and a divider decoration by hand, since `addDefaultDecoration`
     * returns false. Because of the header, adapter positions are offset from data indices by
     * `headerLayoutCount`.
     */
    override fun getContentAdapter(): BaseQuickAdapter<PromotionOnlineOfflineRep, BaseViewHolder> {
        return PromotionOnlineOfflineAdapter(promotionStatusEnum, isOnline).apply {
            val headerView = TextView(context).apply {
                layoutParams = RelativeLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(10))
            }
            addHeaderView(headerView)
        }
            .apply {
                requireView().findViewById<RecyclerView>(R.id.recyclerView)
                    .addItemDecoration(
                        CustomDividerDecoration(
                            16f, dividerHeight = 1f
                        ))
                // Child clicks use the data index `position`. The more button opens an action
                // sheet, and the thumbnail opens the image preview.
                setOnItemChildClickListener { adapter, view, position ->
                    val promotionOnlineOfflineRep = data[position]
                    promotionOnlineOfflineRep?.apply {
                        when (view?.id) {
                            R.id.ll_more -> {
                                // Sheet ids 0 (edit), 1 (share) and 2 (history) match the `when`
                                // branches below. Share is added only when the flavor is TAPP or
                                // SHOP, `WXUtils.isAbleShare()` is true, and the status is
                                // PROMOTION.
                                val list = ArrayList<BottomSheetBean>().apply {
                                    add(BottomSheetBean(0, "编辑房源"))
                                    if (eventFlavorType?.type?.equals(PromotionFlavorEnum.TAPP) == true ||
                                        eventFlavorType?.type?.equals(PromotionFlavorEnum.SHOP) == true
                                    ) {
                                        if (WXUtils.isAbleShare() && promotionStatusEnum == PromotionStatusEnum.PROMOTION) {
                                            add(BottomSheetBean(1, "分享"))
                                        }
                                    }
                                    add(BottomSheetBean(2, "推广记录"))
                                }
                                BottomSheetDialog(requireContext(), list, null) { bottomSheetBean, _ ->
                                    when (bottomSheetBean.id) {
                                        0 -> {
                                            // A non-null state string from `getStateStr` for the
                                            // current flavor blocks editing and is shown in the
                                            // error message.
                                            val status =
                                                PromotionFlavorUtil.getStateStr(
                                                    promotionOnlineOfflineRep,
                                                    eventFlavorType?.type
                                                )
                                            if (status != null) {
                                                showError("该房源${status}，不可编辑")
                                            } else {
                                                // Without the SPACE_E permission, returning from the
                                                // sheet callback skips the detail page.
                                                if (!hasPermission("SPACE_E")) {
                                                    showError(R.string.promotion_tip_no_permission_edit)
                                                    return@BottomSheetDialog
                                                }
                                                // Records the row's position with
                                                // `refreshLoadingHelper` before the Flutter detail
                                                // page opens. Null `houseId` and `roomId` are sent
                                                // as 0.
                                                refreshLoadingHelper.setPosition(position)
                                                activity?.let { activity ->
                                                    activity.pushFlutter(
                                                        FlutterRoute.HouseDetailPage(
                                                            bizType = promotionOnlineOfflineRep.bizType,
                                                            houseId = promotionOnlineOfflineRep.houseId
                                                                ?: 0,
                                                            roomId = promotionOnlineOfflineRep.roomId
                                                                ?: 0,
                                                            anchorPointType = 0
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                        1 -> {
                                            // publishType is 70 for the online list and 75 for the
                                            // offline list. The context is cast to `Activity` for
                                            // `ShareModel`.
                                            context?.let { context ->
                                                ShareModel.getHouseState(
                                                    activity = context as Activity,
                                                    bizType = bizType,
                                                    houseId = houseId ?: 0,
                                                    roomId = roomId ?: 0,
                                                    publishType = if (isOnline) 70 else 75
                                                )
                                            }
                                        }
                                        else -> {
                                            // Copies channelType from `requestMap` onto the list
                                            // item itself before the item is serialized to JSON
                                            // for the history page. The value is null if the key
                                            // is absent or not an `Int`.
                                            promotionOnlineOfflineRep.channelType =
                                                requestMap["channelType"] as? Int
                                            context?.let {
                                                val data = Gson().toJson(promotionOnlineOfflineRep)
                                                it.pushFlutter(
                                                    FlutterRoute.PromotionHistoryPage(data)
                                                )
                                            }
                                        }
                                    }
                                }.show()
                            }
                            R.id.roundedIv -> {
                                getAndShowBigImage(
                                    bizType,
                                    houseId ?: 0,
                                    roomId ?: 0
                                )
                            }
                        }
                    }
                }
            }
    }

    /**
     * Fetches room images by `roomId` when `bizType` is 2, and house images by `houseId` for any
     * other `bizType`. Each image's full URL becomes the first `FaradayMedia` from `fromServer`.
     * An empty result shows an error instead of a preview, and the preview opens at index 0. The
     * returned `Job` is not used by the caller.
     */
    private fun getAndShowBigImage(bizType: Int, houseId: Int, roomId: Int): Job {
        return network {
            val commonResponse = if (bizType != 2) {
                Net.rxRetrofit.create(HouseImageApi::class.java).getHouseImages(houseId)
            } else {
                Net.rxRetrofit.create(HouseImageApi::class.java).getRoomImages(roomId)
            }
            val data = commonResponse.data
            val medias = data.map {
                FaradayMedia.fromServer(it.imageOriginUrlFull).first()
            }
            if (medias.isEmpty()) {
                showError("该房源暂无图片")
                return@network
            }
            context?.let { context ->
                MediaChannel.previewImage(
                    context,
                    medias,
                    0
                )
            }
        }
    }

    /**
     * Tapping a row toggles its checkbox. This is skipped for the online UNFINISH list, which
     * never gets a bottom bar, so it has no selection.
     */
    override fun onItemClickListener(adapter: BaseQuickAdapter<PromotionOnlineOfflineRep, BaseViewHolder>, view: View, position: Int) {
        if (promotionStatusEnum == PromotionStatusEnum.UNFINISH && isOnline) {
            return
        }
        val promotionOnlineOfflineRep = adapter.data[position] as PromotionOnlineOfflineRep?
        if (promotionOnlineOfflineRep != null) {
            // Converts the data index to an adapter position. For example, data index 0 with one
            // header is adapter position 1.
            val pos = position + (adapter.headerLayoutCount)
            val view = adapter.getViewByPosition(pos, R.id.cb_choice) as CheckBox
            view.toggle()
            promotionOnlineOfflineRep.isCheck = view.isChecked
            adapter.notifyItemChanged(pos)
            // Unchecking any single row while select-all is on turns select-all off. Checking a
            // row never turns it on.
            if (mIsCheck && !view.isChecked) {
                mIsCheck = false
                mCbChoiceAll?.isChecked = mIsCheck
            }
            // The shown count is recounted from every item's `isCheck`, not adjusted by one.
            refreshChoiceCount(keepCheckBoxStatus().size)
        }
    }

    /**
     * For an open flavor, the default empty view is used. It shows the promotion hint only when
     * the status is PROMOTION and `requestMap` holds at most four entries; otherwise it shows the
     * general empty text. For a closed or unknown flavor, `NotOpenedTipView` is shown instead.
     */
    override fun getAdapterEmptyView(): View {
        return if (eventFlavorType?.isOpen == true) {
            super.getAdapterEmptyView().apply {
                findViewById<TextView>(R.id.tv_empty).text = getString(
                    if (promotionStatusEnum == PromotionStatusEnum.PROMOTION && requestMap.size <= 4)
                        R.string.promotion_hint_empty_promotion
                    else
                        R.string.hint_empty_data
                )
            }
        } else {
            NotOpenedTipView(requireContext()).apply {
                setPromotionFlavor(eventFlavorType?.type)
            }
        }
    }

    /**
     * After a first-page load: updates the count label, resets select-all and the selected count,
     * adds the bottom bar when there is data or the list is offline, and stores the total for the
     * commission dialog.
     */
    override fun showContentDataRefresh(
        t: PromotionCommon<PromotionOnlineOfflineRep>,
        pageNum: Int
    ) {
        super.showContentDataRefresh(t, pageNum)
        requireView().findViewById<TextView>(R.id.tvCount).text =
            String.format(getString(R.string.platform_format_house_count), t.count)
        requireView().findViewById<TextView>(R.id.tvCount).visibility = View.VISIBLE
        toInitState()
        if (t.data?.isNotEmpty() == true || !isOnline) {
            // The `childCount` check keeps repeated refreshes from stacking a second bottom bar.
            if (requireView().findViewById<RelativeLayout>(R.id.rlBottom).childCount == 0) {
                addBottomView()
            }
        }
        presentCount = t.count
    }

    /**
     * After a later page is appended, the indices of checked items are collected and applied
     * again, so earlier selections survive. New rows start unchecked, and the selected count is
     * recomputed.
     */
    override fun showContentDataMore(
        t: PromotionCommon<PromotionOnlineOfflineRep>,
        pageNum: Int
    ) {
        super.showContentDataMore(t, pageNum)
        requireView().findViewById<TextView>(R.id.tvCount).text =
            String.format(getString(R.string.platform_format_house_count), t.count)
        requireView().findViewById<TextView>(R.id.tvCount).visibility = View.VISIBLE
        val checkList = keepCheckBoxStatus()
        refreshCheckBox(checkList)
        refreshChoiceCount(checkList.size)
    }

    /**
     * Hides the count label. The bottom bar is removed only for the online list; the offline list
     * keeps it even when empty.
     */
    override fun showContentEmptyView() {
        super.showContentEmptyView()
        requireView().findViewById<TextView>(R.id.tvCount).visibility = View.GONE
        if (isOnline &&
            requireView().findViewById<RelativeLayout>(R.id.rlBottom).childCount > 0
        ) {
            requireView().findViewById<RelativeLayout>(R.id.rlBottom).removeAllViews()
        }
    }

    /**
     * Replaces the item at `position` with the first element of the response and carries over its
     * `isCheck`, so a single-row refresh does not drop the selection. The response list must not
     * be empty.
     */
    override fun setNewItem(position: Int, observableResponseList: List<PromotionOnlineOfflineRep>) {
        val item = baseQuickAdapter.data[position]
        val isCheck = item.isCheck
        val promotionOnlineOfflineRep = observableResponseList[0]
        promotionOnlineOfflineRep.isCheck = isCheck
        baseQuickAdapter.setData(position, promotionOnlineOfflineRep)
    }

    override fun isNeedRefreshByPosition() = false

    /**
     * `count` is the remaining total. Zero switches to the empty view, the label shows the new
     * count, and the other tabs are told to refresh their counts.
     */
    override fun removeItem(count: Int) {
        if (count == 0) {
            showContentEmptyView()
        }
        requireView().findViewById<TextView>(R.id.tvCount).text =
            String.format(getString(R.string.platform_format_house_count), count)
        sendEventNotifyCount()
    }

    /**
     * Clears select-all and the shown count but leaves the items' `isCheck` flags unchanged.
     */
    private fun toInitState() {
        mIsCheck = false
        mCbChoiceAll?.isChecked = mIsCheck
        refreshChoiceCount(0)
    }

    /**
     * Returns data indices of checked items in list order. For example, checks [true, false, true]
     * give [0, 2].
     */
    private fun keepCheckBoxStatus(): ArrayList<Int> {
        val list = arrayListOf<Int>()
        baseQuickAdapter.data.forEachIndexed { index, promotionOnlineOfflineRep ->
            if (promotionOnlineOfflineRep.isCheck) {
                list.add(index)
            }
        }
        return list
    }

    /**
     * Zero clears the label, and any other size shows the selected count. For example, 3 shows the
     * count 3.
     */
    private fun refreshChoiceCount(size: Int) {
        mTvChoiceCount?.text = if (size == 0) "" else "(已选${size}个)"
    }

    /**
     * Applies one state to every loaded item and redraws the whole list.
     */
    private fun refreshCheckBoxByCheckBox(isCheck: Boolean) {
        baseQuickAdapter.data.forEach {
            it.isCheck = isCheck
        }
        baseQuickAdapter.notifyDataSetChanged()
    }

    /**
     * With the default empty list, every item is unchecked. Otherwise an item is checked only if
     * its index is in `checkList`.
     */
    private fun refreshCheckBox(checkList: ArrayList<Int> = arrayListOf()) {
        baseQuickAdapter.data.forEachIndexed { index, promotionOnlineOfflineRep ->
            promotionOnlineOfflineRep.isCheck = checkList.contains(index)
        }
        baseQuickAdapter.notifyDataSetChanged()
    }

    override fun addDefaultDecoration(): Boolean = false

    /**
     * Left empty so the first load comes from the `EventFlavorType` handler, after `channelType`
     * and `searchKey` are in `requestMap`.
     */
    override fun getFirstContent() {}

    /**
     * Bus subscriptions are made after the base view setup, because their handlers look up views
     * and the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBusObservable()
    }

    /**
     * The bar is skipped only for the online UNFINISH list. It is added at full width and 54dp
     * high into `rlBottom`.
     */
    private fun addBottomView() {
        if (promotionStatusEnum != PromotionStatusEnum.UNFINISH
            || !isOnline) {
            val layoutParams = RelativeLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDp(54))

            requireView().findViewById<RelativeLayout>(R.id.rlBottom)
                .addView(getBottom(), layoutParams)
        }
    }

    /**
     * Inflates the bottom bar, stores its select-all box and count label in fields, and wires
     * three actions: select all, set commission, and list or delist.
     */
    private fun getBottom(): View {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.promotion_bottom_btn_operator, null, false)
        mCbChoiceAll = inflate.findViewById(R.id.cb_choice_all)
        // Uses a tinted icon for the checked state and a plain icon for the unchecked state.
        mCbChoiceAll?.background =
            ResourceUtil.getSelectedDrawable(
                ContextCompat.getDrawable(
                    this.context!!,
                    R.drawable.icon_choice
                )!!.setTintDrawable(),
                ContextCompat.getDrawable(this.context!!, R.drawable.icon_choice_not)!!
            )
        mTvChoiceCount = inflate.findViewById(R.id.tv_count)
        val llChoiceAll = inflate.findViewById<LinearLayout>(R.id.ll_choice_all)
        val tvCommission = inflate.findViewById<TextView>(R.id.tv_commission)
        val tvConfirm = inflate.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setTintColor()

        // The commission button is shown only offline. It is filled with the primary color only
        // for offline UNFINISH; otherwise only its text is colored.
        tvCommission.setVisible(!isOnline)
        tvCommission.text = "设佣金"
        if (isOnline || promotionStatusEnum != PromotionStatusEnum.UNFINISH) {
            tvCommission.setTextColor(ThemeCache.getPrimary())
        } else {
            tvCommission.setBackgroundColor(ThemeCache.getPrimary())
            tvCommission.setTxtColor(R.color.white)
        }
        // The button is refused when online or without TAPPAGENT_P. With nothing checked, the
        // scope dialog opens (option 0 for all houses in the status, option 1 for the filtered
        // houses). With a selection, the picker opens with scope -1, meaning the checked rows.
        tvCommission.setOnClickListener {
            if (isOnline || !hasPermission("TAPPAGENT_P")) {
                showError(R.string.promotion_tip_no_permission_commission)
                return@setOnClickListener
            }
            if (keepCheckBoxStatus().size == 0) {
                showCommissionDialog()
            } else {
                showCommissionPicker(-1)
            }
        }
        // Select-all acts on loaded items only. When it is turned on, the count equals the number
        // of loaded items; for example, 20 loaded rows show 20.
        llChoiceAll.setOnClickListener {
            mCbChoiceAll?.toggle()
            mIsCheck = mCbChoiceAll?.isChecked == true
            refreshCheckBoxByCheckBox(mIsCheck)
            refreshChoiceCount(if (mIsCheck) baseQuickAdapter.data.filter {
                it.isCheck
            }.size else 0)
        }
        // The confirm button is hidden for UNFINISH. Its text is the listing label for UNFINISH
        // and TOBEPROMOTION, and the delisting label for PROMOTION.
        tvConfirm.setVisible(promotionStatusEnum != PromotionStatusEnum.UNFINISH || false)
        tvConfirm.setBackgroundColor(ThemeCache.getPrimary())
        tvConfirm.text = when (promotionStatusEnum) {
            PromotionStatusEnum.UNFINISH -> "上架"
            PromotionStatusEnum.TOBEPROMOTION -> "上架"
            PromotionStatusEnum.PROMOTION -> "下架"
        }
        // Online requires PROMOTE_P and offline requires TAPPAGENT_P. At least one row must be
        // checked before `batchUpdate` runs.
        tvConfirm.setOnClickListener {
            val isOnLinePermission = isOnline && hasPermission("PROMOTE_P")
            val isOffLinePermission = !isOnline && hasPermission("TAPPAGENT_P")
            if (!isOnLinePermission && !isOffLinePermission) {
                showError(R.string.promotion_tip_no_permission_operate);
                return@setOnClickListener
            }
            val checkList = baseQuickAdapter.data.filter { it.isCheck }
            if (checkList.isEmpty()) {
                showError("请选择房源");
                return@setOnClickListener
            }
            batchUpdate(checkList)
        }
        return inflate
    }

    /**
     * Sends `isListed` 0 for PROMOTION and 1 for any other status, with the current flavor's
     * `typeId` (0 if unknown) and one `HouseReq` per checked row; null ids are sent as 0. On
     * success the list is not reloaded. Instead, each checked row's state field for the current
     * flavor is set locally to 2 (UNFINISH or TOBEPROMOTION) or 4 (PROMOTION). Flavors outside the
     * five listed leave rows unchanged.
     */
    private fun batchUpdate(checkData: List<PromotionOnlineOfflineRep>) {
        val publishType = eventFlavorType?.type?.typeId ?: 0
        val houseReqList = checkData.map {
            HouseReq(
                it.bizType,
                it.houseId ?: 0,
                it.roomId ?: 0
            )
        }.toTypedArray()
        val map = mutableMapOf<String, Any>().apply {
            put("isListed", if (promotionStatusEnum == PromotionStatusEnum.PROMOTION) 0 else 1)
            put("publishTypes", listOf(publishType))
            put("roomBasicInfos", houseReqList)
        }
        Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java).batchUpdate(map).enqueue(this) {
            val status = when (promotionStatusEnum) {
                PromotionStatusEnum.UNFINISH -> 2
                PromotionStatusEnum.TOBEPROMOTION -> 2
                PromotionStatusEnum.PROMOTION -> 4
            }
            baseQuickAdapter.data.forEach {
                if (it.isCheck) {
                    when (eventFlavorType?.type) {
                        PromotionFlavorEnum.XIANYU -> it.xianyuState = status
                        PromotionFlavorEnum.BEIKE -> it.lianjiaState = status
                        PromotionFlavorEnum.TAPP -> it.tappState = status
                        PromotionFlavorEnum.SHOP -> it.tappAgentState = status
                        PromotionFlavorEnum.JINGDONG -> it.jingdongState = status
                        else -> {
                        }
                    }
                }
            }
            baseQuickAdapter.notifyDataSetChanged()
            showMsg("操作成功，房源正在处理")
        }
    }

    /**
     * Option 0 shows the bus-provided count for the current status, and option 1 shows
     * `presentCount`. For example, PROMOTION with `promotionCount` 12 and `presentCount` 5 shows
     * 12 and 5. The tapped option's position becomes the picker's scope.
     */
    private fun showCommissionDialog() {
        BottomSheetDialog(requireContext(), arrayListOf(
            BottomSheetBean(
                0, "设佣金 （${promotionStatusEnum.typeName}中全部${
                    when (promotionStatusEnum) {
                        PromotionStatusEnum.PROMOTION -> promotionCount
                        PromotionStatusEnum.TOBEPROMOTION -> tobePromotionCount
                        PromotionStatusEnum.UNFINISH -> unFinishedCount
                    }
                }套房源）"
            ), BottomSheetBean(1, "设佣金 （筛选条件下的${presentCount}套房源）")
        ), "批量操作") { _, position ->
            showCommissionPicker(position);
        }.show()
    }

    /**
     * Offers 0 and then 5 to 100 in steps of 5. The chosen id is sent as `commissionValue`: scope
     * -1 sets it for checked rows, 0 for the whole status, and 1 for the status plus the current
     * filters.
     */
    private fun showCommissionPicker(positionType: Int) {
        SinglePicker(
            requireContext(), arrayListOf(
                BaseBean(0, "面议"),
                BaseBean(5, "5%"),
                BaseBean(10, "10%"),
                BaseBean(15, "15%"),
                BaseBean(20, "20%"),
                BaseBean(25, "25%"),
                BaseBean(30, "30%"),
                BaseBean(35, "35%"),
                BaseBean(40, "40%"),
                BaseBean(45, "45%"),
                BaseBean(50, "50%"),
                BaseBean(55, "55%"),
                BaseBean(60, "60%"),
                BaseBean(65, "65%"),
                BaseBean(70, "70%"),
                BaseBean(75, "75%"),
                BaseBean(80, "80%"),
                BaseBean(85, "85%"),
                BaseBean(90, "90%"),
                BaseBean(95, "95%"),
                BaseBean(100, "100%")
            )
        ).show { position: Int, baseBean: BaseBean ->
            when (positionType) {
                -1 -> setCommissionByChecked(baseBean.id)
                0 -> setCommissionByCondition(baseBean.id, false)
                1 -> setCommissionByCondition(baseBean.id, true)
            }
        }
    }

    /**
     * 根据选中的房源来设置佣金
     */
    private fun setCommissionByChecked(commissionValue: Int) {
        // Builds one `HouseReq` per checked loaded row, with null ids sent as 0. On success the
        // first page reloads, which resets select-all and the count through `toInitState`.
        val houseReqList = baseQuickAdapter.data.filter { it.isCheck }.map {
            HouseReq(
                it.bizType,
                it.houseId ?: 0,
                it.roomId ?: 0
            )
        }.toTypedArray()
        val map = mutableMapOf<String, Any>().apply {
            put("commissionMode", 1)
            put("commissionValue", commissionValue)
            put("platCommission", 0)
            put("type", 75)
            put("list", houseReqList)
        }
        Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java).setCommission(map).enqueue(this) {
            showMsg("操作成功")
            refreshFirstPage()
        }
    }

    /**
     * 根据筛选条件来设置佣金
     */
    private fun setCommissionByCondition(commissionValue: Int, isWithCondition: Boolean) {
        // Without conditions, only the status tag and the fixed keys are sent. With conditions,
        // all of `requestMap` is merged in afterwards, so its `channelType` entry, which the
        // flavor handler sets, replaces the 75 written here.
        val map = mutableMapOf<String, Any>().apply {
            put("commissionMode", 1)
            put("commissionValue", commissionValue)
            put("platCommission", 0)
            put("channelType", 75)
            put("promotionTag", promotionStatusEnum.typeId)
            if (isWithCondition) {
                putAll(requestMap)
            }
        }
        Net.rxRetrofit.create(PromotionOnlineOfflineApi::class.java)
                .setCommissionByCondition(map).enqueue(this) {
            showMsg("操作成功")
            refreshFirstPage()
        }
    }

    /**
     * Each pull-to-refresh also asks for updated tab counts.
     */
    override fun onRefresh() {
        super.onRefresh()
        sendEventNotifyCount()
    }


    /**
     * Nothing is sent until a flavor has arrived.
     */
    private fun sendEventNotifyCount() {
        eventFlavorType?.let {
            Bus.send(EventNotifyCount(it.type))
        }
    }

    /**
     * All three subscriptions are registered against this fragment and are released together in
     * `onDestroyView`.
     */
    private fun initBusObservable() {
        // On a flavor change: the menu closes, the adapter gets the flavor, the flavor is stored,
        // and pull-to-refresh and the filter bar follow `isOpen`. An open flavor sets
        // `channelType`, restores that flavor's search key or removes `searchKey`, then reloads. A
        // closed flavor goes straight to the empty view, which then shows `NotOpenedTipView`.
        Bus.observe<EventFlavorType>().subscribe({ eventFlavorType ->
            hideDropDownMenu()
            (baseQuickAdapter as PromotionOnlineOfflineAdapter).setPromotionFlavorEnum(
                eventFlavorType.type
            )
            this.eventFlavorType = eventFlavorType
            if (eventFlavorType.isOpen) {
                refresh?.swipeConsumer?.enableDirection(DrawerConsumer.DIRECTION_TOP)
            } else {
                refresh?.disableRefresh()
            }
            requireView().findViewById<View>(R.id.dropDownMenu).setVisible(eventFlavorType.isOpen)
            if (eventFlavorType.isOpen) {
                requestMap["channelType"] = eventFlavorType.type!!.typeId
                val search = eventFlavorType.map[eventFlavorType.type]
                if (search == null) {
                    requestMap.remove("searchKey")
                } else {
                    requestMap["searchKey"] = search
                }
                refreshFirstPage()
            } else {
                showContentEmptyView()
            }
        }, {

        }).registerInBus(this)

        // Stores the search value under the event's key name, replacing any earlier value, and
        // reloads from the first page.
        Bus.observe<FilterBySearchEvent>().subscribe({
            requestMap[it.keyName] = it.string
            refreshFirstPage()
        }, {

        }).registerInBus(this)

        // These counts are only stored here; they are read when the commission dialog opens.
        Bus.observe<EventPromotionStatusCount>().subscribe({
            promotionCount = it.promotionCount
            tobePromotionCount = it.tobePromotionCount
            unFinishedCount = it.unFinishedCount
        }, {

        }).registerInBus(this)
    }

    /**
     * Closes any open drop-down when the page becomes visible again.
     */
    override fun onResume() {
        super.onResume()
        isUserVisible = true
        hideDropDownMenu()
    }

    /**
     * Calls `closeMenu` only while the menu is showing.
     */
    private fun hideDropDownMenu() {
        with((requireView().findViewById<DropDownMenu>(R.id.dropDownMenu))) {
            if (isShowing) {
                requireView().findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isUserVisible = false
    }

    /**
     * Releases every bus subscription registered in `initBusObservable`, so handlers no longer
     * touch the destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }
}
