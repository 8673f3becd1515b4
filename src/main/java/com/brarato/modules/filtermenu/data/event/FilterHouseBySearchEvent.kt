/*
 * Carries a search string together with a key name that defaults to searchKey.
 */
package com.brarato.modules.filtermenu.data.event

class FilterHouseBySearchEvent(val string: String, val keyName: String = "searchKey")
