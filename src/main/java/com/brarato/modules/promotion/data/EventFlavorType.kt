/*
 * Carries a promotion channel, an open flag and a per-channel string map.
 */
package com.brarato.modules.promotion.data

class EventFlavorType(
    val type: PromotionFlavorEnum,
    val isOpen: Boolean,
    val map: HashMap<PromotionFlavorEnum, String>
)
