package com.brarato.modules.customer.ui.popupwindow

import android.app.Activity

/**
 * 房源跟进记录弹窗: the follow-up popup of PopFollowUp, for a house-development record.
 */
class HouseDevelopPopFollowUp(activity: Activity, l: PopFollowUp.IFollowUp) : PopFollowUp(activity, l)
