package com.brarato.modules.contract_tenant.bean

/**
 *
 * 目标量/达成量  0或者空时返回前端-待签约/未签约时使用
 * cityId     Long    城市id：非专属城市为0，专属城市为城市Id
 * specialCityFlag    Integer    是否专属城市（0：否，1：是）
 * effectiveDays  Integer     有效期：0表示不限制，大于0 表示一段时间内目标量/达成量
 * checkStatus    Integer     是否计入签约量（0：不计入，1：计入）
 */
data class FishCnt(
    val targetNum: Int,
    val reachNum: Int,
    val diffNum: Int,
    val cityId: Long,
    val specialCityFlag: Int,
    val effectiveDays: Int,
    val checkStatus: Int,
)
