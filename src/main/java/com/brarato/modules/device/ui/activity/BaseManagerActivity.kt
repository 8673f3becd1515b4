/*
 * Shows and edits one managed task whose id comes from the launching intent. Subclasses send the
 * requests through the abstract methods, and the view callbacks (updateInfo, updateRecorders and
 * the update* setters) write the results into a form built on recyclerView. updateInfo is the main
 * entry point. It builds the form once and fills it with server values while isFirstTime keeps the
 * change handlers from sending requests, then clears the flag so later user edits reach
 * changeTrackUser, changeVisitTime, changeState or changeStatus. Editing is blocked when the
 * status is 2 or 5, and a text field sends new record comments through addRecorder.
 */
package com.brarato.modules.device.ui.activity

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.brarato.R
import com.brarato.app.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.DateAndTimePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.RecyclerViewElement
import com.brarato.form.model.TextElement
import com.brarato.form.model.helpers.Convert
import com.brarato.modules.device.service.present.view.WorkOrderDetailView
import com.brarato.modules.device.ui.adapter.ManagerRecorderAdapter
import com.brarato.service.entity.response.Employee
import com.brarato.modules.device.service.entity.ManagerInfoResponse
import com.brarato.modules.device.service.entity.ManagerRecorder
import com.brarato.common.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_repair_manager_layout.*
import java.util.ArrayList
import java.util.Date

abstract class BaseManagerActivity<T : BasePresenter<WorkOrderDetailView>> : BaseMvpActivity<WorkOrderDetailView, T>(), WorkOrderDetailView {


    /**
     * Stays null until the first updateInfo runs createForm, so before that the update* setters
     * find no elements and do nothing.
     */
    private var form: Form? = null

    /**
     * Is -1 when the intent has no "manager_id" extra, and is passed unchanged to every request
     * method.
     */
    private var managerId: Int = -1

    /**
     * Is true when the loaded status is 2 or 5; it locks the editable pickers and hides the record
     * input.
     */
    private var disable = false

    private var recorderAdapter: ManagerRecorderAdapter? = null

    /**
     * Stays true while updateInfo writes server values into the form, so those writes are not sent
     * back as user changes.
     */
    private var isFirstTime = true

    /**
     * The adapter is given this list instance, and updateRecorders refills it in place instead of
     * replacing it.
     */
    private var mRecorders = mutableListOf<ManagerRecorder>()

    abstract fun getInfo(id: Int)

    abstract fun changeVisitTime(id: Int, date: Date)

    abstract fun changeTrackUser(id: Int, employeeId: Int)

    abstract fun changeStatus(id: Int, status: Int)

    abstract fun changeState(id: Int, state: Int)

    abstract fun getActionRecorder(id: Int)

    override fun buildView(): Int {
        return R.layout.activity_repair_manager_layout
    }

    abstract fun addRecorder(id: Int, comment: String)

    /**
     * Returns the text that updateInfo puts into mProjectTv.
     */
    abstract fun setInfo(it: ManagerInfoResponse): String

    /**
     * Gives the title for the "time" row that updateTime fills.
     */
    abstract fun setTimeStr(): String

    /**
     * Gives the title for the visitTime picker row.
     */
    abstract fun setVisitTimeStr(): String

    /**
     * 设置状态
     */
    abstract fun setState(it: ManagerInfoResponse): Int

    /**
     * 判断是否有修改任务的权限
     */
    abstract fun hasPermissionAction(): Boolean

    /**
     * 判断有权限修改跟进人的权限
     */
    abstract fun hasPermissionTrackUser(): Boolean

    /**
     * Set title
     */
    abstract fun setTitleName(): CharSequence

    /**
     * The id must be read before getInfo is called, because every later request uses it; the
     * record input is hidden at once when the user lacks action permission.
     */
    override fun viewDidCreated() {
        managerId = intent.getIntExtra("manager_id", -1)
        initTitleBar()
        getInfo(managerId)
        if (!hasPermissionAction()) {
            hideEditAddRecord()
        }
    }

