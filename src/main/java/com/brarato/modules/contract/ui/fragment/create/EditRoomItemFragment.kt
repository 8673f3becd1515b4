/*
 * Shows one room item in a form, either for editing or read-only, and writes any edits back into
 * that same RoomItem object. The arguments supply the item and the edit flag. CreateRoomItemForm
 * builds the form, which is then seeded from the item. On save, the form values are mapped back
 * with formValueToRoomItem and the fragment pops.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.model.TriplePickerElement
import com.brarato.modules.contract.ui.fragment.model.RoomItem
import com.brarato.ui.form.create.CreateRoomItemForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil

/**
 * @description 编辑房间物品
 */
class EditRoomItemFragment : BaseContractFragment() {

    /**
     * Stays false when there is no arguments bundle; with a bundle that lacks the isEditable key
     * it becomes true.
     */
    private var isEditable = false
    private var roomItem: RoomItem? = null

    override fun viewDidCreated() {
        // Arguments are read before super.viewDidCreated(), so anything the base setup does
        // already sees the item and the final isEditable.
        arguments?.let {
            roomItem = it.getSerializable("roomItem") as RoomItem
            isEditable = it.getBoolean("isEditable", true)
        }
        super.viewDidCreated()

        btnPreviewContract.visibility = View.GONE
        btnPreviewBill.visibility = View.GONE
        // Read-only mode hides the button that triggers clickNext, so nothing can be saved there.
        if (isEditable) {
            nextButton.text = "保存编辑"
        } else {
            nextButton.visibility = View.GONE
        }

        createForm()
        setFormValue()
    }

    private fun createForm() {
        CreateRoomItemForm.create(form, isEditable)
    }

    private fun setFormValue() {
        roomItem?.let {
            val typeElement = form.getElementByTag("TYPE") as TriplePickerElement?
            if (typeElement != null) {
                // The type picker gets its center and right option lists from the item before
                // setValue runs, so the item's own selections are among the options. If there is
                // no TYPE element, no value is filled in at all.
                typeElement.centerData = it.settingItem.chList
                typeElement.rightData = it.chListBeanX.chList
                form.setValue(it.toFormValue())
            }
        }
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        titleBar.title = if (isEditable) "编辑房间物品" else "房间物品详情"
        titleBar.removeAllActions()
        if (isEditable) {
            titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(_mActivity) == 0)
        } else {
            titleBar.setTitleColor(Color.WHITE)
                    .setBackgroundColor(ContextCompat.getColor(context!!, R.color.actionBarColor))
                    .setLeftImageResource(R.drawable.back_icon)
                    .setLeftClickListener { pop() }
        }
    }

    override fun clickNext() {
        if (form.extIsNotValid()) {
            return
        }
        // Emits the form map once the form is valid. bindToLifecycle ties the subscription to this
        // fragment, and the item is updated in place before the fragment pops.
        form.getValue(false)
                .bindToLifecycle(this)
                .subscribe { map ->
                    roomItem?.formValueToRoomItem(map)
                    pop()
                }
    }

    companion object {

        fun newInstance(args: Bundle?): EditRoomItemFragment {
            val fragment = EditRoomItemFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
