/*
 * Holds public static final constants that need no instance: two length limits both set to 6, four
 * distinct integer codes, and four flavor name strings.
 */
package com.brarato.common;

public class Constant {
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int MESSAGECODE_LENGTH = 6;
    /**
     * The codes are 2, 3, 4 and 5. As compile-time constants they are inlined into any class that
     * reads them, so changing one means rebuilding those classes.
     */
    public static final int SEARCH_HOUSE = 0x2;//搜索房源
    public static final int HOUSE_OWNER = 0X3;//新增房东
    public static final int HOUSE_TENANT = 0x4;//新增租客信息
    public static final int HOUSE_BOOK = 0x5;//新增房源看房记录
    public static final String YXRFLAVOR = "Brarato";
    public static final String JinmaoFLAVOR = "Jinmao";
    public static final String GaoXinFLAVOR = "GaoXin";
    public static final String JiuShiFLAVOR = "JiuShi";

}
