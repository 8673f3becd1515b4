// Stand-in for Aliyun number authentication's auth-page click listener (sign-in service, not served).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
