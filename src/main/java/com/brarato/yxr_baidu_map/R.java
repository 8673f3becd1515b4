package com.brarato.yxr_baidu_map;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int arrow_up = 0x7f08007a;
        public static final int bg_circle = 0x7f0800a6;
        public static final int bg_label = 0x7f0800b1;
        public static final int bus_circle = 0x7f0800e0;
    }

    public static final class id {
        private id() {}

        public static final int arrow = 0x7f0a0066;
        public static final int img_triangle = 0x7f0a01b0;
        public static final int position = 0x7f0a02d9;
        public static final int tv_name = 0x7f0a03dc;
        public static final int txt_babel = 0x7f0a03fa;
    }

    public static final class layout {
        private layout() {}

        public static final int view_bus = 0x7f0d0161;
        public static final int view_circle = 0x7f0d0162;
        public static final int view_label = 0x7f0d0164;
        public static final int view_position = 0x7f0d0165;
    }
}
