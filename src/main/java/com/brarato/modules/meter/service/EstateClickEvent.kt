/*
 * Pairs a HouseBizTypeEnum with an integer estate id in one read-only event.
 */
package com.brarato.modules.meter.service

import com.brarato.modules.filtermenu.data.HouseBizTypeEnum

class EstateClickEvent(val bizType: HouseBizTypeEnum, val estateId: Int)
