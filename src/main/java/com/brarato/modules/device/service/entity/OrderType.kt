package com.brarato.modules.device.service.entity

class OrderType {

    companion object{

        /**
         * 查询我的订单 Int值
         */
        const val UNTFINISH = 1 //我的维修
        const val VIEWORDER = 2 //我的看房
        /**
         * FINISH shares the value 2 with VIEWORDER, so the two cannot be told apart by value.
         */
        const val FINISH = 2 //查询完成

        const val CLEAN = 0 //房屋清洁工单
        const val REPAIR = 1 //云服务工单

    }
}
