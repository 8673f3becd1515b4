/*
 * Fixes the event strings exchanged with Flutter as singleton keys, so callers pass a
 * NotificationKey rather than a raw string to onEvent or notifyFlutter. Because the class is
 * sealed, every key is one of the objects declared here.
 */
package faraday.utils

/**
 * This silences warnings for keys that have no Kotlin reference.
 */
@Suppress("unused")
sealed class NotificationKey(val event: String) {

    /**
     * 合同详情数据刷新
     */
    object UpdateContractDetail : NotificationKey(
        event = "update_contract_detail",
    )

    /**
     * 账单列表刷新
     */
    object UpdateBillList : NotificationKey(
        event = "update_contract_bill_list",
    )

    /**
     * 未确认详情 刷新
     */
    object UpdateUnConfirmDetail : NotificationKey(
        event = "update_un_confirm_detail",
    )

    /**
     * 全局关闭合同详情
     */
    object CloseContractDetail : NotificationKey(
        event = "close_contract_detail",
    )

    /**
     * 刷新空房列表
     */
    object UpdateEmptyRoomList : NotificationKey(
        event = "update_empty_room_list",
    )

    /**
     * 刷新房源列表数据
     */
    object RefreshHouseListItem : NotificationKey(
        event = "refresh_house_list_item",
    )

    /**
     * 删除列表中的一个房源
     */
    object DeleteHouseListItem : NotificationKey(
        event = "delete_house_list_item",
    )

    /**
     * 刷新用户信息
     */
    object RefreshUserInfoRefresh : NotificationKey(
        event = "faraday_user_info_refresh",
    )

    /**
     * 刷新预定列表
     */
    object RefreshReserveList : NotificationKey(
        event = "refresh_reserve_list",
    )

    /**
     * 刷新房源列表数据
     */
    object RefreshHouseList : NotificationKey(
        event = "refresh_house_list",
    )

    /**
     * 刷新房型
     */
    object RefreshHouseType : NotificationKey(
        event = "refresh_house_type",
    )

    /**
     * Only the event string is passed on, so it must match the Flutter side exactly; the object
     * name plays no part in delivery.
     */
    object PopToHome : NotificationKey(
        event = "pop_to_home",
    )

    /**
     * Like RefreshUserInfoRefresh, this string carries the "faraday_" prefix, and listeners must
     * include it.
     */
    object UpgradeNetError : NotificationKey(
        event = "faraday_upgrade_net_error",
    )

    object Upgrade : NotificationKey(
        event = "upgrade",
    )

    object SettingsRefresh : NotificationKey(
        event = "settings_refresh",
    )

    /**
     * Unlike the other keys, this string starts with "native_".
     */
    object NotificationPressed : NotificationKey(
        event = "native_notification_pressed",
    )

    object MediaHouseDetail : NotificationKey(
        event = "media_house_detail",
    )

    /**
     * Registration and posting go by the string alone, so two keys with the same event would reach
     * the same listeners.
     */
    object PermissionRefresh : NotificationKey(
        event = "permission_refresh",
    )
}
