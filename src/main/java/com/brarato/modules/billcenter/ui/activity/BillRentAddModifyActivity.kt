/*
 * Shows a form to add, edit or view one receivable item of a bill, and passes the edited item back
 * to the screen that opened it. The caller opens it through actionStart, which packs the arguments
 * into intent extras; the lazy fields read them back. onCreate sets the title and buttons
 * according to what the item allows, then builds the form. Saving validates the form, writes the
 * values into the item and returns it as JSON under "preListData". Deleting returns a blank item
 * that carries only the delete flag and the position.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.common.UserManager
import com.brarato.ext.format
import com.brarato.ext.getString
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.ext.onClick
import com.brarato.ext.setTintColor
import com.brarato.ext.setTxtColor
import com.brarato.ext.setVisible
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.modules.billcenter.ui.form.CreateBillRentModifyForm
import com.brarato.service.entity.litepal.IdentifiableModel
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.form.InputElement

/**
 * des：收款项新增或修改页
 */
class BillRentAddModifyActivity : BaseActivity() {

    /**
     * actionStart writes these keys and the lazy fields read them, so the key strings on both
     * sides must stay identical.
     */
    companion object {
        private const val EXTRA_HASPAY = "hasPay"

        // 是否新增
        private const val EXTRA_ISADD = "isAdd"
        private const val EXTRA_MODIFY_POSITION = "modify_position"
        // 租期结束
        private const val EXTRA_RENT_END = "rentEnd"

        // 账单信息
        private const val EXTRA_PRLIST_BEAN = "prList_bean"

        /**
         * @param preListString 账单 JSON
         * @param method 修改信息
         */
        fun actionStart(
            context: FragmentActivity,
            hasPay:Int,
            isAdd: Boolean,
            rentEnd: String,
            position: Int? = 0,
            preListString: String?,
            method: (String) -> Unit
        ) {
            // The callback runs method only on RESULT_OK with a non-null "preListData" extra, so
            // leaving with back or cancelling an add never reaches the caller.
            context.push(
                Intent(context, BillRentAddModifyActivity::class.java).fillArgs(
                    EXTRA_ISADD to isAdd,
                    EXTRA_MODIFY_POSITION to position,
                    EXTRA_RENT_END to rentEnd,
                    EXTRA_PRLIST_BEAN to preListString,
                    EXTRA_HASPAY to hasPay)
            ) { code, data ->
                if (code == Activity.RESULT_OK && data != null) {
                    val json = data.getStringExtra("preListData")
                    if (json != null) {
                        method(json)
                    }
                }
            }
        }
    }

