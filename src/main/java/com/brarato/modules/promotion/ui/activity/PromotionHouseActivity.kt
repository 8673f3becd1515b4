/*
 * Shows a filterable, paged list of houses for a promotion in one of two modes, chosen by the
 * integer passed to actionStart. In mode 1 each row has a checkbox. A bottom bar offers
 * select-all, a withdraw action and a confirm action; confirm opens a dialog of discount types
 * that are loaded when the screen is created. Withdrawing or picking a discount sends one batch
 * update and then reloads the first page. In any other mode, tapping a row opens the Flutter house
 * detail page. Selection is kept in each item's isCheck flag plus the select-all flag mIsCheck; it
 * is reset on every first-page load and carried over to appended pages.
 */
package com.brarato.modules.promotion.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.utils.LogUtil
import com.brarato.base.utils.ResourceUtil
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.fillArgs
import com.brarato.ext.filterMap
import com.brarato.ext.push
import com.brarato.ext.setTintColor
import com.brarato.ext.setTintDrawable
import com.brarato.ext.setTxtColor
import com.brarato.filter.DropDownMenu
import com.brarato.filter.DropDownMenuHelper
import com.brarato.modules.filtermenu.ui.view.FilterViews
import com.brarato.modules.filtermenu.ui.view.FilterViewsHouse
import com.brarato.modules.filtermenu.ui.view.filterview.FilterPromotionMoreView
import com.brarato.modules.filtermenu.ui.view.filterview.MoreViewPromotionType
import com.brarato.modules.house.service.entity.response.HouseItemRep
import com.brarato.modules.promotion.data.BedRoomsModel
import com.brarato.modules.promotion.data.HouseRoomRequest
import com.brarato.modules.promotion.data.api.PromotionApi
import com.brarato.modules.promotion.data.response.DiscountResponse
import com.brarato.modules.promotion.data.response.PromotionCommon
import com.brarato.modules.promotion.ui.adapter.PromotionAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.bean.BottomSheetBean
import com.brarato.ui.base.list.BaseListWithFilterActivity
import com.brarato.ui.widget.BottomSheetDialog

import faraday.pushFlutter
import faraday.bridge.FlutterRoute

import io.reactivex.Observable

/**
 * 选房源
 */
class PromotionHouseActivity : BaseListWithFilterActivity<PromotionCommon<HouseItemRep>, HouseItemRep>() {
    companion object {
        const val EXTRA_TYPE = "type"

        /**
         * Stores enrollBtnFlag under EXTRA_TYPE; 1 opens the selection mode, and any other value
         * opens the read-only enrolled-houses mode.
         */
        fun actionStart(context: Context, enrollBtnFlag: Int) {
            context.push(
                Intent(context, PromotionHouseActivity::class.java).fillArgs(
                    EXTRA_TYPE to enrollBtnFlag
                ),
                null
            )
        }
    }

    /**
     * Read lazily from the intent and defaults to 1 when the extra is missing. Every branch here
     * compares against 1, except the empty view, which checks for 2.
     */
    private val type by lazy { intent.getIntExtra(EXTRA_TYPE, 1) }
    override fun setTitleName(): String = if (type == 1) "选择特惠活动房源" else "已报名房源"
    override fun setSearchHint(): String = getString(R.string.search_tip_house)
    override fun addDefaultDecoration(): Boolean = true
    override fun addSearchAction(): Boolean = true
    override fun isNeedRefreshByPosition(): Boolean = true

    /**
     * Builds four filter columns and, on each change, clears the selection, merges the new values
     * into requestMap, and lets the bedroom model convert the more-view elements. refreshFirstPage
     * runs only inside that conversion's callback.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        val promotionMoreView = FilterPromotionMoreView.createInstance(this, MoreViewPromotionType.PROMOTION_HOUSE)
        val bedRoomsModel = BedRoomsModel()
        val filterViewHouse = FilterViewsHouse(this)
        DropDownMenuHelper.createInstance(dropDownMenu)
            .addFilterView(FilterViews(this).createFilterViewBranch())
            .addFilterView(filterViewHouse.createFilterHouseBizType())
            .addFilterView(filterViewHouse.createFilterHouseStatus(fieldName = "newHouseStatus"))
            .addFilterView(promotionMoreView)
            .valueChange {
                // With the default empty list, every loaded item is unchecked before the list
                // reloads.
                refreshCheckBox()
                requestMap.filterMap(it)
                bedRoomsModel.revert(promotionMoreView.elements, requestMap) {
                    LogUtil.e("showDropDownMenu", requestMap.toString())
                    refreshFirstPage()
                }
            }.build()
        return true
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<PromotionCommon<HouseItemRep>> {
        // Sends the mode as activityStatus on every page request; put overwrites the previous
        // value rather than adding another.
        map.put("activityStatus", type)
        return Net.rxRetrofit.create(PromotionApi::class.java).getIdleFishVacancyHouseList(map)
    }

    override fun getObservableResponseList(t: PromotionCommon<HouseItemRep>): MutableList<HouseItemRep> = t.data

    /**
     * Rows get checkboxes only in mode 1.
     */
    override fun getAdapter(): BaseQuickAdapter<HouseItemRep, BaseViewHolder> = PromotionAdapter(type == 1)

