package com.huawei.hms.baselegacyapi;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060071;
        public static final int emui_color_gray_10 = 0x7f060072;
        public static final int emui_color_gray_7 = 0x7f060073;

        private color() {
        }
    }


    public static final class id {
        public static final int enable_service_text = 0x7f0a0148;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0d001d;

        private layout() {
        }
    }


    public static final class string {
        public static final int hms_apk_not_installed_hints = 0x7f13010d;
        public static final int hms_bindfaildlg_message = 0x7f13010e;
        public static final int hms_bindfaildlg_title = 0x7f13010f;
        public static final int hms_confirm = 0x7f130110;
        public static final int hms_is_spoof = 0x7f130111;
        public static final int hms_spoof_hints = 0x7f130113;

        private string() {
        }
    }

    public static final class style {
        public static final int Base_Translucent = 0x7f14012d;

        private style() {
        }
    }
}
