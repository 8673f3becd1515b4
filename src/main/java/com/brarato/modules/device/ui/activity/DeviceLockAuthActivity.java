/*
 * A screen that lists the authorizations on one door lock and lets the user freeze, unfreeze,
 * delete, edit or add them. The lock id, serial text and address come from the launching intent
 * and are read before the header, footer and base setup are built. The list is fetched in one
 * request through getLockAuthorize with load-more turned off. Each action checks a permission code
 * first and shows a toast when it is missing; the freeze, unfreeze and delete calls reload the
 * list through lazyLoad on success, while add and edit open AuthorizeLockActivity with a bundle.
 */
package com.brarato.modules.device.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarato.R;
import com.brarato.modules.meter.service.api.DeviceService;
import com.brarato.modules.meter.service.entity.DeviceLockAuthResponse;
import com.brarato.modules.meter.ui.adapter.DeviceRoomLocksAdapter;
import com.brarato.net.Net;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.service.entity.response.BaseEntity;
import com.brarato.common.UserManager;
import com.brarato.ui.base.BaseRefreshLoadMoreActivity;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceLockAuthActivity extends BaseRefreshLoadMoreActivity<BaseEntity<DeviceLockAuthResponse>, DeviceLockAuthResponse> {

    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Defaults to 0 when the intent carries no lockId extra; it is widened to long wherever the
     * service or bundle needs one.
     */
    private int lockId;//请求传参
    private String address = "";
    private String sequenceId = "";

    @Override
    public void viewDidCreated() {
        // Set before super.viewDidCreated so the base class sees it; the list comes back whole,
        // with no paging.
        isAllowLoadMore = false;
        ToastUtils.showShort(context, "左滑可对设备进行操作");
        // Must run before the header is built, because addViewToTopParent formats sequenceId into
        // its text.
        initBundle();
        rlTop.addView(addViewToTopParent());
        rlBottom.addView(addViewToBottomParent());
        // Base setup runs last, after lockId has been read, so any load it starts asks for the
        // right lock.
        super.viewDidCreated();
    }

    private void initBundle() {
        Intent intent = getIntent();
        lockId = intent.getIntExtra("lockId", 0);
        sequenceId = intent.getStringExtra("sequenceId");
        address = intent.getStringExtra("address");
    }

    /**
     * Builds a 30dp header row, left padded by 15dp, that shows the serial text through the
     * format_meter_number string.
     */
    private View addViewToTopParent() {
        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 30));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(lp);
        textView.setPadding(DensityUtils.dip2px(context, 15), 0, 0, 0);
        textView.setText(String.format(getString(R.string.format_meter_number), sequenceId));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * The 44dp footer button opens the add flow; a null record and isEdit false tell the next
     * screen nothing exists yet.
     */
    private View addViewToBottomParent() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 44));
        View v = LayoutInflater.from(context).inflate(R.layout.view_btn_bottom_layout, null);
        v.setLayoutParams(layoutParams);
        TextView btnClick = v.findViewById(R.id.tv_click);
        btnClick.setText("门锁授权");
        btnClick.setOnClickListener(view -> {
            if (UserManager.getInstance().hasPermission("LOCK_A")) {
                toAuthorizeLock(false, null);
            } else {
                ToastUtils.showShort(this, getString(R.string.tip_no_authorize_door_permission));
            }

        });
        return v;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A null address from the intent becomes an empty title.
        titleBar.setTitle(address != null ? address : "")
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(v -> onBackPressed());
    }

    @Override
    protected Observable<BaseEntity<DeviceLockAuthResponse>> getContentObservable(Map<String, Object> params) {
        // Ignores params: the request depends only on lockId, since paging is off.
        return Net.getRxRetrofit().create(DeviceService.class).getLockAuthorize(lockId);
    }

    @Override
    protected void onItemClickListener(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected List<DeviceLockAuthResponse> getObservableResponseList(BaseEntity<DeviceLockAuthResponse> entity) {
        List<DeviceLockAuthResponse> lists = new ArrayList<>();
        // Copies the entity's data into a new list for the base class to use.
        lists.addAll(entity.getData());
        return lists;
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        DeviceRoomLocksAdapter adapter = new DeviceRoomLocksAdapter();
        adapter.setNewData(dataList);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // The adapter shares dataList, so position indexes the same record the user tapped.
            DeviceLockAuthResponse itemBean = dataList.get(position);
            int authId = itemBean.getAuthId();
            switch (view.getId()) {
                case R.id.right_toggle:
                    if (itemBean.getStatus() == 0) {
                        if (UserManager.getInstance().hasPermission("LOCK_D")) {
                            frozenLock(lockId, authId);
                        } else {
                            ToastUtils.showShort(this, getString(R.string.tip_no_stop_authorize_permission));
                        }

                    } else {
                        if (UserManager.getInstance().hasPermission("LOCK_E")) {
                            unFrozenLock(lockId, authId);
                        } else {
                            ToastUtils.showShort(this, getString(R.string.tip_no_resume_authorize_permission));
                        }

                    }
                    break;
                case R.id.right_delete:
                    if (UserManager.getInstance().hasPermission("LOCK_C")) {
                        deleteLockAuth(lockId, authId);
                    } else {
                        ToastUtils.showShort(this, getString(R.string.tip_no_delete_authorize_permission));
                    }

                    break;
                case R.id.content:
                    if (UserManager.getInstance().hasPermission("LOCK_U")) {
                        toAuthorizeLock(true, itemBean);
                    }else {
                        ToastUtils.showShort(this, getString(R.string.tip_no_edit_door_permission));
                    }
                    break;
                default:
                    break;
            }
        });
        return adapter;
    }

    //删除
    private void deleteLockAuth(int lockId, int id) {
        // The request runs on the io scheduler, its result is handled on the main thread, and
        // bindToLifecycle ties the subscription to the activity's lifecycle; on success lazyLoad
        // fetches the list again so the change shows.
        Net.getRxRetrofit().create(DeviceService.class)
                .deleteLockAuth(lockId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> lazyLoad()));//继续执行请求
    }

    //解冻
    private void unFrozenLock(int lockId, int id) {
        // Same flow as delete: on success the list reloads to show the new status.
        Net.getRxRetrofit().create(DeviceService.class)
                .unFrozenLock(lockId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> lazyLoad()));//继续执行请求
    }

    //冻结
    private void frozenLock(int lockId, int id) {
        // Same flow as unfreeze, pointed at the freeze endpoint.
        Net.getRxRetrofit().create(DeviceService.class)
                .frozenLock(lockId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> lazyLoad()));//继续执行请求

    }

    /**
     * Shared by add and edit: dataBean is null when adding and the tapped record when editing, and
     * isEdit tells AuthorizeLockActivity which mode to use.
     */
    private void toAuthorizeLock(boolean isEdit, DeviceLockAuthResponse dataBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("lockData", dataBean);
        bundle.putLong("lockId", lockId);
        bundle.putBoolean("isEdit", isEdit);//去添加授权门锁
        skipActivity(AuthorizeLockActivity.class, bundle);
    }
}
