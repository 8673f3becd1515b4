/*
 * Shows and edits one cleaning work order, whose id comes from the launching intent, through a
 * form of pickers and text fields. The flow starts in onCreate, which asks the presenter for the
 * order; the presenter answers through updateInfo. updateInfo builds the form, fills each element,
 * requests the action records and only then clears isFirstTime. The value-change handlers read
 * isFirstTime to tell filling from user edits, so edits made before that point never reach the
 * presenter. A text box at the bottom adds records, and the adapter lists them.
 */
package com.brarato.modules.device.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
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
import androidx.core.view.isVisible
import com.brarato.ext.push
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

class CleanDetailActivity : BaseMvpActivity<WorkOrderDetailView, WorkOrderDetailPresenter>(),
                            WorkOrderDetailView {
    /**
     * Read under the key "id", the same key that actionStart writes through EXTRA_MANAGER_ID; a
     * missing extra gives 0, which is then sent to every presenter call.
     */
    private val id by lazy {
        intent.getInt("id", 0)
    }

    private val form by lazy {
        Form(this@CleanDetailActivity, recyclerView)
    }
    /**
     * Set by initData when the status is 2 or 5; it passes to the editable pickers in createForm
     * and hides the record input box in updateInfo.
     */
    private var disable = false

    private val recorderAdapter by lazy {
        ManagerRecorderAdapter()
    }

    /**
     * Stays true until updateInfo has filled every element, so the value changes caused by that
     * filling don't trigger change requests.
     */
    private var isFirstTime = true

    /**
     * When the keyboard's Done action fires, it hides the keyboard and sends the box's text as a
     * new record; updateRecorders clears the box after the presenter replies. Other actions return
     * false and are left to the default handling.
     */
    private val listener = TextView.OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(v.windowToken, 0)

            edit_add_recorder.text.toString().run {
                mPresenter.addRecorder(id, this)
            }
            true
        } else {
            false
        }
    }


    /**
     * Looks through the cached employees in order and selects the first one whose employeeId
     * matches; with no match, the picker keeps its current value.
     */
    override fun updateAssign(assign: Int) {
        for (user in UserManager.getEmployees()) {
            if (user.employeeId != assign) {
                continue
            }
            (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement)?.value = user
            break
        }
    }

    override fun updateState(state: Int) {
        (form.getElementByTag(ELEMENT_STATE) as? PickerElement)?.value = state
    }

    override fun updateStatus(status: Int) {
        (form.getElementByTag(ELEMENT_STATUS) as? PickerElement)?.value = status

        // Statuses 2 and 5 are the same cases that set disable, so a status pushed later by the
        // presenter also locks the four pickers.
        if (status == 2 || status == 5) {
            val trackUserElement = (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement)
            val visitTimeElement  = (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)
            val stateElement = (form.getElementByTag(ELEMENT_STATE) as? PickerElement)
            val statusElement = (form.getElementByTag(ELEMENT_STATUS) as? PickerElement)
            trackUserElement?.disable(true)
            visitTimeElement?.disable(true)
            stateElement?.disable(true)
            statusElement?.disable(true)
        }
    }


    /**
     * Called with the loaded order. The form must be built first, because every later update finds
     * its element by tag.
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

        // 设置保洁类型名称
        mProjectTv.text = data.cleanTypeName ?: ""

        // 设置预约时间
        val visitTimeStr = data.visitTime
        if (visitTimeStr != null) {
            // The server string must follow this pattern; a null visitTime leaves the picker
            // empty.
            val visitTime = visitTimeStr.toDate("yyyy-MM-dd HH:mm:ss")!!
            updateVisitTime(visitTime)
        }

        updateTime(data)
        updateAssign(data.trackUserId)
        updateStatus(data.status)
        updateCreateTime(data.createTimeStr)
        // Records load through a separate presenter call, and they arrive in updateRecorders.
        mPresenter.getActionRecorder(id)
        // Priority fills the urgency picker, whose options are 1, 5 and 10.
        updateState(data.priority)

        // 设置图片
        if (data.imageList != null) {
            val list = mutableListOf<FaradayMedia>().apply {
                data.imageList!!.forEach {
                    // Each server image entry is converted and only its first media item is kept.
                    add(FaradayMedia.fromServer(it).first())
                }
            }

            (form.getElementByTag(ELEMENT_IMAGE) as? ImageSelectorElement)?.let {
                // The image element is built hidden, so it shows only when at least one image
                // exists; a null imageList skips this block and leaves it hidden.
                if (list.isNotEmpty()) {
                    it.value = list
                    it.hidden(false).evaluateHidden()
                } else {
                    it.hidden(true).evaluateHidden()
                }
            }
        }

        // From here on, value changes count as user edits and go to the presenter.
        isFirstTime = false
    }

    private fun initData(data: ManagerInfoResponse) {
        disable = data.status == 2 || data.status == 5
        createForm(form)
    }

    /**
     * Tags given here are the keys the update methods use for lookup. The record list has no tag
     * and is reached only through recorderAdapter.
     */
    private fun createForm(form: Form) = form.create {
        add(TextElement.createInstance(ELEMENT_CREATE_TIME)
                    .setTitle("申请时间")
                    .disable(true))

        // 期望上门时间：预约日期 + 时间
        add(TextElement.createInstance(ELEMENT_TIME).setTitle("期望上门时间")
                    .disable(true)
                    .setDecoration(false))

        // divider
        add(DividerElement.gap())

        // 跟进人
        add(PickerElement.createInstance<Employee>(ELEMENT_TRACK_USER)
                    .setOptions(UserManager.getEmployees())
                    .setOptionToString { o -> o.firstName }
                    .setNoValueDisplayText("请选择")
                    .setTitle("跟进人")
                    .valueChange { valueChangeTrackUser(it as Element<Employee>) }
                    .disable(disable))

        // 预计上门时间
        add(DateAndTimePickerElement.newInstance(ELEMENT_VISIT_TIME)
                    .setMinDate(Date())
                    .setTitle("预计上门时间")
                    .setNoValueDisplayText("请选择")
                    .valueChange { valueChangeVisitTime(it as Element<Date>) }
                    .disable(disable))

        // 是否紧急  1:普通 5：紧急 10：非常紧急
        add(PickerElement.createInstance<Int>(ELEMENT_STATE)
                    .setOptions(listOf(1, 5, 10))
                    .setOptionToString { position ->
                        when (position) {
                            1 -> "普通"
                            5 -> "紧急"
                            10 -> "非常紧急"
                            else -> "请选择"
                        }
                    }
                    .setTitle("紧急程度")
                    .valueChange { valueChangeState(it as Element<Int>) }
                    .disable(disable))
        // Options are 1, 4, 6 and 2. Status 5 has a label but is not offered, so it can only show
        // when the server sets it.
        add(PickerElement.createInstance<Int>(ELEMENT_STATUS)
                    .setOptions(listOf(1, 4, 6, 2))
                    .setOptionToString { position ->
                        when (position) {
                            1 -> "待处理"
                            2 -> "已完成"
                            4 -> "进行中"
                            5 -> "已关闭"
                            6 -> "挂起中"
                            else -> "请选择"
                        }
                    }
                    .setTitle("任务状态")
                    .setNoValueDisplayText("请选择")
                    .valueChange { valueChangeStatus(it as Element<Int>) }
                    .disable(disable)
                    .setDecoration(false))


        add(DividerElement.gap())

        add(RecyclerViewElement.createInstance(null)
                    .setAdapter(recorderAdapter))

        add(ImageSelectorElement(ELEMENT_IMAGE).setTitle("图片").disable(true).hidden(true))

        add(DividerElement.bottom())
    }

    /**
     * validate 跟进人无编辑权限
     */
    private fun valueChangeTrackUser(v: Element<Employee>) {
        if (isFirstTime) return
        // permission :  CLEAN_A
        if (hasPermissionTrackUser()) {
            if (isFirstTime) {
                return
            }
            val trackUserId = (v.value ?: return).employeeId

            // API
            mPresenter.changeTrackUser(id, trackUserId)
        } else {
            showError(R.string.no_permission_a)
        }
    }

    /**
     * validate 预约时间无编辑权限
     */
    private fun valueChangeVisitTime(v: Element<Date>) {
        if (isFirstTime) return
        // permission :  CLEAN_J
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            val visitTime = v.value!!
            // API
            mPresenter.changeVisitTime(id, visitTime)
        } else {
            showError(R.string.no_permission_j)
        }
    }

    /**
     * validate 紧急程度无编辑权限
     */
    private fun valueChangeState(v: Element<Int>) {
        if (isFirstTime) return
        // permission :  CLEAN_J
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            val state = v.value ?: return

            mPresenter.changeState(id, state)
        } else {
            showError(R.string.no_permission_j)
        }
    }

    /**
     * validate 保洁状态无编辑权限
     */
    private fun valueChangeStatus(v: Element<Int>) {
        if (isFirstTime) return
        // permission :  CLEAN_J
        if (hasPermissionAction()) {
            if (isFirstTime) {
                return
            }
            val status = v.value ?: return

            mPresenter.changeStatus(id, status)
        } else {
            showError(R.string.no_permission_j)
        }
    }

    private fun updateCreateTime(createTimeStr: String?) {
        (form.getElementByTag(ELEMENT_CREATE_TIME) as? TextElement)?.also {
            // A null creation time shows the placeholder text.
            it.value = createTimeStr ?: "暂无数据"
        }
    }

    /**
     * If both orderDate and orderTime are null or empty, the placeholder shows. Otherwise both are
     * joined by two spaces, and a missing part becomes an empty string: a date alone shows as that
     * date followed by two spaces.
     */
    fun updateTime(it: ManagerInfoResponse) {
        (form.getElementByTag(ELEMENT_TIME) as? TextElement)?.also { element ->
            val expectDate = it.orderDate
            val expectTime = it.orderTime

            element.value = if (expectDate.isNullOrEmpty() && expectTime.isNullOrEmpty()) {
                "暂无数据"
            } else {
                "${it.orderDate ?: ""}  ${it.orderTime ?: ""}"
            }
        }
    }

    override fun updateVisitTime(date: Date) {
        (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)?.also {
            it.value = date
        }
    }

    /**
     * Clearing the box here marks a successful add made through the Done listener.
     */
    override fun updateRecorders(recorders: MutableList<ManagerRecorder>) {
        edit_add_recorder.setText("")
        recorderAdapter.setNewData(recorders)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("保洁详情")
        // The info request starts the loading chain; the form stays empty until updateInfo runs.
        mPresenter.getInfo(id)

        // Without CLEAN_J, the record box is hidden at once, before any data arrives; updateInfo
        // may also hide it for closed statuses.
        if (!hasPermissionAction()) {
            hideEditAddRecord()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the form release its own resources after the activity's teardown.
        form.onDestroy()
    }

    private fun hideEditAddRecord() {
        edit_add_recorder.isVisible = false
    }

    // permission-code CLEAN_A 保洁详情-更改跟进人
    private fun hasPermissionTrackUser() = "CLEAN_A".hasPermission()

    // permission-code CLEAN_J 保洁详情-所有按钮权限
    private fun hasPermissionAction() = "CLEAN_J".hasPermission()

    companion object {
        private const val EXTRA_MANAGER_ID = "id"

        // Opens this screen for the given order id, which is stored under the same "id" key that
        // the id field reads.
        fun actionStart(context: Context, id: Int) {
            context.push(Intent(context, CleanDetailActivity::class.java)
                    .fillArgs(EXTRA_MANAGER_ID to id), null)
        }
        // Tags that link form elements to the update and lookup calls.
        const val ELEMENT_TRACK_USER  = "trackUserId"
        const val ELEMENT_VISIT_TIME  = "visitTime"
        const val ELEMENT_IMAGE  = "image"
        const val ELEMENT_CREATE_TIME  = "create_time"
        const val ELEMENT_TIME  = "time"
        const val ELEMENT_STATUS  = "status"
        const val ELEMENT_STATE  = "state"
    }

    /**
     * The view argument and the lifecycle owner are both this activity.
     */
    override fun createPresenter(): WorkOrderDetailPresenter {
        return WorkOrderDetailPresenter(
            0,
            this,
            this
        )
    }

    /**
     * The layout supplies recyclerView for the form and edit_add_recorder, tx_house and mProjectTv
     * for the direct fields.
     */
    override fun buildView() = R.layout.activity_work_order_detail
}
