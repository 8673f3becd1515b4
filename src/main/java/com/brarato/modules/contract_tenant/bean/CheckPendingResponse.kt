package com.brarato.modules.contract_tenant.bean

/**
 *
参数说明：
        @flag返回1表示账单项可手动退；返回0表示有待确认解款记录，返回-1表示没有待确认解款记录
        @message描述
        @costRecordId待确认解款的记录id
 */
class CheckPendingResponse(
        val flag:Int,
        val message:String,
        val costRecordId:Int
){

}
