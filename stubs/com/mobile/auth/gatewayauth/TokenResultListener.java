// Stand-in for Aliyun number authentication's result listener (sign-in service, not served).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
