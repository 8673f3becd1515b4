/*
 * Pairs an activity result's request code and nullable data for EventBus subscribers.
 */
package com.brarato.ff.utils

import android.content.Intent

data class FaradayResultEvent(val requestCode: Int, val data: Intent?)
