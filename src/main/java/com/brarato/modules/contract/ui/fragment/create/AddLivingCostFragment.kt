/*
 * Lets the user add several living-cost entries on one screen. Each save validates the form,
 * converts its value into a LivingCost appended to livingCosts, then clears and rebuilds the form.
 * The title-bar finish action saves the current form when it is valid, posts the whole list under
 * EVENTBUS_ADD_LIVING_COST and pops the fragment. The preview buttons are hidden, so the next
 * button acts as save-and-add-another.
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
import com.brarato.modules.contract.ui.fragment.model.LivingCost
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.form.create.CreateLivingCostForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.StatusBarUtil
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus

class AddLivingCostFragment : BaseContractFragment() {
    /**
     * Holds the entries saved while this fragment lives; the whole list is posted on finish, even
     * when it is empty.
     */
    private val livingCosts: ArrayList<LivingCost> = arrayListOf()

    override fun viewDidCreated() {
        super.viewDidCreated()
        btnPreviewContract.visibility = View.GONE
        btnPreviewBill.visibility = View.GONE
        nextButton.text = "保存并继续添加"
        createForm()
    }

    override fun setTitleBar(titleBar: com.brarato.base.widget.TitleBar) {
        titleBar.title = "新增生活费用"
        titleBar.removeAllActions()
        titleBar.hideStateBar(StatusBarUtil.StatusBarLightMode(this._mActivity) == 0)
        val action = object : TitleBar.TextAction("完成") {
            override fun performAction(view: View) {
                // An invalid or partly filled form is skipped without a message, so only entries
                // already in the list are sent.
                if (form.isValidForm().isEmpty()) {
                    addLivingCostItem()
                }
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_ADD_LIVING_COST, livingCosts))
                pop()
            }
        }
        titleBar.addAction(action)
        val actionView = titleBar.getViewByAction(action)
        (actionView as TextView).setTextColor(ContextCompat.getColor(context, R.color.themeColor))
    }

    private fun createForm() {
        CreateLivingCostForm.create(form, true)
    }

    override fun clickNext() {
        if (addLivingCostItem()) {
            Toast.makeText(context, "保存成功，请继续添加", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 创建添加生活费用并添加到列表中
     */
    private fun addLivingCostItem(): Boolean {
        // Returns before reading or resetting the form, so invalid input stays in place for
        // correction.
        if (form.extIsNotValid()) {
            return false
        }
        // The entry is appended in the subscribe callback, which is bound to the fragment's
        // lifecycle.
        form.getValue(false).bindToLifecycle(this).subscribe({
            val livingCost = LivingCost()
            livingCost.formValueToLivingCost(it)
            //添加生活费用数据
            livingCosts.add(livingCost)
        })
        // Clearing the value and rebuilding the form gives an empty form for the next entry.
        form.value = null
        createForm()
        return true
    }

    companion object {
        fun newInstance() = AddLivingCostFragment()
    }
}
