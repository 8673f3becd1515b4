/*
 * Pairs each promotion channel with a fixed numeric typeId and a display name.
 */
package com.brarato.modules.promotion.data

enum class PromotionFlavorEnum(val typeId: Int, val typeName: String) {
    WUBA(1, "58租房"),
    FANGTIANXIA(82, "房天下"),
    XIANYU(15, "闲鱼租房"),
    BEIKE(35, "贝壳租房"),
    JINGDONG(60, "京东租房"),
    TAPP(70, "品牌微店"),
    SHOP(75, "我的店铺")
}