    private fun initTitleBar() {
        title_bar.setTitle(setTitleName())
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { finish() })
                .setTitleColor(Color.WHITE)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.actionBarColor))
    }

    private fun initData(data: ManagerInfoResponse) {
        // Uses the same status values that updateStatus later uses to lock the pickers.
        disable = data.status == 2 || data.status == 5
        initRecycleView()
        createForm()
    }

    private fun initRecycleView() {
        recorderAdapter = ManagerRecorderAdapter().apply { setNewData(mRecorders) }
    }

    private fun createForm() {
        // The form is built only once; later updateInfo calls reuse its elements and only change
        // their values.
        if (form != null) {
            return
        }
        form = Form(this, recyclerView)
        val elements = ArrayList<Element<*>>()

        val timeStr = setTimeStr()
        val visitTimeStr = setVisitTimeStr()

        elements.add(TextElement.createInstance("create_time")
                .setTitle("申请时间")
                .disable(true))

        elements.add(TextElement.createInstance("time")
                .setTitle(timeStr)
                .disable(true))

        elements.add(Header.blank<Any>())
        // The options come from the employees held by UserManager, and the picker shows each
        // employee's firstName.
        elements.add(PickerElement.createInstance<Employee>("trackUserId")
                .setOptions(UserManager.getInstance().employees)
                .setOptionToString { v -> v.firstName }
                .setNoValueDisplayText("请选择")
                .setTitle("跟进人")
                .valueChange(Consumer { v -> valueChangeTrackUser(v) })
                .disable(disable))

        // The earliest selectable time is the moment the form is built.
        elements.add(DateAndTimePickerElement.newInstance("visitTime")
                .setMinDate(Date())
                .setTitle(visitTimeStr)
                .setNoValueDisplayText("请选择")
                .valueChange(Consumer { v -> valueChangeVisitTime(v) })
                .disable(disable)
        )

        // The stored value is the raw level (1, 5 or 10), and toZhEmergencyLevel gives only its
        // label.
        elements.add(PickerElement.createInstance<Int>("state")
                .setOptions(listOf(1, 5, 10))
                .setOptionToString { v -> v.toZhEmergencyLevel() }
                .setTitle("紧急程度")
                .valueChange(Consumer { v -> valueChangeState(v) })
                .disable(disable)
        )

        elements.add(PickerElement.createInstance<Int>("status")
                .setOptions(listOf(1, 4, 6,2))
                .setOptionToString { v -> v.toTaskStatusOfZh() }
                .setTitle("任务状态")
                .setNoValueDisplayText("请选择")
                .valueChange(Consumer { v -> valueChangeStatus(v) })
                .disable(disable))
        elements.add(Header.blank<Any>())

        elements.add(RecyclerViewElement.createInstance(null)
                .setAdapter(recorderAdapter!!))

        form!!.replaceElements(elements)
    }

    private fun valueChangeTrackUser(v: Element<Employee>) {
        // The permission check comes first, so a user without permission gets the toast whatever
        // the isFirstTime value.
        if (hasPermissionTrackUser()) {
            if (isFirstTime) return
            // An empty selection sends no request.
            val value = v.value ?: return
            changeTrackUser(managerId, value.employeeId)
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission_a))
        }
    }

    private fun valueChangeVisitTime(v: Element<Date>) {
        if (hasPermissionAction()) {
            if (isFirstTime) return
            changeVisitTime(managerId, v.value!!)
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission_j))
        }
    }

    private fun valueChangeState(v: Element<Int>) {
        if (hasPermissionAction()) {
            if (isFirstTime) return
            val value = v.value ?: return
            changeState(managerId, value)
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission_j))
        }
    }

    private fun valueChangeStatus(v: Element<Int>) {
        if (hasPermissionAction()) {
            if (isFirstTime) return
            val value = v.value ?: return
            changeStatus(managerId, value)
        } else {
            ToastUtils.showShort(context, getString(R.string.no_permission_j))
        }
    }

    /**
     * The form must exist before the update* calls below. isFirstTime is cleared only after every
     * server value is written.
     */
    override fun updateInfo(data: ManagerInfoResponse) {
        initData(data)
        if (disable) this.hideEditAddRecord()
        edit_add_recorder.imeOptions = EditorInfo.IME_ACTION_DONE
        edit_add_recorder.setOnEditorActionListener(listener)
        val info = setInfo(data)
        tx_house.text = data.addressFull.toString()
        mProjectTv.text = info
        // A missing or empty visitTime leaves the picker empty; otherwise it is parsed with the
        // "yyyy-MM-dd HH:mm:ss" pattern.
        if (!data.visitTime.isNullOrEmpty()) {
            val date = DateConvertUtils.stringToDate(data.visitTime, "yyyy-MM-dd HH:mm:ss")
            updateVisitTime(date)
        }
        updateTime(data)
        updateAssign(data.trackUserId)
        updateStatus(data.status)
        updateCreateTime(data.createTimeStr)
        // Asks for the records; the list comes back through updateRecorders.
        getActionRecorder(managerId)
        updateState(setState(data))

        isFirstTime = false
    }

    private fun updateCreateTime(createTimeStr: String?) {
        val createText = form?.getElementByTag("create_time") as TextElement?
        createText?.setValue(createTimeStr ?: "暂无数据")
    }

    override fun updateAssign(assign: Int) {
        // Searches the employees for the matching id and stops at the first match; with no match
        // the picker keeps its old value.
        for (employee in UserManager.getInstance().employees) {
            if (employee.employeeId != assign) continue
            val pickerElement = form?.getElementByTag("trackUserId") as PickerElement<Employee>?
            pickerElement?.setValue(employee)
            break
        }
    }

    /**
     * Joins the date and time with two spaces. For example, orderDate "D" with a null orderTime
     * gives "D  ", and if both are null or empty the placeholder text is shown.
     */
    fun updateTime(it: ManagerInfoResponse) {
        val textElement = form?.getElementByTag("time") as TextElement?

        val times = if (it.orderDate.isNullOrEmpty() && it.orderTime.isNullOrEmpty()) {
            "暂无数据"
        } else {
            StringBuilder().append(it.orderDate ?: "")
                    .append("  ")
                    .append(it.orderTime ?: "")
                    .toString()
        }

        textElement?.setValue(times)
    }

    override fun updateVisitTime(date: Date) {
        val dateAndTimePickerElement = form?.getElementByTag("visitTime") as DateAndTimePickerElement?
        dateAndTimePickerElement?.setValue(date)

    }

    override fun updateState(state: Int) {
        val stateElement = form?.getElementByTag("state") as PickerElement<Int>?
        stateElement?.setValue(state)
    }

    override fun updateStatus(status: Int) {
        val statusElement = form?.getElementByTag("status") as PickerElement<Int>?
        statusElement?.setValue(status)

        // A status of 2 or 5 locks all four pickers, which matches the disable flag set in
        // initData.
        if (status == 2 || status == 5) {
            val trackUserElement = form?.getElementByTag("trackUserId") as PickerElement<Employee>?
            val visitTimeElement = form?.getElementByTag("visitTime") as DateAndTimePickerElement?
            val stateFormElement = form?.getElementByTag("state") as PickerElement<Int>?
            trackUserElement?.disable(true)
            visitTimeElement?.disable(true)
            stateFormElement?.disable(true)
            statusElement?.disable(true)
        }

    }

    override fun updateRecorders(recorders: MutableList<ManagerRecorder>) {
        // The input is cleared whenever a new list arrives.
        edit_add_recorder.setText("")
        mRecorders.clear()
        mRecorders.addAll(recorders)
        // The adapter already holds mRecorders, so a notify is enough to redraw it.
        recorderAdapter?.notifyDataSetChanged()
    }

    /**
     * Works only because updateInfo sets IME_ACTION_DONE on the field and attaches this listener.
     */
    private val listener: TextView.OnEditorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
            // Other editor actions return false, so the field's default handling still runs for
            // them.
            if (i == EditorInfo.IME_ACTION_DONE) {
                /*隐藏软键盘*/
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden before the comment is sent.
                imm.hideSoftInputFromWindow(view.windowToken, 0)

                val content = edit_add_recorder.text.toString()
                // The text is sent as typed, with no trimming or empty check here.
                addRecorder(managerId, content)
                return true
            }
            return false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The form is null when updateInfo never ran, so the safe call skips it then.
        form?.onDestroy()
    }

    private fun hideEditAddRecord() {
        // Hides only the input; the records already in the form stay visible.
        edit_add_recorder.setVisible(false)
    }
}
