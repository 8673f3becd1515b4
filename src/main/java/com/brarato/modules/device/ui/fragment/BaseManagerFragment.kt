/*
 * Base for the clean, repair and view-order list fragments: turns each response into a row list,
 * builds the adapter and lets a row's child view dial that row's userPhone. The subclass supplies
 * the query map and the adapter. Dialing is gated on CALL_PHONE through the extension functions in
 * the permissions dispatcher file, which call back into the annotated methods here. Because the
 * permission flow can finish later in a callback, the number is kept in mobilePhone. The rationale
 * dialog is kept in phoneDialog so it can be dismissed when the view goes away.
 */
package com.brarato.modules.device.ui.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.BaseRefreshLoadMoreFragment
import com.brarato.utils.ToastUtils

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 描述：管理列表基类
 */
@RuntimePermissions
abstract class BaseManagerFragment : BaseRefreshLoadMoreFragment<CommonResponse<ManagerInfoResponse>, ManagerInfoResponse>() {

    protected abstract fun getContentTypeMap(map: Map<String, Any>): Map<String, Any>

    abstract fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *>

    private var mobilePhone: String? = null

    private var phoneDialog: AlertDialog? = null

    override fun getObservableResponseList(t: CommonResponse<ManagerInfoResponse>): MutableList<ManagerInfoResponse> {
        // A null or empty data field yields a new empty list; otherwise the response's own list is
        // returned.
        return if (t.data.isNullOrEmpty()) {
            arrayListOf()
        } else {
            t.data!!
        }
    }

    override fun getContentAdapter(): BaseQuickAdapter<*, *> {
        // The same layout id is passed for every subclass. dataList is handed over so that adapter
        // positions match dataList indices.
        return setAdapter(R.layout.item_repair_layout, dataList).apply {
            setOnItemChildClickListener { _, _, position ->
                mobilePhone = dataList[position].userPhone
                showCallPhoneWithPermissionCheck()
            }
        }
    }

    /**
     * Runs directly when the permission is already held, or from the result handler once it is
     * granted.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun showCallPhone() {

        // A null or empty number only shows a toast; no intent is sent.
        if (mobilePhone.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
            return
        }

        // ACTION_CALL places the call without a confirmation screen, which is why CALL_PHONE must
        // be held first.
        startActivity(Intent().apply {
            action = Intent.ACTION_CALL
            data = Uri.parse("tel:$mobilePhone")
        })
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    internal fun showRationaleForCallPhone(request: PermissionRequest) {
        // Allow calls request.proceed(), which asks the system for the permission. Deny calls
        // request.cancel(), which shows the denied toast.
        phoneDialog = AlertDialog.Builder(context).setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { _, _ ->
                    request.proceed()
                }
                .setNegativeButton(R.string.button_deny) { _, _ ->
                    request.cancel()
                }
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


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the result to the extension with the same name, which acts only on
        // REQUEST_SHOWCALLPHONE. Without this, a granted result would never reach showCallPhone.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a rationale dialog that is still open so it does not outlive the fragment's view.
        phoneDialog?.dismiss()
    }
}
