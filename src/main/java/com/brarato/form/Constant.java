/*
 * Integer codes that tell form element kinds apart, grouped as headers, action bar items and
 * elements. Each element class passes one of them to its base constructor. All 45 values are
 * distinct. They run from 2 to 47, with 1 and 7 unused, so a new code must not repeat any value in
 * any group.
 */
package com.brarato.form;

/**
 * 类似于viewType, 自动生成多种元素的ViewHolder
 */

public class Constant {


    /**
     * Header Begin
     */
    public static final int FORM_HEADER_BLANK = 13;          // 空白标题
    public static final int FORM_HEADER_COMMON = 14;         // 普通标题
    public static final int FORM_HEADER_CUSTOM_1 = 15;       // 自定义标题1， 有隐藏属性
    public static final int FORM_HEADER_CUSTOM_2 = 16;       // 自定义标题2，有隐藏属性
    /**
     * Kept in the header group although its value is above every element code; values are not
     * ordered by group, so check all groups before choosing a new number.
     */
    public static final int FORM_HEADER_BOTH_COMMON = 47;    // 普通标题，两边文字

    /**
     * Header End
     */

    /************************************************************************************************/


    /**
     * ActionBar Begin
     */
    public static final int FORM_ADD = 18;  //添加/选择添加
    /**
     * No label is given for this code; its meaning comes only from the code that handles it.
     */
    public static final int FORM_SEARCH = 24;

    /**
     * ActionBar End
     */

    /************************************************************************************************/


    /**
     * Element Begin
     */

    public static final int FORM_TYPE_TEXT = 2;  //文本
    /**
     * EditElement passes this code to its base constructor, so every edit element reports it,
     * whatever input type it was built with.
     */
    public static final int FORM_TYPE_EDIT_TEXT = 3;  //文本
    public static final int FORM_DLOBLE_CHOOSE = 17; // 二级选择器
    public static final int FORM_TRIPLE_CHOOSE = 19; // 三级选择器
    public static final int FORM_ITEM_SELECTOR = 20; //多选选择器
    public static final int FORM_TYPE_EDITTEXT_THREE = 21; // 输入框
    public static final int FORM_TYPE_TEXT_THREE = 22; //文本，长按复制，添加删除线功能


    public static final int FORM_TYPE_TEXT_IMAGE = 37;// 图片文字
    public static final int FORM_DATE_TIME_PICKER = 27; //日期时间选择器
    /**
     * RangeDatePickerElement passes this code to its base constructor.
     */
    public static final int FORM_RANGE_DATE_PICKER = 28; // 日期范围选择器

    public static final int FORM_BUILDING_STYLE = 36; // 栋屋


    public static final int FORM_TYPE_DOUBLE_DATE = 38; // 日期范围选择器或房客基本信息中电话号码


    public static final int FORM_IMAGE_PREVIEW_SELETOR = 8; //图片预览并添加
    public static final int FORM_IMAGE_SELECTOR = 9;        // 图片选择
    public static final int FORM_SINGLE_IMAGE_PICKER = 12;  //单张图片选择


    public static final int FORM_TYPE_TEXT_CHARSEQUENCE = 23;


    public static final int FORM_REFUND_TITLE = 26;  // 退租标题


    public static final int FORM_BILLINFO_BASIC = 41;  //账单基本信息
    public static final int FORM_BILL_RECORD_INFO = 42;  //入账信息
    public static final int FORM_BILL_RECORD_PAYS = 43;  //入账流水
    public static final int FORM_RECYCLERVIEW = 44;  //recycleriview
    public static final int FORM_PUSH = 45;  // 一般推送，推送消息文本框
    public static final int FORM_RADIO_BUTTON = 46;  // 单选按钮

    public static final int FORM_MULTI_PICKER = 10;         // 多选选择器
    public static final int FORM_TEXT_AREA = 11;            // 文本域
    public static final int FORM_REFUND = 25;  //退租/续租
    public static final int FORM_BILL_TITLE = 34;  //账单标题
    public static final int FORM_BILL_DETAIL = 33;  //账单明细


    public static final int FORM_TYPE_TEXT_PICKER = 35; // 文本选择器


    public static final int FORM_PICKER_DATE = 4; //日期选择
    public static final int FORM_PICKER_SINGLE = 5;
    /**
     * TriplePickerElement also passes this code to its base constructor.
     */
    public static final int FORM_PICKER_DOUBLE = 6;      // 两个文本选择器
    public static final int FORM_TYPE_LIVING_COST = 40; // 生活费用


    public static final int FORM_APARTMENT = 29; // 公寓等级
    public static final int FORM_TYPE_ROOM_ITEM = 39; // 房间列表/公寓列表item


    /**
     * Sits next to the toggle and version codes, but its value lies between them and is not in
     * order with them.
     */
    public static final int FORM_ITEM_ACCOUNT = 31;
    public static final int FORM_TOGGLE_BUTTON = 30; //收租方式开关按钮
    public static final int FORM_ITEM_VERSION = 32;  //添加收租版本


}
