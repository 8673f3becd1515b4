// Stand-in for Aliyun number authentication's custom-view registration (sign-in service, not served).
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    final View view;
    final int rootViewId;
    final CustomInterface customInterface;

    AuthRegisterViewConfig(View view, int rootViewId, CustomInterface customInterface) {
        this.view = view;
        this.rootViewId = rootViewId;
        this.customInterface = customInterface;
    }

    public static class Builder {
        private View view;
        private int rootViewId;
        private CustomInterface customInterface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            this.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            this.customInterface = customInterface;
            return this;
        }

        /**
         * The built config is only held; no auth page adds this view or calls its CustomInterface,
         * unlike the SDK.
         */
        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig(view, rootViewId, customInterface);
        }
    }
}
