/*
 * Shows a repair work order's details, lets the user change its follower, expected visit time,
 * urgency and status, and lets them add handling records. On creation the activity asks the
 * presenter for the order. The presenter answers through updateInfo, which builds the form, fills
 * each element by its tag, requests the action records and then clears isFirstTime. After that,
 * each picker's value-change callback checks the user's permission and passes the edit, with the
 * order id, to the presenter. Orders with status 2 or 5 are read-only, and their record input is
 * hidden.
 */
package com.brarato.modules.device.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.common.UserManager
import com.brarato.ext.create
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.ext.toDate
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.RecyclerViewElement
import com.brarato.form.model.TextElement
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.service.entity.ManagerRecorder
import com.brarato.modules.device.service.present.WorkOrderDetailPresenter
import com.brarato.modules.device.service.present.view.WorkOrderDetailView
import com.brarato.modules.device.ui.adapter.ManagerRecorderAdapter
import com.brarato.service.entity.response.Employee
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement

import faraday.utils.FaradayMedia

import kotlinx.android.synthetic.main.activity_work_order_detail.*

import java.util.Date

/**
 * 维修工单详情
 */
class RepairDetailActivity : BaseMvpActivity<WorkOrderDetailView, WorkOrderDetailPresenter>(), WorkOrderDetailView {
    /**
     * True when the loaded order's status is 2 or 5. It is read when the form is built, so it must
     * be set before createForm runs.
     */
    private var disable = false

    /**
     * Read from the same "id" extra that actionStart writes. Falls back to 0 when the extra is
     * absent.
     */
    private val id by lazy { intent.getInt("id", 0) }
    private val form: Form by lazy { Form(this, recyclerView) }

    override fun createPresenter() = WorkOrderDetailPresenter(1, this, this)

    private val recorderAdapter by lazy { ManagerRecorderAdapter() }

    override fun buildView() = R.layout.activity_work_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar("报修详情")

