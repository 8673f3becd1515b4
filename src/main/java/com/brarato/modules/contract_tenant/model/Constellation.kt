package com.brarato.modules.contract_tenant.model

import java.util.Calendar
import java.util.Date

/**
 * 星座：编号 -> 名称（白羊座为 1，依次到双鱼座 12）
 */
val constellations: LinkedHashMap<Int, String> = linkedMapOf(
    1 to "白羊座", 2 to "金牛座", 3 to "双子座", 4 to "巨蟹座", 5 to "狮子座", 6 to "处女座",
    7 to "天秤座", 8 to "天蝎座", 9 to "射手座", 10 to "摩羯座", 11 to "水瓶座", 12 to "双鱼座"
)

/**
 * First day of each sign, as month (1-12) and day, in the order of the keys above.
 */
private val starts = arrayOf(3 to 21, 4 to 20, 5 to 21, 6 to 22, 7 to 23, 8 to 23, 9 to 23, 10 to 24, 11 to 23, 12 to 22, 1 to 20, 2 to 19)

/**
 * 生日对应的星座编号
 */
fun Date.constellationKey(): Int {
    val calendar = Calendar.getInstance().apply { time = this@constellationKey }
    val month = calendar.get(Calendar.MONTH) + 1
    val day = calendar.get(Calendar.DAY_OF_MONTH)
    // The sign that starts in this month, or the one before it when the day is before its start.
    val index = starts.indexOfFirst { it.first == month }
    val start = starts[index]
    val sign = if (day >= start.second) index else (index + 11) % 12
    return sign + 1
}

/**
 * 生日对应的星座名称
 */
fun Date.constellation(): String {
    return constellations[constellationKey()] ?: ""
}
