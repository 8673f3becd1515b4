/*
 * Configures the shared manager detail screen for repairs: it supplies the title, time labels and
 * permission checks, and forwards each repair action to ManagerRepairPresenter.
 */
package com.brarato.modules.device.ui.activity

import com.brarato.modules.device.service.presenter.ManagerRepairPresenter
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.common.UserManager
import java.util.Date

class RepairManagerActivity : BaseManagerActivity<ManagerRepairPresenter>() {

    override fun createPresenter() = ManagerRepairPresenter(this,this,this)

    /**
     * The base class gets whether the current user holds this fixed permission code; the same
     * holds for the check below with its own code.
     */
    override fun hasPermissionTrackUser() = UserManager.getInstance().hasPermission("REPAIR_A")

    override fun hasPermissionAction() = UserManager.getInstance().hasPermission("REPAIR_J")

    override fun setTitleName(): CharSequence = "报修详情"

    override fun setTimeStr() = "期望上门时间"

    override fun setVisitTimeStr() = "预计上门时间"

    override fun setState(it: ManagerInfoResponse) = it.repairState

    /**
     * Builds a path-like label, e.g. area "A", type "B" and item "C" give "A > B > C".
     */
    override fun setInfo(it: ManagerInfoResponse) = "${it.repairAreaName} > ${it.repairTypeName} > ${it.repairItemName}"

    /**
     * All remaining overrides are one-line delegations to the presenter with the same arguments.
     */
    override fun getInfo(id: Int) = mPresenter.getInfo(id)

    override fun changeTrackUser(id: Int, employeeId: Int) = mPresenter.changeTrackUser(id,employeeId)

    override fun changeVisitTime(id: Int, date: Date) = mPresenter.changeVisitTime(id,date)

    override fun changeState(id: Int, state: Int) = mPresenter.changeState(id,state)

    override fun changeStatus(id: Int, status: Int) = mPresenter.changeStatus(id,status)

    override fun addRecorder(id: Int, comment: String) = mPresenter.addRecorder(id,comment)

    override fun getActionRecorder(id: Int) = mPresenter.getActionRecorder(id)
}
