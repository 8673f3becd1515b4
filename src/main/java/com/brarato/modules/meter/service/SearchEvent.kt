package com.brarato.modules.meter.service

/**
 * 设备列表搜索关键字
 */
class SearchEvent(val string: String)
