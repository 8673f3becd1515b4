// Stand-in for Aliyun number authentication's custom-view click callback (sign-in service, not served).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
