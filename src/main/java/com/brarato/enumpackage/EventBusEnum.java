package com.brarato.enumpackage;

/**
 * EventBus 事件发送规范
 */
public enum EventBusEnum {
    //创建房源完成
    EVENTBUS_CREATE_HOUSE_COMPLETE,
    //创建合同完成
    EVENTBUS_CONTRACT_FINISHED,
    //预览合同
    EVENTBUS_CONTRACT_PREVIEW_CONTRACT,
    /**
     * Inserting or reordering constants changes their ordinal() values, which matters wherever
     * ordinals are stored or compared.
     */
    EVENTBUS_CONTRACT_PREVIEW_BILL,
    //更改合同类型
    EVENTBUS_CONTRACT_TYPE,
    EVENTBUS_FILTER_TRADE_RECORDER,
    //添加账单附件完成
    EVENTBUS_ADD_BILL_PROOF_FINISHED,
    //添加账单已收
    EVENTBUS_PAID_BY_BILL_FINISHED,
    //添加账目完成
    EVENTBUS_ADD_ACCOUNT_ITEM,
    //修改账单费用
    EVENTBUS_BILL_ITEM_CHANGED,
    //删除账单费用
    EVENTBUS_BILL_ITEM_DELETE,


}
