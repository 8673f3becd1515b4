/*
 * Mutable holder for one work order's details. Every field is a var with a null or zero default,
 * so an instance can be created empty and filled one field at a time. It implements
 * java.io.Serializable, and lastTrack nests a single ManagerRecorder.
 */
package com.brarato.modules.device.service.entity

import java.io.Serializable

class ManagerInfoResponse : Serializable{

    var address: String? = null
    var id: Int = 0
    var status: Int = 0
    var userName: String? = null
    var visitTime: String? = null
    var remark: String? = null
    var room: String? = null
    var building: String? = null
    /**
     * Typed Any?, as are trackUserPhone, serialNum, flatmatePhone and flatmateName, so callers
     * must check the runtime type before use.
     */
    var cell: Any? = null
    var houseNo: String? = null
    var repairTypeId: Int = 0
    var repairTypeName: String? = null
    var repairItemId: Int = 0
    var repairItemName: String? = null
    var repairAreaId: Int = 0
    var repairAreaName: String? = null
    /**
     * Stays null until assigned and holds one ManagerRecorder, not a list.
     */
    var lastTrack: ManagerRecorder? = null
    var trackUserId: Int = 0
    var trackUserName: String? = null
    var trackUserPhone: Any? = null
    var stateStr: String? = null
    var statusStr: String? = null
    var userId: Int = 0
    var userPhone: String? = null
    var repairState: Int = 0
    var serialNum: Any? = null
    /**
     * Defaults to 0; createTimeStr below is a separate field, and nothing here keeps the two in
     * step.
     */
    var createTime: Long = 0
    var createTimeStr: String? = null
    var address1: String? = null
    var address2: String? = null
    var houseId: Int = 0
    var orderTime: String? = null
    var houseImages: String? = null
    var flatmatePhone: Any? = null
    var flatmateName: Any? = null
    var estateName: String? = null
    var flatmateId: String? = null
    var priority: Int = 0
    var priorityStr: String? = null
    var addressFull: String? = null
    var roomId: Int = 0
    var contractId: Int = 0
    var bizType: Int = 0
    var buildingId: Int = 0
    var viewState: Int = 0
    var cleanType: Int = 0
    var orderDate: String? = null
    var cleanTypeName: String? = null
    /**
     * Stays null, not empty, until assigned; houseImages above is a separate single String.
     */
    var imageList: ArrayList<String>? = null

}
