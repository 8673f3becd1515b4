/*
 * Lists the events native code can send to Flutter through notifyFlutter; each constant carries
 * the event name string sent over FlutterBoost, which need not match the constant's name.
 */
package com.brarato.ff.utils

enum class NotificationKey(val event: String) {
    OnAndroidBackPressed("OnAndroidBackPressed"),
    UpdateContractDetail("update_contract_detail"),
    CloseContractDetail("close_contract_detail"),
    UpdateBillList("update_contract_bill_list"),
    UpdateUnConfirmDetail("update_un_confirm_detail"),
    Upgrade("upgrade"),
    UpdateHeadPhoto("update_head_photo"),
    FillContractInfo("FillContractInfo"),
    RefreshReserveList("refresh_reserve_list"),
    TouchPerfectTenantInfo("touch_perfect_tenant_info"),
    ShowYfxGuide("show_home_yfx_guid"),
    ContractSendSMS("contract_list_item_send_sms"),
    OpenBankGuide("request_open_bank_manager");

}