    override fun onItemClickListener(adapter: BaseQuickAdapter<HouseItemRep, BaseViewHolder>, view: View, position: Int) {
        if (type == 1) {
            // Toggles the visible checkbox and copies its state into the item, so the choice
            // survives rebinding and is what the bottom-bar actions read.
            val checkBox = adapter.getViewByPosition(position, R.id.cb_choice) as CheckBox
            checkBox.toggle()
            adapter.data[position].isCheck = checkBox.isChecked
            adapter.notifyItemChanged(position)
            // Unchecking any row turns select-all off; otherwise keepCheckBoxStatus would still
            // report every index as checked.
            if (!checkBox.isChecked) {
                mIsCheck = false
                mCbChoiceAll?.isChecked = false
            }
            refreshChoiceCount(keepCheckBoxStatus().size)
        } else {
            val houseItemRep = adapter.data[position]
            pushFlutter(
                FlutterRoute.HouseDetailPage(
                    houseItemRep.bizType,
                    houseItemRep.houseId,
                    houseItemRep.roomId,
                    0
                )
            )
        }
    }

    /**
     * The header shows attendNum against attendTotal in mode 1 and attendNum alone otherwise. For
     * example, 3 and 10 give 已报名3个/共10个. After that, the selection state is reset for the fresh
     * first page.
     */
    override fun showContentDataRefresh(t: PromotionCommon<HouseItemRep>, pageNum: Int) {
        super.showContentDataRefresh(t, pageNum)
        mCountView?.text = StringBuilder().apply {
            if (type == 1) {
                append("已报名")
                append(t.attendNum)
                append("个/共")
                append(t.attendTotal)
            } else {
                append("已报名")
                append(t.attendNum)
            }
            append("个")
        }.toString()

        toInitState()
    }

    /**
     * Clears the select-all flag, its checkbox and the count label; item flags are left as they
     * are.
     */
    private fun toInitState() {
        mIsCheck = false
        mCbChoiceAll?.isChecked = false
        refreshChoiceCount(0)
    }

    /**
     * After a page is appended, collects the indexes that count as checked and rewrites every
     * item's flag from them. With select-all on, 20 old rows plus 20 new ones yield indexes 0 to
     * 39, so all 40 are checked and the label reads 40.
     */
    override fun showContentDataMore(t: PromotionCommon<HouseItemRep>, pageNum: Int) {
        super.showContentDataMore(t, pageNum)
        val array = arrayListOf<Int>().apply { addAll(keepCheckBoxStatus()) }
        refreshCheckBox(array)
        refreshChoiceCount(array.size)
    }

    private var mIsCheck = false

    /**
     * Returns the indexes of checked items. While mIsCheck is true it returns every index,
     * whatever the item flags say.
     */
    private fun keepCheckBoxStatus(): ArrayList<Int> {
        val checkArray = ArrayList<Int>()
        baseQuickAdapter.data.forEachIndexed { index, rep ->
            if (rep.isCheck || mIsCheck) checkArray.add(index)
        }
        return checkArray
    }

    /**
     * Zero gives an empty label instead of a count.
     */
    private fun refreshChoiceCount(size: Int) {
        mTvChoiceCount?.text = if (size == 0) {
            ""
        } else {
            "(已选${size}个)"
        }
    }

    /**
     * Sets each item's flag by whether its index appears in the list. The lookup scans the list
     * once per item.
     */
    private fun refreshCheckBox(arrayList: ArrayList<Int> = ArrayList()) {
        baseQuickAdapter.data.forEachIndexed { index, rep ->
            rep.isCheck = (arrayList.any { index == it })
        }
        baseQuickAdapter.notifyDataSetChanged()
    }

    /**
     * Only mode 2 replaces the empty-list text.
     */
    override fun getAdapterEmptyView(): View = super.getAdapterEmptyView().apply {
        if (type == 2) this.findViewById<TextView>(com.printer.R.id.tv_empty).text = "很遗憾，你没有参与本次活动"
    }

