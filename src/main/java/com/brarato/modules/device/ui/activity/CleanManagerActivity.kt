/*
 * Cleaning-record detail screen that fills in BaseManagerActivity's hooks. Permissions come from
 * the "CLEAN_A" and "CLEAN_J" codes checked through UserManager, and display values are read from
 * a ManagerInfoResponse. Each data or change operation is forwarded unchanged to
 * ManagerCleanPresenter.
 */
package com.brarato.modules.device.ui.activity

import com.brarato.modules.device.service.presenter.ManagerCleanPresenter
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.common.UserManager

import java.util.Date

class CleanManagerActivity : BaseManagerActivity<ManagerCleanPresenter>() {

    override fun hasPermissionTrackUser(): Boolean = UserManager.getInstance().hasPermission("CLEAN_A")

    override fun hasPermissionAction(): Boolean = UserManager.getInstance().hasPermission("CLEAN_J")

    override fun setTitleName(): CharSequence = "保洁详情"

    /**
     * The record's priority is what the base screen receives as its state value.
     */
    override fun setState(it: ManagerInfoResponse): Int = it.priority

    /**
     * A null cleanTypeName is shown as an empty string.
     */
    override fun setInfo(it: ManagerInfoResponse): String = it.cleanTypeName ?: ""

    override fun getInfo(id: Int) = mPresenter.getInfo(id)

    override fun changeTrackUser(id: Int, employeeId: Int) = mPresenter.changeTrackUser(id, employeeId)

    override fun changeVisitTime(id: Int, date: Date) = mPresenter.changeVisitTime(id, date)

    override fun changeState(id: Int, state: Int) = mPresenter.changeState(id, state)

    override fun changeStatus(id: Int, status: Int) = mPresenter.changeStatus(id, status)

    override fun addRecorder(id: Int, comment: String) = mPresenter.addRecorder(id, comment)

    override fun getActionRecorder(id: Int) = mPresenter.getActionRecorder(id)

    /**
     * This one activity instance fills all three presenter constructor parameters.
     */
    override fun createPresenter() = ManagerCleanPresenter(this, this, this)

    override fun setTimeStr(): String = "期望上门时间"

    override fun setVisitTimeStr(): String = "预计上门时间"
}
