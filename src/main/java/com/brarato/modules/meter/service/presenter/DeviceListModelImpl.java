/*
 * Sends device commands through Retrofit and reports each success to a DeviceListListener. Every
 * method builds a DeviceService from Net.getRxRetrofit() and runs the request on the IO scheduler.
 * It delivers the result on the Android main thread, binds the stream to the fragment lifecycle
 * from the provider, and subscribes through CommonSubscribe, whose callback forwards to exactly
 * one listener method. Only reLoadLockState passes the response on, and the switch and unlock
 * calls ignore their response. The listener has no failure methods, so a failed request produces
 * no listener call.
 */
package com.brarato.modules.meter.service.presenter;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.brarato.modules.meter.service.api.DeviceService;
import com.brarato.modules.meter.service.entity.DeviceLockStatusResponse;
import com.brarato.net.Net;
import com.brarato.net.callback.CommonSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceListModelImpl implements DeviceListModel {
    private DeviceListListener deviceListListener;
    private LifecycleProvider<FragmentEvent> provider;

    /**
     * Both arguments are stored as given, without null checks, and are reused by every request
     * this instance makes.
     */
    public DeviceListModelImpl(LifecycleProvider<FragmentEvent> provider, DeviceListListener deviceListListener) {
        this.provider = provider;
        this.deviceListListener = deviceListListener;
    }

    @Override
    public void lockRemoteOpen(int deviceId) {
        // A new DeviceService proxy is created on each call. subscribeOn(io) keeps the network
        // work off the main thread, and observeOn(mainThread) lets the listener touch views.
        // bindToLifecycle ends the stream at the fragment's matching end event, so no callback
        // arrives after that.
        Net.getRxRetrofit().create(DeviceService.class).lockRemoteOpen(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.lockRemoteOpenSuccess()));
    }

    @Override
    public void eleSwitchOn(int meterId) {
        // Same pipeline as lockRemoteOpen, and only the endpoint and the listener callback differ.
        // meterId goes to the service unchanged.
        Net.getRxRetrofit().create(DeviceService.class).eleSwitchOn(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.eleSwitchOnSuccess()));
    }

    @Override
    public void eleSwitchOff(int meterId) {
        Net.getRxRetrofit().create(DeviceService.class).eleSwitchOff(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.eleSwitchOffSuccess()));
    }

    @Override
    public void waterSwitchOn(int meterId) {
        // The water methods mirror the electric ones. The on and off variants differ only in the
        // service method and the success callback they reach.
        Net.getRxRetrofit().create(DeviceService.class).waterSwitchOn(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.waterSwitchOnSuccess()));
    }

    @Override
    public void waterSwitchOff(int meterId) {
        Net.getRxRetrofit().create(DeviceService.class).waterSwitchOff(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.waterSwitchOffSuccess()));
    }

    @Override
    public void hotWaterSwitchOn(int meterId) {
        // Hot water has its own endpoints and callbacks, separate from the plain water pair.
        Net.getRxRetrofit().create(DeviceService.class).hotWaterSwitchOn(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.hotWaterSwitchOnSuccess()));
    }

    @Override
    public void hotWaterSwitchOff(int meterId) {
        Net.getRxRetrofit().create(DeviceService.class).hotWaterSwitchOff(meterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.hotWaterSwitchOffSuccess()));
    }

    @Override
    public void reLoadLockState(int deviceId) {
        // Unlike the command methods, this forwards the received DeviceLockStatusResponse itself
        // so the listener can refresh the lock's displayed state.
        Net.getRxRetrofit().create(DeviceService.class).getLockStatus(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(response -> deviceListListener.getLockStateSuccess(response)));
    }


    /**
     * Implemented by the caller; each method runs on the main thread once per successful request,
     * and only getLockStateSuccess receives data.
     */
    public interface DeviceListListener {
        void lockRemoteOpenSuccess();

        void eleSwitchOnSuccess();

        void eleSwitchOffSuccess();

        void waterSwitchOnSuccess();

        void waterSwitchOffSuccess();

        void hotWaterSwitchOnSuccess();

        void hotWaterSwitchOffSuccess();

        void getLockStateSuccess(DeviceLockStatusResponse response);
    }
}
