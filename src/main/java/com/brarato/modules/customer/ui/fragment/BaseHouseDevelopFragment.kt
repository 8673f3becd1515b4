/*
 * Shows a refreshable, paged list of house-develop records fetched from HouseDevelopApi, and lets
 * the user open a record's detail screen or phone its contact. Before each request, the parameter
 * map passed to getContentObservable goes through the subclass hook getContentTypeMap. Tapping a
 * row's call button stores that row's phone in mMobilePhone and starts the CALL_PHONE permission
 * flow, which ends in showCallPhone reading that field. A bus subscription set up in
 * viewDidCreated refreshes the list on each HouseDevelopStatusChangeEvent, and onDestroy removes
 * it.
 */
package com.brarato.modules.customer.ui.fragment

import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.modules.customer.service.api.HouseDevelopApi
import com.brarato.modules.customer.service.event.HouseDevelopStatusChangeEvent
import com.brarato.modules.customer.ui.activity.HouseDevelopDetailActivity
import com.brarato.modules.customer.ui.adapter.HouseDevelopAdapter
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.HouseDevelopInfo
import com.brarato.net.Net
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.ToastUtils
import io.reactivex.Observable
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseHouseDevelopFragment : BaseRefreshLoadMoreFragment<CommonResponse<HouseDevelopInfo>, HouseDevelopInfo>() {
    /**
     * Phone number of the last row whose call button was tapped. It is kept here because
     * showCallPhone takes no argument and may run only after the permission dialog answers.
     */
    private var mMobilePhone: String? = null

    /**
     * Receives the parameter map built for a request and returns the map actually sent to
     * getHouseDevelops, so each subclass decides the query.
     */
    protected abstract fun getContentTypeMap(map: Map<String, Any>): Map<String, Any>

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<HouseDevelopInfo>> {
        val typeMap = getContentTypeMap(map)
        return Net.rxRetrofit
                .create(HouseDevelopApi::class.java)
                .getHouseDevelops(typeMap)
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        val baseQuickAdapter = HouseDevelopAdapter(R.layout.item_customer_layout, dataList)
        baseQuickAdapter.setOnItemChildClickListener { adapter, view, position ->
            val viewId = view.id
            when(viewId){
                R.id.ibCallDevelop -> {
                    // Set before the permission check so the number is ready whether the call
                    // happens at once or after the user grants the permission.
                    mMobilePhone = dataList[position].phone
                    showCallPhoneWithPermissionCheck()
                }

            }
        }
        return  baseQuickAdapter
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        HouseDevelopDetailActivity.actionStart(context, dataList[position])
    }


    /**
     * The page of items shown in the list is the response's data field.
     */
    override fun getObservableResponseList(t: CommonResponse<HouseDevelopInfo>) = t.data


    @NeedsPermission(value = [android.Manifest.permission.CALL_PHONE])
    internal fun showCallPhone() {
        // A missing or empty number shows a toast instead of starting a call with a bare "tel:"
        // URI.
        if (mMobilePhone.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
        } else {
            val intent = Intent()
            // ACTION_CALL dials immediately without the dialer screen, which is why this method
            // requires CALL_PHONE.
            intent.action = Intent.ACTION_CALL
            intent.data = Uri.parse("tel:" + mMobilePhone)
            startActivity(intent)
        }
    }

    @OnShowRationale(value = [android.Manifest.permission.CALL_PHONE])
    internal fun showRationaleForCallPhone(request: PermissionRequest) {
        // Choosing allow sends the system permission request, and choosing deny ends in the same
        // toast as a denial.
        AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.button_deny) { _, _ -> request.cancel() }
                .show()
    }

    @OnPermissionDenied(value = [android.Manifest.permission.CALL_PHONE])
    internal fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    @OnNeverAskAgain(value = [android.Manifest.permission.CALL_PHONE])
    internal fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The two-argument call resolves to the dispatcher's extension function. It shows the call
        // on a grant and one of the two denial toasts otherwise.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    override fun viewDidCreated() {
        super.viewDidCreated()
        //注册跟进状态修改相关事件
        val statusChangeObserver = Bus.observe<HouseDevelopStatusChangeEvent>()
                .subscribe { onRefresh() }

        statusChangeObserver.registerInBus(this)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops all bus subscriptions registered with this fragment, so later events no longer
        // trigger onRefresh.
        Bus.unregister(this)
    }
}
