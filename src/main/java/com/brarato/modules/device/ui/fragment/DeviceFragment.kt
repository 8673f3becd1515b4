/*
 * Shows the device screen for the one device type passed in the "deviceTypeEnum" argument, on top
 * of BaseEstateListFragment. initBundle reads that type. createFragments passes it on to a single
 * DeviceListFragment page. The two observable hooks use it to build the house-count and estate
 * requests. The title bar offers back, search and filter. The search action forwards the type and
 * the business type to SearchActivity. The filter action opens a cached PopDeviceType popup, which
 * onDestroyView dismisses.
 */
package com.brarato.modules.device.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.brarato.R
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.enumpackage.SearchTypeEnum
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.device.ui.popupwindow.PopDeviceType
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import com.brarato.net.Net
import com.brarato.ui.activity.SearchActivity
import com.brarato.ui.base.BaseEstateListFragment
import com.brarato.ui.popupwindow.BasePop
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.SharedPreferencesUtils
import io.reactivex.Observable

class DeviceFragment : BaseEstateListFragment() {
    /**
     * Set only by initBundle. It is null when the argument is missing or is not a DeviceTypeEnum,
     * and every type-dependent step below then does nothing or returns null.
     */
    private var mDeviceTypeEnum: DeviceTypeEnum? = null
    /**
     * Built on the first filter tap with the type at that moment, then reused for all later taps.
     */
    private var popDeviceType: BasePop? = null
    /**
     * Holds the window returned by the latest showPop, so onDestroyView can dismiss it.
     */
    private var popupWindowDeviceType: PopupWindow? = null

    /**
     * Clears the five stored CHECK_ flags under the fragment's context.
     */
    override fun resetSp() {
        SharedPreferencesUtils.remove(context, "CHECK_CONNECT")
        SharedPreferencesUtils.remove(context, "CHECK_LOW_POWER")
        SharedPreferencesUtils.remove(context, "CHECK_ELE")
        SharedPreferencesUtils.remove(context, "CHECK_WATER")
        SharedPreferencesUtils.remove(context, "CHECK_WATER_HOT")
    }

    override fun initBundle() {
        val bundle = arguments
        if (bundle != null) {
            // The type is checked before the cast, so a value of another type yields null instead
            // of a ClassCastException. A null bundle leaves the field unchanged.
            mDeviceTypeEnum = if (bundle.getSerializable("deviceTypeEnum") is DeviceTypeEnum) {
                bundle.getSerializable("deviceTypeEnum") as DeviceTypeEnum
            } else {
                null
            }
        }
    }

    /**
     * Only one page is built. The type is written under the same key that
     * DeviceListFragment.initBundle reads, and a null type is forwarded as null.
     */
    override fun createFragments(): List<Fragment> {
        val mFragment = DeviceListFragment()
        val bundle = Bundle()
        bundle.putSerializable("deviceTypeEnum", mDeviceTypeEnum)
        mFragment.arguments = bundle
        val mData = ArrayList<Fragment>()
        mData.add(mFragment)
        return mData
    }

    /**
     * No request is made until a device type is known. Otherwise the house count is requested by
     * the type's typeId.
     */
    override fun setHouseCountObservable(): Observable<HouseCountResponse>? {
        return if (mDeviceTypeEnum == null) {
            null
        } else Net.rxRetrofit.create(DeviceService::class.java)
                .geHouseType(mDeviceTypeEnum!!.typeId)
    }

    /**
     * Estates are fetched by device typeId and business typeId, and the response's data is wrapped
     * through SlideContentResponse.of.
     */
    override fun setEstatesObservable(): Observable<SlideContentResponse>? {
        return if (mDeviceTypeEnum == null) {
            null
        } else Net.rxRetrofit.create(DeviceService::class.java)
                .getEstates(mDeviceTypeEnum!!.typeId, houseBizTypeEnum!!.typeId)
                .map { SlideContentResponse.of(it.data) }
    }

    override fun makeIcon(titleBar: TitleBar, redId: Int) {
        titleBar.setCenterRightImageResource(redId)
    }

    override fun setTenementTypeTitle(titleBar: TitleBar, titleName: String) {
        titleBar.setTitle(titleName)
    }

    override fun setTitleBar(titleBar: TitleBar) {
        // A tap on the title opens the tenement-type chooser. The left icon goes back, and the two
        // image actions add search and filter.
        titleBar.setOnTitleClickListener { onClickTenementType() }.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { context!!.onBackPressed() }
                .addAction(object : TitleBar.ImageAction(R.drawable.icon_search) {
                    override fun performAction(view: View) {
                        val bundle = Bundle()
                        // SearchActivity receives the device search mode plus the current device
                        // type and business type, either of which may be null.
                        bundle.putSerializable("searchType", SearchTypeEnum.SEARCH_DEVICE)
                        bundle.putSerializable("deviceTypeEnum", mDeviceTypeEnum)
                        bundle.putSerializable("bizType", houseBizTypeEnum)
                        skipActivity(SearchActivity::class.java, bundle)
                    }
                }).addAction(object : TitleBar.ImageAction(R.drawable.icon_filter) {
                    override fun performAction(view: View) {
                        // The filter has no effect while no device type is set.
                        if (mDeviceTypeEnum != null) {
                            showPopupWindowInstallType(mDeviceTypeEnum!!)
                        }
                    }
                })
    }

    /**
     * The popup is anchored at the top of the title bar, full width and wrap-content height, with
     * no offset.
     */
    private fun showPopupWindowInstallType(type: DeviceTypeEnum) {
        if (popDeviceType == null) {
            popDeviceType = PopDeviceType(context, type)
        }
        popupWindowDeviceType = PopupWindowManager.getInstance().showPop(popDeviceType
                , R.layout.layout_popupwindow_tenementtype, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0)
    }

    override fun setViewpagerTitleDataList(): Array<String>? {
        return null
    }

    /**
     * Dismissing here keeps the filter popup from staying on screen after the fragment's view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        popupWindowDeviceType?.dismiss()
    }

}
