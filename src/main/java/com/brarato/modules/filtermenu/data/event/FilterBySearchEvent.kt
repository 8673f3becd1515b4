package com.brarato.modules.filtermenu.data.event

/**
 * 搜索事件
 */
class FilterBySearchEvent(val string: String, val keyName: String = "searchKey")
