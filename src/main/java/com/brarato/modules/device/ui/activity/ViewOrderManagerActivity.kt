/*
 * Fills in the view-order version of the shared manager detail screen. It supplies the time labels
 * and the title, ties the track-user and action permission checks to VIEWORDER_A and VIEWORDER_J,
 * and passes every load and change request straight to a ManagerViewOrderPresenter.
 */
package com.brarato.modules.device.ui.activity

import com.brarato.modules.device.service.presenter.ManagerViewOrderPresenter
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.common.UserManager

import java.util.Date

/**
 * 预约带看详情
 */

class ViewOrderManagerActivity : BaseManagerActivity<ManagerViewOrderPresenter>() {
    override fun setTimeStr(): String {
        return "期望带看时间"

    }

    override fun setVisitTimeStr(): String {
        return "预计带看时间"
    }

    /**
     * No extra info text is taken from the response for view orders; the result is always empty.
     */
    override fun setInfo(it: ManagerInfoResponse): String {
        return ""
    }

    override fun setTitleName(): CharSequence {
        return "预约带看详情"
    }

    override fun hasPermissionTrackUser(): Boolean {
        return UserManager.getInstance().hasPermission("VIEWORDER_A")
    }

    override fun hasPermissionAction(): Boolean {
        return UserManager.getInstance().hasPermission("VIEWORDER_J")
    }

    /**
     * The state given to the base screen is the response's viewState.
     */
    override fun setState(it: ManagerInfoResponse): Int {
        return it.viewState
    }

    override fun getInfo(id: Int) {
        mPresenter.getInfo(id)
    }

    override fun changeTrackUser(id: Int, employeeId: Int) {
        mPresenter.changeTrackUser(id, employeeId)
    }

    override fun changeVisitTime(id: Int, date: Date) {
        mPresenter.changeVisitTime(id, date)
    }

    override fun changeState(id: Int, state: Int) {
        mPresenter.changeState(id, state)
    }

    override fun changeStatus(id: Int, status: Int) {
        mPresenter.changeStatus(id, status)
    }

    override fun addRecorder(id: Int, comment: String) {
        mPresenter.addRecorder(id, comment)
    }

    override fun getActionRecorder(id: Int) {
        mPresenter.getActionRecorder(id)
    }

    /**
     * This activity is passed for all three constructor arguments.
     */
    override fun createPresenter(): ManagerViewOrderPresenter {
        return ManagerViewOrderPresenter(this, this, this)
    }
}
