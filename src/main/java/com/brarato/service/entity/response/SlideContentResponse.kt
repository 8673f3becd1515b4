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

    companion object {
        /** The whole answer in this shape, from the estates list that the current services return. */
        @JvmStatic
        fun of(estates: List<SlideContentResponse>) = SlideContentResponse().apply {
            estates.forEach { e -> data.add(DataBean().also { it.id = e.id; it.name = e.name }) }
        }
    }
}
