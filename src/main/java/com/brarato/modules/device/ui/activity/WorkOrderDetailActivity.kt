/*
 * Shows one work order of the kind given by a WorkOrderEnum extra (cleaning, repair or viewing
 * appointment) as a form, and lets the user change its follow-up person, visit time, urgency and
 * status, and add operation records. actionStart puts the order id and type into the intent.
 * onCreate sets the title and asks the presenter for the order, and the presenter's reply reaches
 * updateInfo, which builds the form, fills it, requests the records and then clears isFirstTime.
 * Form change callbacks do nothing while isFirstTime is set. After that, each change is checked
 * against a permission for the order type before it goes to the presenter with the order id.
 */
package com.brarato.modules.device.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView


import com.brarato.R
import com.brarato.base.ui.BaseMvpActivity
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.base.utils.ext.showError
import com.brarato.common.UserManager
import com.brarato.enumpackage.WorkOrderEnum
import com.brarato.enumpackage.WorkOrderEnum.CLEAN
import com.brarato.enumpackage.WorkOrderEnum.REPAIR
import com.brarato.enumpackage.WorkOrderEnum.VIEWORDER
import com.brarato.ext.create
import com.brarato.ext.hasPermission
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
import faraday.utils.FaradayMedia
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement

import java.util.Date

import kotlinx.android.synthetic.main.activity_work_order_detail.*

import org.jetbrains.anko.startActivity

/**
 * 工单详情
 *
 * 包含 保洁、维修 预约带看
 */
