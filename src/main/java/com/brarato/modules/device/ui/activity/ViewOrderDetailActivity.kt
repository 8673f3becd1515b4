/*
 * Shows one viewing-appointment record and lets staff edit its follow-up employee, expected
 * viewing time, urgency and task status, and append action records. onCreate asks the presenter
 * for the record by id, and the presenter's callback updateInfo builds the form, fills each
 * element by tag, then requests the record list. Value-change handlers send edits to the presenter
 * only once isFirstTime has been cleared at the end of updateInfo. Editing needs the VIEWORDER_J
 * permission, or VIEWORDER_A for the follow-up employee, and status 2 or 5 locks the pickers.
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

class ViewOrderDetailActivity : BaseMvpActivity<WorkOrderDetailView, WorkOrderDetailPresenter>(), WorkOrderDetailView {

    override fun buildView(): Int = R.layout.activity_work_order_detail
    /**
     * Record id read from the launch intent under EXTRA_MANAGER_ID, which actionStart writes; it
     * falls back to 0 when the extra is absent.
     */
    private val id: Int by lazy { intent.getInt(EXTRA_MANAGER_ID, 0) }
    private val form: Form by lazy { Form(this, recyclerView) }
    private val recorderAdapter by lazy { ManagerRecorderAdapter() }
    /**
     * Stays true until updateInfo has finished, so element values set while filling the form are
     * not sent back to the presenter.
     */
    private var isFirstTime = true

    override fun createPresenter() = WorkOrderDetailPresenter(2, this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("预约带看详情")
        // Loading is asynchronous from here: nothing in the form exists until the presenter calls
        // updateInfo.
        mPresenter.getInfo(id)
        // Without VIEWORDER_J the record input is hidden before any data arrives; updateInfo hides
        // it again when the record is closed or completed.
        if (!hasPermissionAction()) {
            hideEditAddRecord()
        }
    }

    private var disable = false

    private fun initData(data: ManagerInfoResponse) {
        // Status 2 (labelled completed) or 5 (labelled closed) makes every editable picker
        // read-only at creation.
        disable = data.status == 2 || data.status == 5
        // Runs on every updateInfo call, after disable has been set, because each element takes
        // its enabled state at creation.
        createForm(form)
    }


    private fun hideEditAddRecord() {
        edit_add_recorder.setVisible(false)
    }


    private fun createForm(form: Form): Form {
        return form.create {
            // Elements are found later by these tags through getElementByTag; the record list has
            // a null tag and is reached only through recorderAdapter.
            add(TextElement.createInstance(ELEMENT_CREATE_TIME)
                    .setTitle("申请时间")
                    .disable(true))
            add(TextElement.createInstance(ELEMENT_TIME)
                    .setTitle("期望带看时间")
                    .disable(true)
                    .setDecoration(false))

            add(DividerElement.gap())

            add(PickerElement.createInstance<Employee>(ELEMENT_TRACK_USER)
                    .setOptions(UserManager.employees)
                    .setOptionToString { it.firstName }
                    .setNoValueDisplayText("请选择")
                    .setTitle("跟进人")
                    .valueChange { v: Element<Employee> ->
                        valueChangeTrackUser(v)
                    }
                    .disable(disable)
            )
            // The minimum date is the moment the form is built, so earlier viewing times cannot be
            // chosen.
            add(DateAndTimePickerElement.newInstance(ELEMENT_VISIT_TIME).setMinDate(Date())
                    .setTitle("预计带看时间")
                    .setNoValueDisplayText("请选择")
                    .valueChange { v: Element<Date> -> valueChangeVisitTime(v) }
                    .disable(disable)
            )
            // The stored values 1, 5 and 10 map to ordinary, urgent and very urgent; any other
            // value set by updateState displays the please-select text.
            add(PickerElement.createInstance<Int>(ELEMENT_STATE)
                    .setOptions(listOf(1, 5, 10))
                    .setOptionToString { option ->
                        when (option) {
                            1 -> "普通"
                            5 -> "紧急"
                            10 -> "非常紧急"
                            else -> "请选择"
                        }
                    }
                    .setTitle("紧急程度")
                    .valueChange { v: Element<Int> -> valueChangeState(v) }
                    .disable(disable))
            add(PickerElement.createInstance<Int>(ELEMENT_STATUS)
                    .setOptions(listOf(1, 4, 6, 2))
                    .setOptionToString { option ->
                        when (option) {
                            1 -> "待处理"
                            5 -> "已关闭"
                            2 -> "已完成"
                            4 -> "进行中"
                            6 -> "挂起中"
                            else -> "请选择"
                        }
                    }
                    .setTitle("任务状态")
                    .setNoValueDisplayText("请选择")
                    .valueChange { v: Element<Int> -> valueChangeStatus(v) }
                    .disable(disable)
                    .setDecoration(false))
            add(DividerElement.gap())

            add(RecyclerViewElement.createInstance(null)
                    .setAdapter(recorderAdapter))

            // Starts hidden and read-only; updateInfo shows it only when the record carries at
            // least one image.
            add(ImageSelectorElement(ELEMENT_IMAGE)
                    .setTitle("图片")
                    .disable(true)
                    .hidden(true))
            add(DividerElement.bottom())
        }
    }

    private fun valueChangeTrackUser(v: Element<Employee>) {
        if (isFirstTime) return
        if (hasPermissionTrackUser()) {
            // While isFirstTime is true the change is dropped and not sent to the presenter. That
            // check runs before the permission check, so no error is shown during the initial
            // fill.
            if (isFirstTime) {
                return
            }
            // A selection without an employeeId returns quietly without calling the presenter.
            mPresenter.changeTrackUser(id, v.value?.employeeId ?: return)
        } else {
            showError(R.string.no_permission_a)
        }
    }

    private fun valueChangeVisitTime(v: Element<Date>) {
        if (isFirstTime) return
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            // The picker is expected to hold a date when it reports a change, since the value is
            // forced non-null here.
            mPresenter.changeVisitTime(id, v.value!!)
        } else {
            showError(R.string.no_permission_j)
        }
    }

    private fun valueChangeState(v: Element<Int>) {
        if (isFirstTime) return
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            // A null urgency is dropped without a request or an error.
            mPresenter.changeState(id, v.value ?: return)
        } else {
            showError(R.string.no_permission_j)
        }
    }

    private fun valueChangeStatus(v: Element<Int>) {
        if (isFirstTime) return
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            mPresenter.changeStatus(id, v.value ?: return)
        } else {
            showError(R.string.no_permission_j)
        }
    }


    /**
     * Order matters: the form must exist before the update helpers look up their elements, and
     * isFirstTime is cleared only as the last step.
     */
    override fun updateInfo(data: ManagerInfoResponse) {
        initData(data)
        if (disable) {
            hideEditAddRecord()
        }
        edit_add_recorder.setCursorThemeColor()
        edit_add_recorder.imeOptions = EditorInfo.IME_ACTION_DONE
        edit_add_recorder.setOnEditorActionListener(listener)
        tx_house.text = data.addressFull.toString()
        mProjectTv.text = ""
        data.visitTime?.let {
            // The server's visitTime string is parsed with the pattern yyyy-MM-dd HH:mm:ss; a null
            // visitTime leaves the picker empty.
            updateVisitTime(it.toDate("yyyy-MM-dd HH:mm:ss")!!)
        }
        updateTime(data)
        updateAssign(data.trackUserId)
        updateStatus(data.status)
        updateCreateTime(data.createTimeStr)
        // Records are loaded separately and arrive later through updateRecorders.
        mPresenter.getActionRecorder(id)
        updateState(data.viewState)
        // Each server image becomes a list of media that is flattened into one list; a null
        // imageList skips this block and the element stays hidden.
        data.imageList?.map { image ->
            FaradayMedia.fromServer(image).let { it.toMutableList() }
        }?.flatten()?.let {
            val element = form.getElementByTag(ELEMENT_IMAGE) as? ImageSelectorElement
            element?.apply {
                // An empty flattened list keeps the selector hidden instead of showing an empty
                // image row.
                if (it.isNotEmpty()) {
                    value = it
                    hidden(false).evaluateHidden()
                } else {
                    hidden(true).evaluateHidden()
                }
            }
        }

        isFirstTime = false
    }

    private fun updateCreateTime(createTimeStr: String?) {
        val element = form.getElementByTag(ELEMENT_CREATE_TIME) as? TextElement
        // A null creation time shows the no-data text.
        element?.value = createTimeStr ?: "暂无数据"
    }

    override fun updateAssign(assign: Int) {
        // Linear search for the first employee whose id matches; with no match the picker keeps
        // its previous value.
        UserManager.employees.forEach {
            if (it.employeeId == assign) {
                val element = form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement
                element?.value = it
                return
            }
        }

    }

    fun updateTime(it: ManagerInfoResponse) {
        val element = form.getElementByTag(ELEMENT_TIME) as? TextElement
        // Example: orderDate "D" with a null orderTime gives "D" followed by two spaces; the
        // no-data text appears only when both fields are null or empty.
        element?.value = if (it.orderDate.isNullOrEmpty() && it.orderTime.isNullOrEmpty()) {
            "暂无数据"
        } else
            "${it.orderDate ?: ""}  ${it.orderTime ?: ""}"
    }

    override fun updateVisitTime(date: Date) {
        val element = form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement
        element?.value = date
    }

    override fun updateState(state: Int) {
        val element = form.getElementByTag(ELEMENT_STATE) as? PickerElement
        element?.value = state
    }

    override fun updateStatus(status: Int) {
        val element = form.getElementByTag(ELEMENT_STATUS) as? PickerElement
        element?.value = status
        // Locks the same pickers as the disable flag, but on an element that already exists, so a
        // status update after creation also takes effect.
        if (status == 2 || status == 5){
            val trackUserId = form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement
            val visitTime = form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement
            val state = form.getElementByTag(ELEMENT_STATE) as? PickerElement
            trackUserId?.disable(true)
            visitTime?.disable(true)
            state?.disable(true)
            element?.disable(true)
        }
    }

    /**
     * Built with the activity but reads edit_add_recorder only when the action fires, so it holds
     * whatever text is in the field at that moment.
     */
    private val listener = TextView.OnEditorActionListener { v, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            //隐藏键盘，隐藏任意view都可以
            val im = v.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            im.hideSoftInputFromWindow(v.windowToken, 0)//隐藏键盘
            // The text is sent as it is, including an empty string.
            val record = edit_add_recorder.text.toString()
            mPresenter.addRecorder(id, record)
            true//此事件已被捕获，不会再向外传递到回车键已注册键盘事件
        } else {
            false
        }

    }

    override fun updateRecorders(recorders: MutableList<ManagerRecorder>) {
        // Clearing the input together with the new list leaves the field empty for the next
        // record.
        edit_add_recorder.setText("")
        recorderAdapter.setNewData(recorders)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The form is released after the activity's own teardown.
        form.onDestroy()
    }

    private fun hasPermissionTrackUser(): Boolean {
        // Only the follow-up employee picker is checked against this permission; the other edits
        // use VIEWORDER_J.
        return hasPermission("VIEWORDER_A")
    }

    private fun hasPermissionAction(): Boolean {
        return hasPermission("VIEWORDER_J")
    }

    companion object {
        const val ELEMENT_TRACK_USER = "trackUserId"
        const val ELEMENT_VISIT_TIME = "visitTime"
        const val ELEMENT_STATUS = "status"
        const val ELEMENT_STATE = "state"
        const val ELEMENT_IMAGE = "image"
        const val ELEMENT_CREATE_TIME = "create_time"
        const val ELEMENT_TIME = "time"
        private const val EXTRA_MANAGER_ID = "id"

        /**
         * Packs the id under EXTRA_MANAGER_ID, the key the lazy id property reads back.
         */
        fun actionStart(context: Context, id: Int) {
            context.push(
                    Intent(context, ViewOrderDetailActivity::class.java).fillArgs(EXTRA_MANAGER_ID to id),
                    null
            )
        }
    }

}
