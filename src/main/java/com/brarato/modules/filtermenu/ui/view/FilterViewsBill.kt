/*
 * Builds bill filters: a due-time filter that turns a preset choice into start and end date
 * strings relative to now, a bill-type filter that sends the chosen option's number, and a
 * signatory filter handed off to FilterSignatoryView. Each list filter shows its title while
 * option 0 is selected.
 */
package com.brarato.modules.filtermenu.ui.view

import android.content.Context
import com.brarato.ext.addMillis
import com.brarato.ext.format
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.modules.filtermenu.ui.view.filterview.FilterSignatoryView
import java.util.Date

object FilterViewsBill {
	/**
	 * One day in milliseconds, 86,400,000, which fits in an Int.
	 */
	private const val ONEDAY_BY_MILLISECONDS = 24 * 60 * 60 * 1000

	/**
	 * @param keyStart 开始时间的key
	 * @param keyEnd 结束时间的key
	 */
	fun createFilterViewTime(
		context: Context,
		titleName: String = "时间",
		keyStart: String = "rentStart",
		keyEnd: String = "rentEnd",
	): FilterView<Pair<Int, String>> {

		return ListFilterView.createInstance<Pair<Int, String>>(context)
			.setOptions(
				listOf(
					0 to "全部",
					1 to "逾期",
					2 to "今天",
					3 to "1-3天"
				)
			)
			.setOptionToString {
				it.second
			}
			.setDisplayValue {
				if (it.first == 0) titleName else it.second
			}
			.setValueToServer {

				// Both bounds are worked out from the current time when the server value is built;
				// for option 3 the window runs from now plus one day to now plus three days.
				val startTime = when(it?.first) {
					1 -> null
					2 -> Date().format()
					3 -> Date().addMillis(ONEDAY_BY_MILLISECONDS).format()
					else -> null
				}

				val endTime = when(it?.first){
					// Overdue sets only an end bound one day before now, so its start stays null.
					1 -> Date().addMillis(-ONEDAY_BY_MILLISECONDS).format()
					2 -> Date().format()
					3 -> Date().addMillis(3*ONEDAY_BY_MILLISECONDS).format()
					else -> null
				}
				// Unset bounds are still put in the map, with null values.
				hashMapOf(
					keyStart to startTime,
					keyEnd to endTime
				)
			}
			.setTitle(titleName)
			.build()
	}

	fun createFilterViewSignatory(
		context: Context,
		titleName: String = "签约人"
	): FilterView<Pair<Int, String>> {
		return FilterSignatoryView.create(context,titleName)
	}

	fun createFilterViewBillType(
		context: Context,
		titleName:String="账单类型",
		key:String="paymentType"
	): FilterView<Pair<Int, String>> {
		return ListFilterView.createInstance<Pair<Int, String>>(context)
			.setOptions(
				listOf(
					0 to "全部",
					1 to "租约",
					2 to "押金",
					3 to "定金",
					8 to "加收费用",
					4 to "退定结算",
					5 to "退租结算",
					6 to "记账",
					7 to "仪表"
				)
			)
			.setOptionToString {
				it.second
			}
			.setDisplayValue {
				if (it.first == 0) titleName else it.second
			}
			.setValueToServer {
				// The option's number is sent, not its list position, so 8 goes out as 8 although
				// it is listed fifth, and the all option sends 0.
				hashMapOf(
					key to it?.first,
				)
			}
			.setTitle(titleName)
			.build()
	}
}
