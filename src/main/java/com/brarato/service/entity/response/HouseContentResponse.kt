/*
 * Nests houses in two levels. The top level carries count and the groups in data. Each DataBean
 * carries its own houseCount and its houses in childList. Only ChildListBean is Serializable, so a
 * single house can be serialized on its own, while its group and the whole answer cannot.
 */
package com.brarato.service.entity.response

import java.io.Serializable

/**
 * 房源列表（V1 房源页各状态页签），按分组（小区/楼栋）返回；typeName、typeId、typeCounts 由列表页从分组抄到每个房源上
 */
class HouseContentResponse {
    var count: Int = 0
    /**
     * Starts empty, so an answer without groups reads as an empty list rather than null.
     */
    var data: List<DataBean> = ArrayList()

    class DataBean {
        var id: Int = 0
        var name: String? = null
        var houseCount: Int = 0
        // Also starts empty, so a group without houses can be iterated without a null check.
        var childList: List<ChildListBean> = ArrayList()

        class ChildListBean : Serializable {
            var houseId: Int = 0
            var roomId: Int = 0
            var buildingId: Int = 0
            var contractId: Int = 0
            var bizType: Int = 0
            var roomType: Int = 0
            var bedRooms: Int = 0
            var livingRooms: Int = 0
            var bathRooms: Int = 0
            var price: Double = 0.0
            var contractPrice: Double = 0.0
            var decorate: Int = 0
            var status: Int = 0
            // Defaults to -1, while every other int here defaults to 0, so a missing orderConstate
            // can be told apart from a state of 0.
            var orderConstate: Int = -1
            var vacancyDay: Int = 0
            var isListed: Int = 0
            var orientationStr: String? = null
            var flatmateName: String? = null
            var address1: String? = null
            var address2: String? = null
            var addressFull: String? = null
            var thumbnailFull: String? = null
            var typeId: Int = 0
            var typeName: String? = null
            var typeCounts: Int = 0
        }
    }
}