    /**
     * Defaults to 1 when the caller passes no value.
     */
    private val hasPay:Int by lazy {
        intent.getIntExtra(EXTRA_HASPAY,1)
    }
    private val isAdd: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_ISADD, false)
    }
    private val position: Int by lazy {
        intent.getIntExtra(EXTRA_MODIFY_POSITION, 0)
    }
    /**
     * Gson returns null for a null JSON string, and a null bean makes canModify and canDelete both
     * return true.
     */
    private val prListBean: RentResponse.PrListBean? by lazy {
        val json = intent.getString(EXTRA_PRLIST_BEAN)
        Gson().fromJson(json, RentResponse.PrListBean::class.java)
    }
    /**
     * initElements builds the form only when this is non-null, so without it the screen stays
     * empty.
     */
    private val rentEnd: String? by lazy {
        intent.getStringExtra(EXTRA_RENT_END)
    }
    /**
     * Lazy, so the RecyclerView is looked up on first use in initElements, after super.onCreate.
     */
    private val form by lazy { Form(this,findViewById<RecyclerView>(R.id.recyclerView)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(toolbarTitle())
        initButtons()
        initElements()
    }

    /**
     * A read-only item gets the details title whether or not isAdd is set.
     */
    private fun toolbarTitle():String{
        if (!canModify()) return "详情"
        return if (isAdd) {
            "添加收款项"
        } else "修改"
    }

    /**
     * The bar is hidden when neither action is allowed, and a lone cancel button is tinted with
     * white text.
     */
    private fun initButtons() {
        val btnLayout = findViewById<LinearLayout>(R.id.btnLayout)
        btnLayout.setVisible(canModify() || canDelete())
        val cancelBtn = findViewById<TextView>(R.id.cancelBtn)
        cancelBtn.text = if (isAdd) "取消" else "删除"
        val saveBtn = findViewById<TextView>(R.id.saveBtn)
        saveBtn.setVisible(canModify())
        cancelBtn.setVisible(canDelete())
        cancelBtn.takeIf { !saveBtn.isVisible && cancelBtn.isVisible }?.apply {
            setTintColor()
            setTxtColor(R.color.white)
        }

        saveBtn.onClick { onSave() }
        cancelBtn.onClick { onCancel() }
    }

    /**
     * An item counts as editable if it allows either a full edit or an amount-only edit.
     */
    private fun canModify(): Boolean {
        val bean = prListBean ?: return true
        return bean.canModify() || bean.canAmountModify()
    }

    private fun canDelete(): Boolean {
        val bean = prListBean ?: return true
        return bean.canDelete()
    }

    private fun initElements() {
        rentEnd?.let {
            CreateBillRentModifyForm().create(form, prListBean, isAdd, actRentEnd = it)
        }
    }

    override fun buildView(): Int {
        return R.layout.activity_rent_info
    }

    /**
     * des:（新增，修改）保存收款项
     */
    private fun onSave() {
        // An invalid form stops the save here.
        if (form.extIsNotValid()) return

        // These tags must match the ones the form builder assigns, and the type picker value is
        // force-unwrapped below.
        val typeElement = form.getElementByTag("elementTagType") as? PickerElement
        val moneyElement = form.getElementByTag("moneyElement") as? InputElement
        val startTimeElement = form.getElementByTag("startTimeElement") as? DatePickerElement
        val endTimeElement = form.getElementByTag("endTimeElement") as? DatePickerElement
        val remarkElement = form.getElementByTag("docElement") as? TextAreaElement
        val remark = remarkElement?.value
        val type = typeElement!!.value!! as IdentifiableModel
        val amount = moneyElement?.value as Float?
        val entranceTime = startTimeElement?.value
        val leaveTime = endTimeElement?.value
        val flag = isShareFlag(type.getID())
        // The check runs only when both dates are set and rejects only a start strictly after the
        // end, so a start and end on the same day pass.
        if (entranceTime != null && leaveTime != null) {
            if (entranceTime.after(leaveTime)) {
                showError("结束时间需大于开始时间")
                return
            }
        }
        // 预付类型时金额不得超过预付金额
        prListBean?.takeIf { it.payType == 3 }?.run {
            val amountFloat = amount ?: 0f
            if (amountFloat > this.preAmount) {
                showError("金额不得多于${this.preAmount}元")
                return
            }
        }

        // An existing bean is changed in place, so the returned JSON keeps every field that is not
        // overwritten here.
        val modifyBean = (prListBean ?: RentResponse.PrListBean())
        modifyBean.apply {
            typeId = type.getID()
            typeName = type.getDescription()
            rentStart = entranceTime?.format("yyyy-MM-dd")
            rentEnd = leaveTime?.format("yyyy-MM-dd")
            // A missing amount is stored as 0.0.
            this.amount = amount?.toDouble() ?: 0.0
            shareFlag = if (flag) 1 else 0
            // 位置
            position = this@BillRentAddModifyActivity.position
            // 是否删除
            isDel = false
            // 是否为新增项
            this.isAdd = this@BillRentAddModifyActivity.isAdd
            //是否付款
            this.hasPay = this@BillRentAddModifyActivity.hasPay
            this.remark = remark
        }
        // The result reaches the caller's callback only after finish.
        showMsg("保存成功")
        val resultIntent = Intent().apply {
            putExtra("preListData", Gson().toJson(modifyBean))
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * des:类型是否属于分摊费用类型
     * 类型id
     */
    private fun isShareFlag(typeId: Int): Boolean {
        // Returns true only when the preference, comm and shareFeeType all exist and shareFeeType
        // contains the id; any missing link returns false.
        val sharSet = UserManager.getPreference()?.comm?.shareFeeType
        if (sharSet?.contains(typeId) == true) {
            return true
        }

        return false
    }

    /**
     * des：删除收款项（新增时直接关闭）
     */
    private fun onCancel() {
        // In add mode no result is set, so the caller's callback does nothing. The delete result
        // is a new bean with only isDel and position set, so the caller has to find the item by
        // position.
        if (!isAdd) {
            val resultIntent = Intent().apply {
                putExtra("preListData", Gson().toJson(RentResponse.PrListBean().apply {
                    this.isDel = true
                    this.position = this@BillRentAddModifyActivity.position
                }))
            }
            showMsg("删除成功")
            setResult(RESULT_OK, resultIntent)
        }
        finish()
    }
}
