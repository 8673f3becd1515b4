/*
 * Hosts a pager with one meter-reading list per MeterTypeBean received in the arguments. Titles
 * and fragments are both taken from that same list, so tab i labels fragment i. The title bar adds
 * a search action, which maps the current tab title to a MeterTypeNum for SearchActivity, and a
 * filter action that shows a status popup. The "meterStatus" preference is set to 0 when the
 * fragments are built and removed in resetSp.
 */
package com.brarato.modules.device.ui.fragment.meter

import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.brarato.R
import com.brarato.app.enumpackage.MeterTypeNum
import com.brarato.enumpackage.SearchTypeEnum
import com.brarato.modules.house.service.api.HouseService
import com.brarato.service.api.ContentService
import com.brarato.service.entity.bean.MeterTypeBean
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import com.brarato.net.Net
import com.brarato.ui.activity.SearchActivity
import com.brarato.ui.base.BaseEstateListFragment
import com.brarato.ui.popupwindow.PopMeterStatus
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.SharedPreferencesUtils
import io.reactivex.Observable
import org.jetbrains.anko.bundleOf

class MetersFragment : BaseEstateListFragment() {

    private var popupWindow: PopupWindow? = null
    /**
     * Stays empty unless initBundle finds meterType in the arguments; while empty, no titles or
     * fragments are produced.
     */
    private var meterTypes:List<MeterTypeBean> = mutableListOf()

    override fun resetSp() {
        SharedPreferencesUtils.remove(context,"meterStatus")
    }

    override fun setViewpagerTitleDataList(): Array<String> {

        return meterTypes.map { it.viewpagerTitleOf() }.toTypedArray()
    }

    override fun createFragments(): List<Fragment> {
        // Throws if the fragment has no context when the pager is built.
        SharedPreferencesUtils.put(getContext()!!,"meterStatus",0)

        return meterTypes.map { it.createFragmentOf() }.toList()
    }

    override fun initBundle() {
        arguments?.let {
            if (it.containsKey("meterType")) {
                meterTypes = it["meterType"] as List<MeterTypeBean>
            }
        }
    }

    override fun setHouseCountObservable(): Observable<HouseCountResponse> {
        return Net.rxRetrofit
                .create(HouseService::class.java)
                .housesCount
    }

    /**
     * Requests estates for the current business type id, sent as a string, and wraps the returned
     * data into a SlideContentResponse.
     */
    override fun setEstatesObservable(): Observable<SlideContentResponse> {
        return  Net.rxRetrofit
                .create(ContentService::class.java)
                .getHouseEstates(houseBizTypeEnum.typeId.toString())
                .map { SlideContentResponse.of(it.data) }
    }

    override fun makeIcon(titleBar: TitleBar, redId: Int) {
        titleBar.setCenterRightImageResource(redId)
    }

    override fun setTenementTypeTitle(titleBar: TitleBar, titleName: String) {
        titleBar.setTitle(titleName)
    }

    override fun setTitleBar(titleBar: TitleBar) {
        titleBar
            .setOnTitleClickListener { onClickTenementType() }
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener{ context.onBackPressed() }
            .addAction(object : TitleBar.ImageAction(R.drawable.icon_search) {
                    override fun performAction(view: View) {
                        // The visible tab's title picks the meter type. A title outside the four
                        // listed gives METER_TYPE_NULL, which is still passed to the search.
                        val meterType:MeterTypeNum = when(mTitleDataList[mViewPager.currentItem]){
                            "电"-> MeterTypeNum.METER_TYPE_ELE
                            "热水"-> MeterTypeNum.METER_TYPE_HOT_WATER
                            "冷水"-> MeterTypeNum.METER_TYPE_CODE_WATER
                            "煤"-> MeterTypeNum.METER_TYPE_GAS
                            else->MeterTypeNum.METER_TYPE_NULL
                        }
                        // SearchActivity receives the search mode, the chosen meter type and the
                        // current business type.
                        val bundle = bundleOf(
                                "searchType" to SearchTypeEnum.SEARCH_METER_RECORDER,
                                "meterType" to meterType,
                                "bizType" to houseBizTypeEnum)
                        skipActivity(SearchActivity::class.java,bundle)
                    }
                })
            .addAction(object : TitleBar.ImageAction(R.drawable.icon_filter) {
                    override fun performAction(view: View) {
                        showMeterFilterPopWindow()
                    }
                })
    }

    /**
     * titleBar, Gravity.TOP and zero offsets are passed as the placement. The returned reference
     * is kept so onDestroyView can dismiss the popup.
     */
    private fun showMeterFilterPopWindow() {
        //加载pop
        popupWindow = PopupWindowManager.getInstance().showPop(PopMeterStatus(context), R.layout.pop_meter_filter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the popup from outliving the view, and clearing the field makes a
        // repeat call do nothing.
        if (popupWindow !=null) {
            popupWindow!!.dismiss()
            popupWindow = null
        }
    }

    override fun isListHaveAll(): Boolean= true
}
