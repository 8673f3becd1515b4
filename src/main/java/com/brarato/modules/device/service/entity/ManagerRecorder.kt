/*
 * Immutable record of one tracking entry; all ten constructor values are required and non-null,
 * with photoUrls typed Any.
 */
package com.brarato.modules.device.service.entity

class ManagerRecorder (
     val trpId:Int,
     val cleanId:Int,
     val id:Int,
     val trackUserId:Int,
     val trackTime:Long,
     val comment:String,
     val postName:String,
     val trackUserName:String,
     val trackDateFormat:String,
     val photoUrls:Any
)
