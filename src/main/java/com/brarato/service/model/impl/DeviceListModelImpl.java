/*
 * Sends commands and status queries for devices in a list through the DeviceService Retrofit API
 * and reports each result to the DeviceListListener given at construction. Every method builds the
 * service from Net's Retrofit and runs the request on the IO scheduler. It delivers the result on
 * the Android main thread, binds the subscription to the fragment lifecycle through the provider,
 * and passes a lambda to CommonSubscribe that calls the matching listener method. The three reload
 * methods first check a user permission chosen by the state argument and stop with a short message
 * when it is missing.
 */
package com.brarato.service.model.impl;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.brarato.R;
import com.brarato.modules.meter.service.api.DeviceService;
import com.brarato.modules.meter.service.entity.DeviceLockStatusResponse;
import com.brarato.modules.meter.service.entity.DeviceReloadResponse;
import com.brarato.net.callback.CommonSubscribe;
import com.brarato.common.UserManager;
import com.brarato.net.Net;
import com.brarato.service.model.interfaces.DeviceListModel;
import com.brarato.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceListModelImpl implements DeviceListModel {

    /**
     * Used only to build the permission messages in the reload methods.
     */
    private Context context;
    /**
     * bindToLifecycle on this provider ends each request's subscription at the fragment event that
     * matches the one it started in, so callbacks stop once the fragment reaches that point.
     */
    private LifecycleProvider<FragmentEvent> provider;
    /**
     * Called on the main thread, because every chain applies
     * observeOn(AndroidSchedulers.mainThread()) before subscribing.
     */
    private DeviceListListener deviceListListener;

    public DeviceListModelImpl(Context context, LifecycleProvider<FragmentEvent> provider, DeviceListListener deviceListListener) {
        this.context = context;
        this.provider = provider;
        this.deviceListListener = deviceListListener;
    }

    @Override
    public void lockRemoteOpen(int deviceId) {
        // Retrofit's create returns a new proxy on each call. subscribeOn moves the network work
        // onto the IO scheduler. The response body is ignored here: lockRemoteOpenSuccess only
        // learns that the lambda ran.
        Net.getRxRetrofit().create(DeviceService.class).lockRemoteOpen(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.lockRemoteOpenSuccess()));
    }

    @Override
    public void eleSwitchOn(int deviceId) {
        // Same chain as lockRemoteOpen. eleSwitchOnSuccess carries no data, so a caller that needs
        // the new meter state has to request it separately.
        Net.getRxRetrofit().create(DeviceService.class).eleSwitchOn(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.eleSwitchOnSuccess()));
    }

    @Override
    public void eleSwitchOff(int deviceId) {
        Net.getRxRetrofit().create(DeviceService.class).eleSwitchOff(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.eleSwitchOffSuccess()));
    }

    @Override
    public void waterSwitchOn(int deviceId) {
        Net.getRxRetrofit().create(DeviceService.class).waterSwitchOn(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.waterSwitchOnSuccess()));
    }

    @Override
    public void waterSwitchOff(int deviceId) {
        // Every switch method sends only the deviceId and runs no permission check, unlike the
        // reload methods below.
        Net.getRxRetrofit().create(DeviceService.class).waterSwitchOff(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.waterSwitchOffSuccess()));
    }

    @Override
    public void hotWaterSwitchOn(int deviceId) {
        Net.getRxRetrofit().create(DeviceService.class).hotWaterSwitchOn(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.hotWaterSwitchOnSuccess()));
    }

    @Override
    public void hotWaterSwitchOff(int deviceId) {
        Net.getRxRetrofit().create(DeviceService.class).hotWaterSwitchOff(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.hotWaterSwitchOffSuccess()));
    }

    @Override
    public void reLoadLockState(int deviceId) {
        // The DeviceLockStatusResponse goes to the listener unchanged. Lock status has no
        // permission check, while the three meter reloads do.
        Net.getRxRetrofit().create(DeviceService.class).getLockStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.getLockStateSuccess(data)));
    }

    @Override
    public void reLoadEleState(int deviceId, int state) {
        // state 1 needs the close permission, any other state the provide permission
        if (state == 1) {
            // Example: reLoadEleState(12, 1) needs ELEMETER_F. If UserManager reports it missing,
            // a short message from the string resource is shown and the method returns before any
            // request, so no listener method is called.
            if (!UserManager.getInstance().hasPermission("ELEMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            // Any state other than 1, for example 0 or 2, takes this branch and needs ELEMETER_O
            // instead.
            if (!UserManager.getInstance().hasPermission("ELEMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }
        }
        // state is not sent with the request. The lambda captures it and hands it back with the
        // response, so the listener can tell which permission branch led to this reload.
        Net.getRxRetrofit().create(DeviceService.class).getEleStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.reLoadEleStateSuccess(state, data)));
    }

    @Override
    public void reLoadWaterState(int deviceId, int state) {
        // Same pattern as reLoadEleState, using the WATERMETER_ codes. The same two message
        // resources as for electricity are shown.
        if (state == 1) {
            if (!UserManager.getInstance().hasPermission("WATERMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            if (!UserManager.getInstance().hasPermission("WATERMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }
        }
        Net.getRxRetrofit().create(DeviceService.class).getWaterStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.reLoadWaterStateSuccess(state, data)));
    }

    @Override
    public void reLoadHotWaterState(int deviceId, int state) {
        // Same pattern again, using the HOTWATERMETER_ codes and the same messages.
        if (state == 1) {
            if (!UserManager.getInstance().hasPermission("HOTWATERMETER_F")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_close_power_permission));
                return;
            }
        } else {
            if (!UserManager.getInstance().hasPermission("HOTWATERMETER_O")) {
                ToastUtils.showShort(context, context.getString(R.string.tip_no_provide_power_permission));
                return;
            }
        }
        Net.getRxRetrofit().create(DeviceService.class).getHotWaterStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> deviceListListener.reLoadHotWaterStateSuccess(state, data)));
    }

    /**
     * Each method matches one request method in this class and is invoked from its subscription on
     * the main thread.
     */
    public interface DeviceListListener {

        void lockRemoteOpenSuccess();

        void eleSwitchOnSuccess();

        void eleSwitchOffSuccess();

        void waterSwitchOnSuccess();

        void waterSwitchOffSuccess();

        void hotWaterSwitchOnSuccess();

        void hotWaterSwitchOffSuccess();

        /**
         * Receives the lock status response exactly as the service returned it.
         */
        void getLockStateSuccess(DeviceLockStatusResponse response);

        /**
         * state is the value passed to reLoadEleState, returned together with the reload response.
         */
        void reLoadEleStateSuccess(int state, DeviceReloadResponse deviceReloadResult);

        void reLoadWaterStateSuccess(int state, DeviceReloadResponse deviceReloadResult);

        void reLoadHotWaterStateSuccess(int state, DeviceReloadResponse deviceReloadResult);

    }

}
