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
    //修改合同人信息 (ContractPersonInfoFragment)
    EVENTBUS_MODIFY_CONTRCT_PERSON_INFO,
    //房源详情操作 (PopHouseDetailType)
    EVENTBUS_POPUPWINDOW_HOUSE_ACTION,
    //抄表 (older meter reading list): save, filter, hide the save button, flash light
    EVENTBUS_BTN_SAVE_METER_RECORDER,
    EVENTBUS_FILTER_METER,
    EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON,
    EVENTBUS_SWITCH_FLASH_LIGHT,
    //带看/房源跟进: 搜索房源完成 (older customer detail screens)
    EVENETBUS_WITH_LOOK_SEARCH_HOUSE_FINISH,


}
