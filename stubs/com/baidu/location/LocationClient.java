// Stand-in for the Baidu Location SDK (not served): the location client. There is no positioning service: the device's position is
// what setDeviceLocation was given (the stand-in's input). start() delivers it to the listeners on
// the main thread, with the city only when the option asks for the address; with no position, or
// before the privacy terms are agreed, it delivers a failed fix (locType 62).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private static BDLocation deviceLocation;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    /** Stand-in input: where the device is (null: nowhere to be found). */
    public static void setDeviceLocation(BDLocation location) {
        deviceLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation fix = new BDLocation();
        BDLocation device = deviceLocation;
        if (agreePrivacy && device != null) {
            fix.setLocType(device.getLocType());
            fix.setLatitude(device.getLatitude());
            fix.setLongitude(device.getLongitude());
            if (option.isNeedAddress()) {
                fix.setCity(device.getCity());
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (option.isOnceLocation()) {
                started = false;
            }
        });
    }

    public void stop() {
        started = false;
    }
}