        // The form is built only when the info arrives in updateInfo, not here.
        mPresenter.getInfo(id)
        // The record input is hidden here for users without REPAIR_J. updateInfo hides it again
        // for closed or finished orders.
        if (!hasPermissionAction()) {
            hideEditAddRecord()
        }
    }

    private fun initData(data: ManagerInfoResponse) {
        // Example: status 5 sets disable to true, so every editable picker created below is built
        // disabled.
        disable = data.status == 2 || data.status == 5
        createForm(form)
    }

    private fun createForm(form: Form): Form = form.create {
        add(TextElement.createInstance(ELEMENT_CREATE_TIME)
            .setTitle("申请时间")
            .disable(true))
        //此框显示暂无
        add(TextElement.createInstance(ELEMENT_TIME)
            .setTitle("期望上门时间")
            .disable(true)
            .setDecoration(false))
        //分割线
        add(DividerElement.gap())
        // Options come from the cached employee list and are labelled by first name. updateAssign
        // selects the loaded follower from this same list.
        add(PickerElement.createInstance<Employee>(ELEMENT_TRACK_USER)
            .setOptions(UserManager.employees)
            .setOptionToString { it.firstName }
            .setNoValueDisplayText("请选择")
            .setTitle("跟进人")
            .valueChange { valueChangeTrackUser(it) }
            .disable(this@RepairDetailActivity.disable))
        // The minimum date is the moment the form is built, so earlier visit times cannot be
        // picked.
        add(DateAndTimePickerElement.newInstance(ELEMENT_VISIT_TIME)
            .setMinDate(Date())
            .setTitle("预计上门时间")
            .setNoValueDisplayText("请选择")
            .valueChange { valueChangeVisitTime(it) }
            .disable(this@RepairDetailActivity.disable))

        add(PickerElement.createInstance<Int>(ELEMENT_STATE)
            .setOptions(listOf(1, 5, 10))
            .setOptionToString {
                // Any other value shows "请选择" as its label.
                when (it) {
                    1 -> "普通"
                    5 -> "紧急"
                    10 -> "非常紧急"
                    else -> "请选择"
                }
            }
            .setTitle("紧急程度")
            .valueChange { valueChangeState(it) }
            .disable(this@RepairDetailActivity.disable))
        // Status 5 is not an option but still has a label, so a loaded closed order shows its
        // name.
        add(PickerElement.createInstance<Int>(ELEMENT_STATUS)
            .setOptions(listOf(1, 4, 6, 2))   //2:已完成
            .setOptionToString {
                when (it) {
                    1 -> "待处理"
                    4 -> "进行中"
                    6 -> "挂起中"
                    5 -> "已关闭"
                    2 -> "已完成"
                    else -> "请选择"
                }
            }
            .setTitle("任务状态")
            .setNoValueDisplayText("请选择")
            .valueChange { valueChangeStatus(it) }
            .disable(this@RepairDetailActivity.disable)
            .setDecoration(false))
        add(DividerElement.gap())

        // Has no tag, so getElementByTag never returns this element. Its rows come from
        // recorderAdapter.
        add(RecyclerViewElement.createInstance(null).setAdapter(recorderAdapter))

        // Starts visible. updateInfo hides it only when a non-null image list maps to an empty
        // one; a null list leaves it shown.
        add(ImageSelectorElement(ELEMENT_IMAGE)
            .setTitle("图片")
            .disable(true)
            .hidden(false))
        add(DividerElement.bottom())
    }

    /**
     * Stays true while updateInfo sets element values, so the valueChange callbacks fired by those
     * writes return early. It becomes false at the end of the first updateInfo.
     */
    private var isFirstTime = true


    private fun valueChangeTrackUser(v: Element<Employee>) {
        // The first-load guard runs before the permission check, so loading data shows no error.
        if (isFirstTime) return
        if (!hasPermissionTrackUser()) {
            showError(R.string.no_permission_a)
            return
        }
        if (isFirstTime) {
            return
        }
        // Nothing is sent when no employee is selected or the employee has no id.
        mPresenter.changeTrackUser(id, v.value?.employeeId
                ?: return)
    }

    private fun valueChangeVisitTime(v: Element<Date>) {
        if (isFirstTime) return
        if (!hasPermissionAction()) {
            showError(R.string.no_permission_j)
            return
        }
        if (isFirstTime) {
            return
        }
        mPresenter.changeVisitTime(id, v.value!!)
    }

    private fun valueChangeState(v: Element<Int>) {
        if (isFirstTime) return
        if (!hasPermissionAction()) {
            showError(R.string.no_permission_j)
            return
        }
        if (isFirstTime) {
            return
        }
        // A null selection returns without calling the presenter.
        mPresenter.changeState(id, v.value ?: return)
    }

    private fun valueChangeStatus(v: Element<Int>) {
        if (isFirstTime) return
        if (!hasPermissionAction()) {
            showError(R.string.no_permission_j)
            return
        }
        if (isFirstTime) {
            return
        }
        // The picked status code (1, 4, 6 or 2) is sent as-is. Picking 2 does not lock the form
        // until updateStatus is called with it.
        mPresenter.changeStatus(id, v.value ?: return)
    }

    override fun updateInfo(data: ManagerInfoResponse) {
        // Must run first: it sets disable and builds the form that every later getElementByTag
        // lookup depends on.
        initData(data)
        if (disable) {
            hideEditAddRecord()
        }
        edit_add_recorder.setCursorThemeColor()
        edit_add_recorder.imeOptions = EditorInfo.IME_ACTION_DONE
        edit_add_recorder.setOnEditorActionListener(listener)

        tx_house.text = "${data.addressFull}"

        // Example: area "A", type "B", item "C" gives "A > B > C".
        mProjectTv.text = "${data.repairAreaName} > ${data.repairTypeName} > ${data.repairItemName}"

        // Parsed with the "yyyy-MM-dd HH:mm:ss" pattern. The picker is left empty when visitTime
        // is null.
        data.visitTime?.let { updateVisitTime(it.toDate("yyyy-MM-dd HH:mm:ss")!!) }
        updateTime(data)
        updateAssign(data.trackUserId)

        updateStatus(data.status)

        updateCreateTime(data.createTimeStr)

        mPresenter.getActionRecorder(id)

        updateState(data.repairState)
        // Each server image entry becomes its first FaradayMedia item. evaluateHidden applies the
        // hidden flag after the element was already built visible.
        data.imageList?.map { FaradayMedia.fromServer(it).first() }?.let {
            (form.getElementByTag(ELEMENT_IMAGE) as? ImageSelectorElement)?.let { element ->
                if (it.isNotEmpty()) element.value = it else element.hidden(true).evaluateHidden()
            }
        }
        // Cleared last, so user edits are forwarded only after every value above is in place.
        isFirstTime = false
    }

    private fun updateCreateTime(createTimeStr: String?) {
        (form.getElementByTag(ELEMENT_CREATE_TIME) as? TextElement)?.value = createTimeStr
                ?: "暂无数据"

    }

    override fun updateAssign(assign: Int) {
        // Linear search that selects the first matching employee. If no id matches, the picker
        // keeps its current value.
        for (employee in UserManager.employees) {
            if (employee.employeeId == assign) {
                (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement<Employee>)?.value = employee
                break
            }
        }
    }

    fun updateTime(it: ManagerInfoResponse) {
        (form.getElementByTag(ELEMENT_TIME) as? TextElement)?.run {
            // Falls back only when both parts are null or empty. Example: date "D" with a null
            // time gives "D  ", with two spaces after it.
            value = if (it.orderDate.isNullOrEmpty() && it.orderTime.isNullOrEmpty()) "暂无数据"
            else "${it.orderDate ?: ""}  ${it.orderTime ?: ""}"
        }
    }


    override fun updateVisitTime(date: Date) {
        (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)?.value = date
    }

    override fun updateState(state: Int) {
        (form.getElementByTag(ELEMENT_STATE) as? PickerElement<Int>)?.value = state
    }

    override fun updateStatus(status: Int) {
        (form.getElementByTag(ELEMENT_STATUS) as? PickerElement<Int>)?.value = status

        // Locks the same pickers that disable covers, so a status of 2 or 5 arriving after the
        // form was built also becomes read-only.
        if (status == 2||status==5) {
            (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement<Employee>)?.disable(true)
            (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)?.disable(true)
            (form.getElementByTag(ELEMENT_STATE) as? PickerElement<Int>)?.disable(true)
            (form.getElementByTag(ELEMENT_STATUS) as? PickerElement<Int>)?.disable(true)
        }

    }


    /**
     * Clearing the field here means typed text stays until the presenter sends back a fresh record
     * list.
     */
    override fun updateRecorders(recorders: List<ManagerRecorder>) {
        edit_add_recorder.setText("")
        recorderAdapter.setNewData(recorders)
    }

    /**
     * Only the DONE action is consumed. Other actions return false, so the default handling still
     * applies.
     */
    private val listener = TextView.OnEditorActionListener { v, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0) //强制隐藏键盘
                // The text is sent as typed, read from the field rather than from v.
                val text = edit_add_recorder.text.toString()
                mPresenter.addRecorder(id, text)
                return@OnEditorActionListener true
            }
            else -> return@OnEditorActionListener false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the form is released after the base activity tears
        // down.
        form.onDestroy()
    }

    companion object {
        fun actionStart(context: Context, id: Int) {
            // The id goes under EXTRA_MANAGER_ID, which must stay equal to the key that the id
            // property reads.
            context.push(Intent(context, RepairDetailActivity::class.java).fillArgs(EXTRA_MANAGER_ID to id), null)
        }

        private const val EXTRA_MANAGER_ID = "id"
        /**
         * The tags below are the keys that the update methods use to find elements in the form.
         * Renaming one breaks its lookup, and the lookup's safe cast then silently does nothing.
         */
        const val ELEMENT_CREATE_TIME = "create_time"
        const val ELEMENT_TRACK_USER = "trackUserId"
        const val ELEMENT_STATUS = "status"
        const val ELEMENT_STATE = "state"
        const val ELEMENT_VISIT_TIME = "visitTime"
        const val ELEMENT_TIME = "time"
        const val ELEMENT_IMAGE = "image"
    }

    //隐藏添加记录的控件
    private fun hideEditAddRecord() {
        edit_add_recorder.setVisible(false)
    }

    //判断用户是否有跟进人的权限
    private fun hasPermissionTrackUser(): Boolean = hasPermission("REPAIR_A")

    //判断用户是否有操作（改预计时间、工单状态、紧急程度）权限
    private fun hasPermissionAction(): Boolean = hasPermission("REPAIR_J")

}
