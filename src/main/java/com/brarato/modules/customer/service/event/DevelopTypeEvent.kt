/*
 * An immutable event carrying one DevelopEnum value, compared by that value.
 */
package com.brarato.modules.customer.service.event

import com.brarato.modules.customer.service.enum_.DevelopEnum

data class DevelopTypeEvent(val enum: DevelopEnum)
