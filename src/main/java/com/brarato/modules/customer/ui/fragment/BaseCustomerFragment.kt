/*
 * Abstract paged customer list built on BaseRefreshLoadMoreFragment. It fetches pages from
 * CustomerApi and shows them with CustomerAdapter, while subclasses supply only the query
 * parameters. A row tap opens WithLookDetailActivity. A phone tap stores the number, then runs the
 * generated CALL_PHONE permission flow before dialing. A CustomerStatusChangeEvent posted on the
 * bus triggers a refresh until the fragment is destroyed.
 */
package com.brarato.modules.customer.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.modules.customer.service.event.CustomerStatusChangeEvent
import com.brarato.modules.customer.ui.activity.WithLookDetailActivity
import com.brarato.modules.customer.ui.adapter.CustomerAdapter
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.net.Net
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.ToastUtils

import io.reactivex.Observable

import org.jetbrains.anko.bundleOf

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
abstract class BaseCustomerFragment : BaseRefreshLoadMoreFragment<CommonResponse<CustomerInfo>, CustomerInfo>() {
    /**
     * The base class's paging map is passed through getContentTypeMap first, and only the result
     * is sent to getCustomerContentData.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<CustomerInfo>> {
        return Net.rxRetrofit.create(CustomerApi::class.java)
                .getCustomerContentData(getContentTypeMap(map))
    }

    /**
     * Receives the base request parameters. The returned map is exactly what the API call sends.
     */
    protected abstract fun getContentTypeMap(map: Map<String, Any>): Map<String, Any>

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        return CustomerAdapter(R.layout.item_customer_layout, dataList).apply {
            // Only taps on call_phone_imageView act. position indexes dataList, which is the list
            // backing the adapter.
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.call_phone_imageView) {
                    // Kept in a field because showCallPhone takes no arguments and may run later,
                    // after the permission dialog returns.
                    mMobilePhone = dataList[position].mobilePhone
                    showCallPhoneWithPermissionCheck()
                }
            }
        }
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the tapped customer's id under the key customerId.
        skipActivity(WithLookDetailActivity::class.java, bundleOf("customerId" to dataList[position].id))
    }

    /**
     * May return null when the response carries no data.
     */
    override fun getObservableResponseList(t: CommonResponse<CustomerInfo>): MutableList<CustomerInfo>? {
        return t.data
    }

    override fun viewDidCreated() {
        super.viewDidCreated()
        // registerInBus ties the subscription to this fragment, so Bus.unregister in onDestroy
        // ends it.
        Bus.observe<CustomerStatusChangeEvent>().subscribe {
            onRefresh()
        }.registerInBus(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, a later status event would still call onRefresh on a destroyed fragment.
        Bus.unregister(this)
    }


    private var mMobilePhone: String? = null

    /**
     * Runs only once CALL_PHONE is granted, either directly or through the dispatcher's result
     * handling.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun showCallPhone() {
        // A null or empty number shows a toast instead of launching a call with a bare "tel:" URI.
        if (mMobilePhone.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
        } else {
            Intent().apply {
                // ACTION_CALL dials directly without user confirmation, which is why CALL_PHONE is
                // required.
                action = Intent.ACTION_CALL
                data = Uri.parse("tel:${mMobilePhone}")
                startActivity(this)
            }
        }
    }

    /**
     * Allow calls request.proceed, which asks the system again. Deny calls request.cancel, which
     * ends in showDeniedForCallPhone.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    internal fun showRationaleForCallPhone(request: PermissionRequest) {
        AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow, { dialog, button -> request.proceed() })
                .setNegativeButton(R.string.button_deny, { dialog, button -> request.cancel() })
                .show()
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    internal fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    internal fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }

    /**
     * The two-argument call resolves to the extension in the dispatcher file, which routes
     * CALL_PHONE results.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
