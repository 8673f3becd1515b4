package com.brarato.modules.filtermenu.ui.form.element.other

/**
 * 功能:出发时间筛选.
 */
data class Departure(val departureType: Int?,val departureStart: String?,val departureEnd: String?)
