package com.brarato.service.entity.response

/**
 * Answer of commons/settings_list read as an object: the city list of the sign-up screens.
 */
class SettingsListResponse {
    var citylist: List<CitylistBean> = emptyList()

    class CitylistBean {
        var id: String? = null
        var name: String? = null
        var chName: String? = null
        var enName: String? = null
    }
}
