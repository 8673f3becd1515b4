/*
 * Builds a list filter over wallet accounts that offers an extra all choice and labels each
 * account as its alias, or a placeholder when the alias is null, joined to its account number.
 */
package com.brarato.modules.filtermenu.ui.view

import android.content.Context
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.modules.wallet.service.enity.response.AccDetail

object FilterViewFinance {
	/**
	 * @param key 上传账户id时使用的key
	 */
	fun createMerType(
		context: Context,
		list: ArrayList<AccDetail>,
		titleName:String="账户",
		key: String = "merInfoId",
	): FilterView<AccDetail> {
		return ListFilterView.createInstance<AccDetail>(context)
			.setOptions(list) //是否需要全部
			.setNeedAll(true)
			.setOptionToString {
				"${it.merAlias ?: "别名未设置"}-${it.shroffAccount}"
			}
			.setDisplayValue {
				"${it.merAlias ?: "别名未设置"}-${it.shroffAccount}"
			}
			.setValueToServer {
				// When no account is selected, the key is still sent, with a null id.
				hashMapOf(key to it?.id)
			}
			.setTitle(titleName)
			.build()
	}
}
