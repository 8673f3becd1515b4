package com.brarato.service.entity.response

/**
 * 小区 (estate) in the side list of device and house screens.
 */
class SlideContentResponse {
    var id: Int = 0
    var name: String = ""
    var shortName: String = ""

    /**
     * The older native screens (ui.base.BaseEstateListFragment and its device/house tabs) read the
     * whole answer in this class, the estates under data.
     */
    var data: MutableList<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String = ""
    }
}
