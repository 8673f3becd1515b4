/*
 * Mutable data holder for one precondition approval, returned by the approvalInfo call. Int fields
 * start at 0, so a value of 0 can't be told apart from one that was never set. String and list
 * fields start as null and must be null-checked. The two nested classes are the element types of
 * depositConList and scattConList.
 */
package com.brarato.modules.approval.service.entity.response

class ApprovalInfoResponse {

    var id: Int = 0
    var bizType: Int = 0
    var serialNum: String? = null
    var houseId: Int = 0
    var roomId: Int = 0
    var flatmateId: Int = 0
    var createTime: String? = null
    var rentStart: String? = null
    var rentEnd: String? = null
    var propertyPrice: Int = 0
    var advance: Int = 0
    var price: Int = 0
    var remark: String? = null
    var scattType: Int = 0
    var status: Int = 0
    var sginUserName: String? = null
    var diffDay: String? = null
    var propertyPriceStr: String? = null
    var createTimeStr: String? = null
    var cell: String? = null
    var smobilePhone: String? = null
    var yearType: Int = 0
    var yearValue: Int = 0
    var estateName: String? = null
    var building: String? = null
    var room: String? = null
    var idNum: String? = null
    var mobilePhone: String? = null
    var firstName: String? = null
    var secondName: String? = null
    var contractId: Int = 0
    var advanceType: Int = 0
    var depositType: Int = 0
    var depositCon: String? = null
    var feeCon: String? = null
    var paymentCycle: Int = 0
    var createUserName: String? = null
    var yearSubCon: String? = null
    var reviewDesc: String? = null
    var reviewTime: String? = null
    var reviewTimeStr: String? = null
    var addressFull: String? = null
    /**
     * Despite its name, this field and imageCount hold lists of strings, not counts.
     */
    var fimageCount: List<String>? = null
    var imageCount: List<String>? = null
    var depositConList: List<DepositConListBean>? = null
    var scattConList: List<ScattConListBean>? = null
    var feeConStrList: List<String>? = null
    var advanceStr: String? = null
    var actSginTime: String? = null
    var sidNum: String? = null

    /**
     * Element type of depositConList: a name paired with an Int price.
     */
    class DepositConListBean {

        var name: String? = null
        var price: Int = 0
    }

    /**
     * Element type of scattConList.
     */
    class ScattConListBean {

        var scattMergeType: Int = 0
        /**
         * This price is a Float, unlike the Int prices elsewhere in this response.
         */
        var price: Float = 0f
        var timeSlot: String? = null
        var scattMergeStr: String? = null
    }
}
