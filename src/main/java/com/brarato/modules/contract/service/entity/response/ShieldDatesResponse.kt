/*
 * A Serializable date range with a stage type, where either date may be null.
 */
package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

data class ShieldDatesResponse(val startDate: String?, val endDate: String?, val stageType: Int) : Serializable
