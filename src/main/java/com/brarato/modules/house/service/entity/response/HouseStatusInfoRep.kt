/*
 * Gathers one room's status into nullable sections, each its own response class, such as lock,
 * repair, overdue, owed, receipt or reservation details. Callers must null-check each section, and
 * the dirty flag, before reading it.
 */
package com.brarato.modules.house.service.entity.response

class HouseStatusInfoRep(
    val id: Int,
    val houseId: Int,
    val roomId: Int,
    val notes: String?,
    val dirty: Boolean?,
    val repairingHouse: RepairingHouse?,
    val lockHouse: LockHouse?,
    val contractId: Int?,
    val almostOver: AlmostOver?,
    val awayUnSettled: AwayUnSettled?,
    val confirmInfo: ConfirmInfo?,
    val moveInInfo: MoveInInfo?,
    val overDueInfo: OverDueInfo?,
    val oweInfo: OweInfo?,
    val pendingApproval: PendingApproval?,
    val receiptInfo: ReceiptInfo?,
    val reservedInfo: ReservedInfo?)
