/*
 * Shows a device list for one device type per estate by filling in the hooks of
 * BaseEstateListActivity. The numeric type comes from the intent extra that actionStart writes.
 * That number keys both the house-count and estates requests. It is also mapped to a
 * DeviceTypeEnum, which is handed to the single DeviceListFragment and to the title-bar popup.
 * Search keys are not handled here but posted on Bus as a SearchEvent. A PopDeviceType popup opens
 * from a "more" icon in the title bar and is dismissed in onDestroy.
 */
package com.brarato.modules.meter.ui.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.brarato.R
import com.brarato.base.utils.Bus
import com.brarato.ui.widget.TitleBar
import com.brarato.base.widget.popupwindow.BasePop
import com.brarato.base.widget.popupwindow.PopupWindowManager
import com.brarato.enumpackage.DeviceTypeEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.push
import com.brarato.modules.meter.service.SearchEvent
import com.brarato.modules.meter.service.api.DeviceService
import com.brarato.modules.meter.ui.fragment.DeviceListFragment
import com.brarato.modules.meter.ui.widget.popupwindow.PopDeviceType
import com.brarato.net.Net
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.HouseCountResponse
import com.brarato.service.entity.response.SlideContentResponse
import io.reactivex.Observable

class DeviceListActivity : BaseEstateListActivity() {

    /**
     * Read from the "type" extra set by actionStart, falling back to 0 when the extra is absent.
     */
    private val type by lazy { intent.getInt("type", 0) }

    val typeEnum by lazy {
        // Any id matching none of the four typeIds falls back to DEVICE_TYPE_LOCK, so a missing
        // extra (0) yields the lock type unless 0 is one of those ids.
        if(type == DeviceTypeEnum.DEVICE_TYPE_LOCK.typeId) DeviceTypeEnum.DEVICE_TYPE_LOCK else
            if(type == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC.typeId) DeviceTypeEnum.DEVICE_TYPE_ELECTRIC else
                if(type == DeviceTypeEnum.DEVICE_TYPE_WATER.typeId) DeviceTypeEnum.DEVICE_TYPE_WATER else
                    if(type == DeviceTypeEnum.DEVICE_TYPE_HOT_WATER.typeId) DeviceTypeEnum.DEVICE_TYPE_HOT_WATER else
                                DeviceTypeEnum.DEVICE_TYPE_LOCK
    }

    override fun setHouseCountObservable(): Observable<HouseCountResponse> {
        // Keyed by the raw int type, not by the enum.
        return Net.rxRetrofit.create(DeviceService::class.java)
            .geHouseType(type)
    }

    override fun setEstatesObservable(): Observable<CommonResponse<SlideContentResponse>> {
        // Combines the device type with houseBizTypeEnum from the base class.
        return Net.rxRetrofit.create(DeviceService::class.java)
            .getEstates(type, houseBizTypeEnum.typeId)
    }
    override fun setViewpagerTitleDataList(): ArrayList<String> {
        // Returns an empty list, so the base class gets no pager titles.
        return arrayListOf()
    }

    override fun createRightFragments(): List<Fragment> {
        // Only one page; the fragment receives the enum itself under "type", unlike the int used
        // in the intent.
        return listOf(DeviceListFragment().apply {
            arguments = bundleOf(
                "type" to typeEnum
            )
        })
    }

    override fun toSearchBySearchKey(string: String) {
        // The search is only broadcast; whatever subscribes to SearchEvent on Bus performs it.
        Bus.send(SearchEvent(string))
    }

    override fun setTitles(titleNames: ArrayList<String>) {
        super.setTitles(titleNames)
        // Built after super.setTitles so the base title setup runs first; the !! below cannot fail
        // because this field is set just before.
        mFilterAction = object : TitleBar.ImageAction(R.drawable.ic_navbars_icon_more) {
            override fun performAction(view: View) {
                showPopupWindowInstallType(typeEnum)
            }
        }
        val bar = findViewById<TitleBar>(R.id.title_bar)
        bar.addAction(mFilterAction!!)
    }

    private var mFilterAction: TitleBar.ImageAction? = null
    private var popupWindowDeviceType: PopupWindow? = null
    private var popDeviceType: BasePop? = null
    private fun showPopupWindowInstallType(dte: DeviceTypeEnum) {
        // The popup content is created once and reused, so later taps keep the enum passed on the
        // first call; typeEnum does not change for this activity.
        if (popDeviceType == null) {
            popDeviceType = PopDeviceType(this, dte)
        }

        // Shown full width under the title bar; the returned window is kept so onDestroy can close
        // it.
        popupWindowDeviceType = PopupWindowManager.getInstance().showPop(popDeviceType!!, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, findViewById<TitleBar>(R.id.title_bar), Gravity.TOP, 0, 0)
    }

    companion object {
        fun actionStart(context: Context, enum: DeviceTypeEnum) {
            context.push(
                Intent(context, DeviceListActivity::class.java).fillArgs(
                    "type" to enum.typeId
                ),
                null
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a popup still open when the activity is destroyed; a null field means it was
        // never shown.
        popupWindowDeviceType?.dismiss()
    }
}
