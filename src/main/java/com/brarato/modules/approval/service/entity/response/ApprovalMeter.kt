/*
 * Holds one meter-reading record awaiting approval: current and previous readings with their
 * dates, the difference, unit price and resulting payment, plus estate, building, cell and room
 * location and linking ids.
 */
package com.brarato.modules.approval.service.entity.response

/**
 * currScale and preScale fall back to 0F when omitted; only id, payment, deadLine and timestamps
 * are read-only.
 */
data class ApprovalMeter(
    val id: Int,
    val payment: Float,
    val deadLine: String,
    val createTime: String,
    val updateTime: String,
    var inteligentFlag: Int,
    var flamateName: String?,//租客姓名
    var currDate: String?,//本次抄表日
    var currScale: Float = 0F,
    var preDate: String?,//上次抄表日
    var preScale: Float = 0F,
    var scaleDiff: Float,
    var unitPrice: Float,
    var description: String?,
    var enclosure: String?,//附件url
    var createUserName: String,
    var address1: String,
    var address2: String,
    var addressFull: String,
    var bizType: Int,
    var building: String,
    var cell: String,
    var commonType: Int,
    var costHouseId: Int,
    var estateId: Int,
    var estateName: String,
    var houseId: Int,
    var meterId: Int,
    var room: String,
    var roomId: Int,
    var serialNum: String,
    var type: Int,
    var billStatus: Int
)
