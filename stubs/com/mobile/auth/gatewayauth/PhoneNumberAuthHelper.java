// Stand-in for Aliyun number authentication (one-tap carrier sign-in; a sign-in service, not served).
// It keeps the settings it is given and shows no auth page. getLoginToken hands the token the carrier
// stand-in holds (CarrierStandIn.token) to onTokenSuccess, or, when there is none, reports the
// environment unavailable to onTokenFailed, on the main thread as the SDK does.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private String sdkInfo;
    private AuthUIConfig uiConfig;
    private AuthUIControlClickListener clickListener;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private final List<AuthRegisterViewConfig> viewConfigs = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private PhoneNumberAuthHelper() {
    }

    /** One helper per process; the latest listener receives the results. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /** Whether one-tap sign-in can run is reported by getLoginToken. */
    public void checkEnvAvailable(int type) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        String token = CarrierStandIn.token;
        if (token == null) {
            fail("600008", "移动网络未开启");
            return;
        }
        TokenResultListener l = listener;
        String result = "{\"code\":\"600000\",\"msg\":\"获取token成功\",\"requestCode\":0,\"token\":\"" + token + "\"}";
        main.post(() -> l.onTokenSuccess(result));
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private void fail(String code, String msg) {
        TokenResultListener l = listener;
        String result = "{\"code\":\"" + code + "\",\"msg\":\"" + msg + "\",\"requestCode\":0}";
        main.post(() -> l.onTokenFailed(result));
    }
}