class WorkOrderDetailActivity :
    BaseMvpActivity<WorkOrderDetailView, WorkOrderDetailPresenter>(),
    WorkOrderDetailView {
      /**
       * The ELEMENT_* strings are form element tags, and the update methods look elements up by
       * them with getElementByTag, so each tag must match between createForm and those lookups.
       */
      companion object {
            private const val EXTRA_MANAGER_ID = "manager_id"
            private const val EXTRA_TYPE = "type"
            const val ELEMENT_TIME = "time"
            const val ELEMENT_STATUS = "status"
            const val ELEMENT_CREATE_TIME = "create_time"
            const val ELEMENT_VISIT_TIME = "visitTime"
            const val ELEMENT_STATE = "state"
            const val ELEMENT_IMAGE = "image"
            const val ELEMENT_TRACK_USER = "trackUserId"

            /**
             * The enum travels as a Serializable extra and is read back by the lazy type property,
             * so its key must stay EXTRA_TYPE.
             */
            fun actionStart(context: Context, type: WorkOrderEnum, managerId: Int) {
                  context.startActivity<WorkOrderDetailActivity>(
                      EXTRA_MANAGER_ID to managerId,
                      EXTRA_TYPE to type
                  )
            }
      }

      /**
       * Falls back to 0 when the extra is absent, and that value is then passed to every presenter
       * call.
       */
      private val id by lazy {
            intent.getIntExtra(EXTRA_MANAGER_ID, 0)
      }

      /**
       * 保洁，维修，预约带看
       */
      internal val type by lazy {
            intent.getSerializableExtra(EXTRA_TYPE) as WorkOrderEnum

      }
      /**
       * Set by initData before createForm runs, so the editable pickers are built already disabled
       * for status 2 or 5.
       */
      internal var disable = false
      /**
       * recyclerView comes from the synthetic layout binding, so the first access must happen
       * after the layout is inflated.
       */
      private val form: Form by lazy {
            Form(this, recyclerView)
      }
      internal val recorderAdapter: ManagerRecorderAdapter by lazy {
            ManagerRecorderAdapter()
      }


      /**
       * The presenter gets the enum's position rather than the enum, so reordering the
       * WorkOrderEnum constants changes the value it receives.
       */
      override fun createPresenter(): WorkOrderDetailPresenter =
          WorkOrderDetailPresenter(type.ordinal, this, this)


      override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            //set toolbar title
            val title = when (type) {
                  CLEAN -> {
                        "保洁详情"
                  }
                  REPAIR -> {
                        "报修详情"
                  }
                  VIEWORDER -> {
                        "预约带看详情"
                  }
            }
            setToolbar(title)

            // The presenter's answer comes back through updateInfo, which builds and fills the
            // form.
            mPresenter.getInfo(id)

            // Hides the record input up front when the action permission is missing, and
            // updateInfo hides it again for closed statuses.
            if (!hasPermissionAction()) {
                  hideEditAddRecord()
            }
      }

      private fun initData(data: ManagerInfoResponse) {

            // Status 2 has the label "已完成" and status 5 has the label "已关闭" in the status picker,
            // and both make the form read-only.
            disable = data.status == 2 || data.status == 5
            createForm(form)
      }


      @SuppressLint("SetTextI18n")
      private fun createForm(form: Form) {
            // Elements are added in display order, and only those with tags can be reached later
            // by the update methods.
            form.create {

                  val inputTip = when (type) {
                        CLEAN, REPAIR -> {
                              "期望上门时间"
                        }
                        VIEWORDER -> {
                              "期望带看时间"
                        }
                  }

                  val visitTimeTip = when (type) {
                        CLEAN, REPAIR -> {
                              "预计上门时间"
                        }
                        VIEWORDER -> {
                              "预计带看时间"
                        }
                  }

                  //申请时间
                  add(TextElement.createInstance(ELEMENT_CREATE_TIME)
                      .setTitle("申请时间")
                      .disable(true))
                  //期望上门时间or期望带看时间
                  add(TextElement.createInstance(ELEMENT_TIME)
                      .setTitle(inputTip)
                      .disable(true)
                      .setDecoration(false))

                  add(DividerElement.gap())

                  //跟进人
                  add(PickerElement.createInstance<Employee>(ELEMENT_TRACK_USER)
                      .setOptions(UserManager.getInstance().employees)
                      .setOptionToString {
                            it.firstName
                      }
                      .setNoValueDisplayText("请选择")
                      .setTitle("跟进人")
                      .valueChange {
                            valueChangeTrackUser(it)
                      }
                      .disable(disable))
                  //预计上门时间or预计带看时间
                  add(DateAndTimePickerElement.newInstance(ELEMENT_VISIT_TIME)
                      .setMinDate(Date())
                      .setTitle(visitTimeTip)
                      .setNoValueDisplayText("请选择")
                      .valueChange {
                            valueChangeVisitTime(it)
                      }
                      .disable(disable))

                  //紧急程度
                  add(PickerElement.createInstance<Int>(ELEMENT_STATE)
                      .setOptions(listOf(1, 5, 10))
                      .setOptionToString {
                            when (it) {
                                  1 -> "普通"
                                  5 -> "紧急"
                                  10 -> "非常紧急"
                                  else -> "请选择"
                            }
                      }
                      .setTitle("紧急程度")
                      .valueChange {
                            valueChangeState(it)
                      }
                      .disable(disable))

                  //工单状态
                  add(PickerElement.createInstance<Int>(ELEMENT_STATUS)
                      .setOptions(listOf(1, 4, 6, 2))
                      .setOptionToString {
                            when (it) {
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
                      .valueChange {
                            valueChangeStatus(it)
                      }
                      .disable(disable)
                      .setDecoration(false))

                  add(DividerElement.gap())
                  //操作记录
                  add(RecyclerViewElement.createInstance(null)
                      .setAdapter(recorderAdapter))

                  //图片
                  add(ImageSelectorElement(ELEMENT_IMAGE).setTitle("图片")
                      .disable(true)
                      .hidden(!(type == REPAIR)))



                  add(DividerElement.bottom())
            }
      }

      /**
       * This is the only change handler that uses the "_A" permission, and a cleared selection
       * (null employee) returns without calling the presenter.
       */
      internal fun valueChangeTrackUser(v: Element<Employee?>) {
            if (isFirstTime) return
            if (hasPermissionTrackUser()) {
                  // The flag is checked before the permission check, so no error is shown while
                  // the flag is set.
                  if (isFirstTime) {
                        return
                  }
                  mPresenter.changeTrackUser(id, v.value?.employeeId ?: return)
            } else {
                  showError(R.string.no_permission_a)
            }
      }

      /**
       * Sends the picked date to the presenter once loading has finished and the action permission
       * is present.
       */
      internal fun valueChangeVisitTime(v: Element<Date?>) {
            if (isFirstTime) return
            if (hasPermissionAction()) {
                  if (isFirstTime) {
                        return
                  }
                  mPresenter.changeVisitTime(id, v.value!!)
            } else {
                  showError(R.string.no_permission_j)
            }
      }

      /**
       * A null urgency returns silently, and neither an error nor a request is produced.
       */
      internal fun valueChangeState(v: Element<Int?>) {
            if (isFirstTime) return
            if (hasPermissionAction()) {
                  if (isFirstTime) {
                        return
                  }
                  mPresenter.changeState(id, v.value ?: return)
            } else {
                  showError(R.string.no_permission_j)
            }
      }

      /**
       * The status picker uses the same "_J" action permission as the visit time and urgency
       * pickers, and a null value is ignored.
       */
      internal fun valueChangeStatus(v: Element<Int?>) {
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
       * 是否是初次加载, 初次加载不响应业务操作
       */
      private var isFirstTime = true

      /**
       * The order of steps matters here. initData builds the form first so that the update calls
       * below can find their elements. isFirstTime is cleared last, so any valueChange fired by
       * the setValue calls made while filling the form returns early.
       */
      open override fun updateInfo(data: ManagerInfoResponse) {
            initData(data)

            if (disable) {
                  hideEditAddRecord()
            }

            // The record input sends its text when the keyboard's Done action is pressed, which is
            // handled by listener.
            edit_add_recorder.setCursorThemeColor()
            edit_add_recorder.imeOptions = EditorInfo.IME_ACTION_DONE
            edit_add_recorder.setOnEditorActionListener(listener)

            tx_house.text = "${data.addressFull}"
            mProjectTv.text = when (type) {
                  CLEAN -> {
                        data.cleanTypeName ?: ""
                  }
                  REPAIR -> {
                        // For repair orders the label joins area, type and item with " > ", for
                        // example "A > B > C".
                        data.repairAreaName + " > " + data.repairTypeName + " > " + data.repairItemName
                  }
                  VIEWORDER -> {
                        ""
                  }
            }
            if (data.visitTime != null) {
                  // The server's visit time is parsed with the pattern "yyyy-MM-dd HH:mm:ss", and
                  // when visitTime is null the picker keeps its "请选择" text.
                  val visitDate = data.visitTime!!.toDate("yyyy-MM-dd HH:mm:ss")!!
                  updateVisitTime(visitDate)
            }

            updateTime(data)
            updateAssign(data.trackUserId)
            updateStatus(data.status)
            updateCreateTime(data.createTimeStr)
            //获取操作记录
            mPresenter.getActionRecorder(id)


            //紧急程度
            val state: Int = when (type) {
                  CLEAN -> {
                        data.priority
                  }
                  REPAIR -> {
                        data.repairState
                  }
                  VIEWORDER -> {
                        data.viewState
                  }
            }
            updateState(state)

            if (data.imageList != null) {
                  // Each server image becomes the first media item from FaradayMedia.fromServer.
                  // An empty result hides the element, and a null imageList leaves it as it was
                  // built.
                  val list = data.imageList!!.map { FaradayMedia.fromServer(it).first() }
                  (form.getElementByTag(ELEMENT_IMAGE) as? ImageSelectorElement)?.let {
                        if (list.isNotEmpty()) it.setValue(list.toMutableList()) else it.hidden(
                            true
                        ).evaluateHidden()
                  }
            }

            isFirstTime = false
      }


      /**
       * Only the Done action is handled, and returning true consumes it. The text is sent as
       * typed, including when it is empty, and the field is cleared later by updateRecorders.
       */
      private val listener = TextView.OnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                  //点击确认键后隐藏输入法
                  val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                  imm.hideSoftInputFromWindow(v.windowToken, 0)
                  val recorder = edit_add_recorder.text.toString()
                  mPresenter.addRecorder(id, recorder)
                  true
            } else {
                  false
            }
      }

      private fun updateCreateTime(createTimeStr: String?) {
            val element = form.getElementByTag(ELEMENT_CREATE_TIME) as? TextElement
            // A null creation time shows the "暂无数据" placeholder instead of an empty field.
            element?.setValue(createTimeStr ?: "暂无数据")
      }

      /**
       * Walks the employee list and sets the first employee whose employeeId equals assign. When
       * nothing matches, the picker keeps its "请选择" text.
       */
      override fun updateAssign(assign: Int) {
            val users = UserManager.getInstance().employees
            for (employee in users) {
                  if (employee.employeeId != assign) {
                        continue
                  }
                  (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement<Employee>)?.setValue(employee)
                  break
            }
      }

      /**
       * When both parts are null or empty the field shows "暂无数据". Otherwise the parts are joined
       * with two spaces and a missing part becomes empty, so orderDate "D" with a null orderTime
       * gives "D  ".
       */
      fun updateTime(info: ManagerInfoResponse) {
            (form.getElementByTag(ELEMENT_TIME) as? TextElement)?.let {
                  val orderDate = info.orderDate
                  val orderTime = info.orderTime
                  if (orderDate.isNullOrEmpty() && orderTime.isNullOrEmpty()) {
                        it.setValue("暂无数据")
                  } else {
                        it.setValue(
                            (orderDate ?: "") + "  " + (orderTime
                                                              ?: "")
                        )
                  }
            }

      }

      override fun updateVisitTime(date: Date) {
            (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)?.setValue(date)
      }

      override fun updateState(state: Int) {
            (form.getElementByTag(ELEMENT_STATE) as? PickerElement<Int>)?.setValue(state)
      }

      /**
       * Sets the value first and then, for status 2 or 5, disables the same four pickers that the
       * disable flag covers in createForm. This covers a form that was built while the order was
       * still open.
       */
      override fun updateStatus(status: Int) {
            val statusElement = form.getElementByTag(ELEMENT_STATUS) as? PickerElement<Int>
            statusElement?.setValue(status)
            if (status == 2 || status == 5) {
                  (form.getElementByTag(ELEMENT_TRACK_USER) as? PickerElement<Employee>)?.disable(true)
                  (form.getElementByTag(ELEMENT_VISIT_TIME) as? DateAndTimePickerElement)?.disable(
                      true
                  )
                  (form.getElementByTag(ELEMENT_STATE) as? PickerElement<Int>)?.disable(true)
                  statusElement?.disable(true)
            }
      }

      /**
       * Clears the input before showing the new list, so after a successful addRecorder the typed
       * text is gone.
       */
      override fun updateRecorders(recorders: MutableList<ManagerRecorder>) {
            edit_add_recorder.setText("")

            recorderAdapter.setNewData(recorders)
      }

      override fun buildView() = R.layout.activity_work_order_detail

      /**
       * Releases the form after the base class teardown, and the first access here creates the
       * form if it was never built.
       */
      override fun onDestroy() {
            super.onDestroy()
            form.onDestroy()
      }

      private fun hideEditAddRecord() {
            edit_add_recorder.setVisible(false)
      }

      /**
       * Picks the "_A" permission that matches the order type, and only valueChangeTrackUser uses
       * it.
       */
      private fun hasPermissionTrackUser(): Boolean {
            return when (type) {
                  CLEAN -> {
                        hasPermission("CLEAN_A")
                  }
                  REPAIR -> {
                        hasPermission("REPAIR_A")
                  }
                  VIEWORDER -> {
                        hasPermission("VIEWORDER_A")
                  }
            }
      }

      /**
       * Picks the "_J" permission that matches the order type. It controls the record input and
       * the visit time, urgency and status changes.
       */
      private fun hasPermissionAction(): Boolean {
            return when (type) {
                  CLEAN -> {
                        hasPermission("CLEAN_J")
                  }
                  REPAIR -> {
                        hasPermission("REPAIR_J")
                  }
                  VIEWORDER -> {
                        hasPermission("VIEWORDER_J")
                  }
            }
      }
}
