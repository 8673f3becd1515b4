/*
 * Event with a key, an integer result and an optional failure reason.
 */
package com.brarato.service.entity.event

class PromotionRefreshByPushEvent(val key: String, val result: Int, val failedReason: String = "")