    //----------------------Other View--------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first so the base layout exists before extra views are added. The discount
        // request starts here, and the dialog offers nothing until it returns.
        super.onCreate(savedInstanceState)
        initOtherViews()
        getActivityTypeList()
    }

    /**
     * The count view is added in every mode, but the bottom bar only in mode 1. In other modes
     * mCbChoiceAll and mTvChoiceCount therefore stay null, which is why every use of them is
     * null-safe.
     */
    private fun initOtherViews() {
        val params1 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params1.setMargins(16.getDp(), 6.getDp(), 16.getDp(), 6.getDp())
        this.mCountView = getCountView()
        findViewById<RelativeLayout>(R.id.rlTop).addView(mCountView, params1)
        if (type == 1) {
            val params2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 54.getDp())
            findViewById<RelativeLayout>(R.id.rlBottom).addView(getBottom(), params2)
        }
    }

    private var mCountView: TextView? = null

    private fun getCountView(): TextView = TextView(this).apply {
        textSize = 14f
        setTxtColor(R.color.fontLight)
    }

    private fun getBottom(): View {
        val view = LayoutInflater.from(this).inflate(R.layout.promotion_bottom_btn_operator, null, false)
        mCbChoiceAll = view.findViewById(R.id.cb_choice_all)
        // The select-all checkbox shows the tinted icon when checked and the plain icon otherwise.
        val drawable1 = ResourceUtil.getSelectedDrawable(
            ContextCompat.getDrawable(this, R.drawable.icon_choice)!!.setTintDrawable(),
            ContextCompat.getDrawable(this, R.drawable.icon_choice_not)!!
        )
        mCbChoiceAll?.background = drawable1
        mTvChoiceCount = view.findViewById(R.id.tv_count)
        val llAll = view.findViewById<LinearLayout>(R.id.ll_choice_all)
        val tvUnReport = view.findViewById<TextView>(R.id.tv_un_report)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setTintColor()
        // Tapping anywhere in the select-all row toggles it and sets every loaded item. The count
        // becomes the number of loaded rows, so 25 loaded rows give (已选25个).
        llAll.setOnClickListener {
            mCbChoiceAll?.toggle()
            mIsCheck = mCbChoiceAll?.isChecked == true
            refreshCheckBoxByCheckBox(mIsCheck)
            refreshChoiceCount(if (mIsCheck) baseQuickAdapter.data.size else 0) //全选/全不选
        }

        tvUnReport.setOnClickListener {
            // The selection is read from item flags, so rows checked one by one and rows set by
            // select-all are treated the same.
            val checkData = baseQuickAdapter.data.filter { it.isCheck }
            if (checkData.isEmpty()) {
                showError("请选择房源")
            } else {
                // Withdrawal sends activityType 0.
                batchUpdate(0, checkData)//取消活动
            }
        }
        tvConfirm.setOnClickListener {
            val checkData = baseQuickAdapter.data.filter { it.isCheck }
            if (checkData.isEmpty()) {
                showError("请选择房源")
            } else {
                showBottomDialog(checkData) //选择活动类型
            }
        }
        return view
    }

    private var mTvChoiceCount: TextView? = null
    private var mCbChoiceAll: CheckBox? = null
    private fun refreshCheckBoxByCheckBox(isCheck: Boolean) {
        baseQuickAdapter.data.forEachIndexed { _, rep ->
            rep.isCheck = isCheck
        }
        baseQuickAdapter.notifyDataSetChanged()
    }
    /**
     * Filled by getActivityTypeList; it is cleared before adding, so a repeated response does not
     * duplicate entries.
     */
    private val mDiscounts = ArrayList<DiscountResponse>()
    private fun getActivityTypeList() {
        Net.rxRetrofit.create(PromotionApi::class.java).getPromotionActivityDiscounts().enqueue(this, false) {
            mDiscounts.clear()
            mDiscounts.addAll(it)
        }
    }

    /**
     * Each discount becomes a sheet entry. The chosen entry's id is sent as activityType for all
     * checked houses.
     */
    private fun showBottomDialog(checkData: List<HouseItemRep>) {
        val listBean: List<BottomSheetBean> = mDiscounts.map {
            BottomSheetBean(
                it.discountId,
                it.discountDes
            )
        }

        BottomSheetDialog(this, listBean, "选择活动类型", { item: BottomSheetBean, position: Int ->
            batchUpdate(item.id, checkData) //修改房源活动
        }).show()
    }

    /**
     * Sends the houseId and roomId pairs of the checked items. No success message is shown for id
     * 0. Either way the first page reloads, and through showContentDataRefresh that resets the
     * selection.
     */
    private fun batchUpdate(id: Int, checkData: List<HouseItemRep>?) {
        if (checkData == null) return
        val request = checkData.map { HouseRoomRequest(it.houseId, it.roomId) }.toTypedArray()
        val map = mutableMapOf<String, Any>("activityType" to id, "houseRoomsList" to request)
        Net.rxRetrofit.create(PromotionApi::class.java).batchUpdate(map).enqueue(this@PromotionHouseActivity, false) {
            if (id != 0) {
                showMsg("活动参加成功")
            }
            refreshFirstPage()
        }
    }
}
