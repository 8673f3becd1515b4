package com.brarato.service.entity.bean

/**
 * A city of the sign-up city list (SetUpCityActivity); isChoice marks the one picked.
 */
class SetUpCityBean {
    var cityId: String? = null
    var name: String? = null
    var chName: String? = null
    var enName: String? = null
    var isChoice: Boolean = false
}
