/*
 * Shows customers matching a typed search in a refreshable, paged list, opens a customer's detail
 * screen on tap and calls a customer from the row's phone icon. getSearchList stores the text and
 * puts it in the shared request map as searchKey. It then asks the presenter to load. The base
 * class calls getContentObservable again for refresh and load-more, and that call sends nothing
 * while there is no search text. A phone tap stores the number, then the permissions dispatcher
 * either calls showCallPhone or routes to the rationale, denied or never-ask handlers.
 * onRequestPermissionsResult passes system results back to it.
 */
package com.brarato.modules.customer.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.modules.customer.service.api.CustomerApi;
import com.brarato.modules.customer.ui.activity.WithLookDetailActivity;
import com.brarato.modules.customer.ui.adapter.CustomerAdapter;
import com.brarato.service.entity.CommonResponse;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.net.Net;
import com.brarato.ui.base.BaseRefreshLoadMoreFragment;
import com.brarato.ui.fragment.search.OnSearch;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class CustomerSearchFragment extends BaseRefreshLoadMoreFragment<CommonResponse<CustomerInfo>, CustomerInfo> implements OnSearch {

    /**
     * Built in getContentAdapter over the base class's data list, so list updates show in it.
     */
    private CustomerAdapter customerAdapter;
    private MaterialDialog.Builder builder;
    private MaterialDialog dialog;
    /**
     * The last search text; getContentObservable reads it on every refresh and load-more.
     */
    private String newText;
    /**
     * Kept as a field because showCallPhone may run later, after the permission dialog returns,
     * and needs the tapped row's number.
     */
    private String mobilePhone;

    @Override
    protected Observable<CommonResponse<CustomerInfo>> getContentObservable(Map<String, Object> requestMap) {
        // newText stays null until getSearchList first runs and is "" after the box is cleared, so
        // no request is built for a refresh or load without a current search.
        if (EmptyUtils.isEmpty(newText)) {
            // No request is sent, so a pull started here has to be ended here.
            onFinishFreshAndLoad();
            return null;
        }
        // Added to the shared map on every request, together with searchKey.
        requestMap.put("recourceType", "2");
        return Net.getRxRetrofit().create(CustomerApi.class).getCustomerContentData(requestMap);
    }

    @Override
    protected List<CustomerInfo> getObservableResponseList(CommonResponse<CustomerInfo> response) {
        // Copies the page's items into a fresh list rather than handing back the response's own
        // list.
        List<CustomerInfo> list = new ArrayList<>();
        list.addAll(response.getData());
        return list;
    }

    @Override
    protected BaseQuickAdapter getContentAdapter() {
        customerAdapter = new CustomerAdapter(R.layout.item_customer_layout, getDataList());
        customerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the phone icon is handled; clicks on other child views are ignored.
            if (view.getId() == R.id.call_phone_iv) {
                // position indexes the same data list the adapter displays, so the number matches
                // the tapped row.
                mobilePhone = getDataList().get(position).getMobilePhone();
                CustomerSearchFragmentPermissionsDispatcher.showCallPhoneWithPermissionCheck(CustomerSearchFragment.this);
            }
        });
        return customerAdapter;
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The detail screen receives the customer's id under the key "customerId".
        bundle.putInt("customerId", getDataList().get(position).getId());
        skipActivity(WithLookDetailActivity.class, bundle);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void showCallPhone() {
        // A null or empty number shows a toast and places no call.
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null));
        } else {
            Intent intent = new Intent();
            // ACTION_CALL dials directly without the dialer's confirmation, which is why
            // CALL_PHONE is required.
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + mobilePhone));
            startActivity(intent);
        }
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(final PermissionRequest request) {
        // Allow resumes the system request; deny cancels it, which routes to
        // showDeniedForCallPhone.
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow, (dialogInterface, i) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialogInterface, i) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        CustomerSearchFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void getSearchList(String newText) {
        this.newText = newText;
        // Clearing the box shows the empty view but leaves the old searchKey in the map. Because
        // newText is now empty, later refreshes and loads send nothing.
        if (EmptyUtils.isEmpty(newText)) {
            showContentEmptyView();
        } else {
            // searchKey stays in the shared map so load-more pages reuse the same search.
            getRequestMap().put("searchKey", newText);
            // This call also goes through getContentObservable, so the first search gets the same
            // resource type entry as later pages.
            getPresent().getContent(getContentObservable(getRequestMap()), getRequestMap(), false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing before the view goes away keeps the dialog from outliving the view; the field
        // is cleared so this runs only once.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
