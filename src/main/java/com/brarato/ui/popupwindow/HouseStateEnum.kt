/*
 * Defines three house states as plain enum constants that carry no data.
 */
package com.brarato.ui.popupwindow

enum class HouseStateEnum {
    ConfirmInfo,
    PendingApproval,
    ReservedInfo
}
