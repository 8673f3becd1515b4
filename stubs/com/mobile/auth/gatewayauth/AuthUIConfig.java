// Stand-in for Aliyun number authentication's auth-page settings (sign-in service, not served):
// the Builder keeps each setting by name; the stand-in shows no auth page.
package com.mobile.auth.gatewayauth;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthUIConfig {
    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setLogBtnText(String v0) {
            values.put("LogBtnText", v0);
            return this;
        }

        public Builder setStatusBarHidden(boolean v0) {
            values.put("StatusBarHidden", v0);
            return this;
        }

        public Builder setNavReturnImgPath(String v0) {
            values.put("NavReturnImgPath", v0);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            values.put("LogBtnBackgroundPath", v0);
            return this;
        }

        public Builder setLogBtnTextColor(int v0) {
            values.put("LogBtnTextColor", v0);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int v0) {
            values.put("LogBtnTextSizeDp", v0);
            return this;
        }

        public Builder setLogoImgPath(String v0) {
            values.put("LogoImgPath", v0);
            return this;
        }

        public Builder setNavColor(int v0) {
            values.put("NavColor", v0);
            return this;
        }

        public Builder setNavText(String v0) {
            values.put("NavText", v0);
            return this;
        }

        public Builder setNavTextSizeDp(int v0) {
            values.put("NavTextSizeDp", v0);
            return this;
        }

        public Builder setNavTextColor(int v0) {
            values.put("NavTextColor", v0);
            return this;
        }

        public Builder setLogoHeight(int v0) {
            values.put("LogoHeight", v0);
            return this;
        }

        public Builder setLogoWidth(int v0) {
            values.put("LogoWidth", v0);
            return this;
        }

        public Builder setNumberSizeDp(int v0) {
            values.put("NumberSizeDp", v0);
            return this;
        }

        public Builder setNumberColor(int v0) {
            values.put("NumberColor", v0);
            return this;
        }

        public Builder setSloganHidden(boolean v0) {
            values.put("SloganHidden", v0);
            return this;
        }

        public Builder setLogoOffsetY(int v0) {
            values.put("LogoOffsetY", v0);
            return this;
        }

        public Builder setNumFieldOffsetY(int v0) {
            values.put("NumFieldOffsetY", v0);
            return this;
        }

        public Builder setLogBtnOffsetY(int v0) {
            values.put("LogBtnOffsetY", v0);
            return this;
        }

        public Builder setSwitchAccText(String v0) {
            values.put("SwitchAccText", v0);
            return this;
        }

        public Builder setSwitchAccTextSizeDp(int v0) {
            values.put("SwitchAccTextSizeDp", v0);
            return this;
        }

        public Builder setSwitchOffsetY(int v0) {
            values.put("SwitchOffsetY", v0);
            return this;
        }

        public Builder setSwitchAccTextColor(int v0) {
            values.put("SwitchAccTextColor", v0);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            values.put("VendorPrivacyPrefix", v0);
            return this;
        }

        public Builder setVendorPrivacySuffix(String v0) {
            values.put("VendorPrivacySuffix", v0);
            return this;
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            values.put("AppPrivacyColor", List.of(v0, v1));
            return this;
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            values.put("AppPrivacyOne", List.of(v0, v1));
            return this;
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            values.put("AppPrivacyTwo", List.of(v0, v1));
            return this;
        }

        public Builder setPrivacyState(boolean v0) {
            values.put("PrivacyState", v0);
            return this;
        }

        public Builder setPrivacyOffsetY(int v0) {
            values.put("PrivacyOffsetY", v0);
            return this;
        }

        public Builder setCheckboxHidden(boolean v0) {
            values.put("CheckboxHidden", v0);
            return this;
        }

        public Builder setProtocolGravity(int v0) {
            values.put("ProtocolGravity", v0);
            return this;
        }

        public Builder setUncheckedImgPath(String v0) {
            values.put("UncheckedImgPath", v0);
            return this;
        }

        public Builder setCheckedImgPath(String v0) {
            values.put("CheckedImgPath", v0);
            return this;
        }

        public Builder setLogBtnHeight(int v0) {
            values.put("LogBtnHeight", v0);
            return this;
        }

        public Builder setPrivacyTextSize(int v0) {
            values.put("PrivacyTextSize", v0);
            return this;
        }

        /**
         * create only wraps the collected settings, a later call for the same setting replacing
         * the earlier one; nothing reads them to draw a page, whereas the SDK's AuthUIConfig
         * styles its one-tap auth page with them.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
