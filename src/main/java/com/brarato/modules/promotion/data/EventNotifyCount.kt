/*
 * Wraps a single promotion channel value and holds no other data.
 */
package com.brarato.modules.promotion.data

class EventNotifyCount(val type: PromotionFlavorEnum)
