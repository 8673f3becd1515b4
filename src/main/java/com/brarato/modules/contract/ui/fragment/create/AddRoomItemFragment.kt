/*
 * Lets the user add room items one after another. Each successful save turns the form value into a
 * RoomItem in roomItems and then resets the form. The finish action in the title bar saves the
 * current form when it is valid, posts the full list under EVENTBUS_ADD_ROOM_ITEM and navigates
 * back.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.contract.ui.fragment.model.RoomItem
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.create.CreateRoomItemForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

class AddRoomItemFragment : BaseContractFragment() {
    /**
     * Grows by one on each successful save and goes to the EventBus subscriber as a whole on
     * finish.
     */
    private val roomItems: ArrayList<RoomItem> = arrayListOf()

    override fun viewDidCreated() {
        super.viewDidCreated()
        btnPreviewContract.visibility = View.GONE
        btnPreviewBill.visibility = View.GONE
        nextButton.text = "保存并继续添加"
        createForm()
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        titleBar.title = "新增房间物品"
        titleBar.removeAllActions()
        // The status-bar flag passed here depends on whether StatusBarLightMode returns 0.
        titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(this.activity) == 0)
        val action = object : TitleBar.TextAction("完成") {
            override fun performAction(view: View) {
                // If the form fails validation, its contents are dropped and the list is sent as
                // it stands.
                if (form.isValidForm().isEmpty()) {
                    addRoomItems()
                }
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_ADD_ROOM_ITEM, roomItems))
                pop()
            }
        }
        titleBar.addAction(action)
        val actionView = titleBar.getViewByAction(action)
        (actionView as TextView).setTextColor(ContextCompat.getColor(context, R.color.themeColor))
    }

    private fun createForm() {
        CreateRoomItemForm.create(form, true)
    }

    override fun clickNext() {
        // The toast appears only when validation passed; an invalid form returns false here with
        // no toast.
        if (addRoomItems()) {
            Toast.makeText(context, "保存成功,请继续添加", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 创建添加房间物品并添加到列表中
     */
    private fun addRoomItems(): Boolean {
        if (form.extIsNotValid()) {
            return false
        }
        // The RoomItem is built and stored inside the lifecycle-bound subscription, not on this
        // line directly.
        form.getValue(false).bindToLifecycle(this).subscribe {
            val roomItem = RoomItem()
            roomItem.formValueToRoomItem(it)
            roomItems.add(roomItem)
        }
        form.value = null
        createForm()
        return true
    }

    companion object {
        fun newInstance() = AddRoomItemFragment()
    }
}
