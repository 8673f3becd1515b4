/*
 * Shows the details of one booking. It loads the integrated contract for the booking id from the
 * intent, renders it into a form on the recycler view, and sets the two action buttons from the
 * response. The loaded response and the form value map are kept as state, and signing reads both,
 * so it depends on a load having succeeded first. A failed load shows the empty view, and tapping
 * it repeats the request. Signing opens an owner or a tenant contract screen depending on the bill
 * type, while revoking passes the booking id to a revoke screen.
 */
package com.brarato.modules.contract.ui.activity

import android.view.View
import android.widget.Button
import android.widget.Toast

import butterknife.OnClick

import com.brarato.R
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.IntegratedContractResponse
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.create.CreateBookInfoForm
import com.brarato.ui.widget.TitleBar

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_book_info.*

import org.jetbrains.anko.bundleOf

class BookInfoActivity : BaseActivity() {

    /**
     * 预订id
     */
    private var bookId: Int = 0

    /**
     * 自定义表单
     */
    private lateinit var form: Form

    /**
     *综合合同返回的数据
     */
    private lateinit var r: IntegratedContractResponse

    /**
     * 表单的数据源
     */
    private val values = HashMap<String, Any>()


    override fun buildView(): Int {
        return R.layout.activity_book_info
    }

    override fun viewDidCreated() {
        // The form must exist before loading starts, because a successful response is rendered
        // into it and onDestroy releases it.
        form = Form(this, recyclerView)
        bookId = intent.extras?.getInt("id") ?: 0
        initTitleBar()

        getIntegratedContractInfo()
    }

    private fun initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.back_icon).setLeftClickListener(View.OnClickListener {
            onBackPressed()
        }).defaultGrayStyle(this, "", "预定详情", "", null)
    }

    @OnClick(R.id.empty_view, R.id.btn_sign, R.id.btn_revoke)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.empty_view -> getIntegratedContractInfo()
            // Either of the two permission codes allows signing. When the user has neither, only a
            // toast is shown.
            R.id.btn_sign -> if (!UserManager.getInstance().hasPermission("FMCONINFO_A") && !UserManager.getInstance().hasPermission("FMCONINFO_AO")) {
                Toast.makeText(this, R.string.tip_no_sign_permission, Toast.LENGTH_SHORT).show()
            } else {
                signContract()
            }
            // Revoking also needs just one of its two permission codes.
            R.id.btn_revoke -> if (!UserManager.getInstance().hasPermission("FMCONINFOY_D") && !UserManager.getInstance().hasPermission("FMCONINFOY_T")) {
                Toast.makeText(this, R.string.tip_no_revoke_book_permission, Toast.LENGTH_SHORT).show()
            } else {
                skipActivity(RevokeContractActivity::class.java, bundleOf("bookId" to bookId))
            }
        }
    }

    private fun signContract() {
        val contract = r.contract
        // The entries are copied into a fresh map, so the bundle holds a snapshot that later
        // changes to values here do not alter.
        values["contractId"] = contract.id
        val map = HashMap<String, Any>()
        map.putAll(values)
        val response = SearchHouseResponse(contract.houseId, contract.roomId, contract.bizType)
        response.contractId = contract.id
        val bundle = bundleOf("value" to map, "searchHouse" to response, "actionType" to ContractActionEnum.ACTION_BOOK_TO_CREATE)
        // Bill type 5 opens the owner contract screen, which needs its own permission. Every other
        // bill type is treated as a tenant contract.
        if (contract.billType == 5) {
            if (UserManager.getInstance().hasPermission("FLCONINFO_A")) {
                bundle.putSerializable("actionType", ContractActionEnum.ACTION_BOOK_TO_CREATE)
                skipActivity(OwnerActivity::class.java, bundle)
            } else {
                Toast.makeText(this, R.string.tip_no_add_owner_contract_permission, Toast.LENGTH_SHORT).show()
            }
        } else {
            // 房客合同
            if (ContractPermission.hasCreateTenantPermission()) {
                skipActivity(TenantActivity::class.java, bundle)
            } else {
                Toast.makeText(this, R.string.tip_no_add_tenant_contract_permission, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 通过预订id获取预订基本信息
     */
    private fun getIntegratedContractInfo() {
        // doOnError only reveals the empty view as a retry target. A successful result reaches
        // getContractInfoSucceed through the subscriber given to excute.
        val observable = BaseHttpMethod.getInstance().create(ContractService::class.java).integratedContract(bookId).doOnError { empty_view.visibility = View.VISIBLE }
        excute(observable, this, CommonSubscribe.newInstance<IntegratedContractResponse>(this, Consumer<IntegratedContractResponse> { getContractInfoSucceed(it) }))
    }

    private fun getContractInfoSucceed(response: IntegratedContractResponse) {
        // Stored for signContract, which reads the contract from it.
        r = response
        empty_view.visibility = View.GONE
        // Both buttons are made visible first, so a status other than 1, 2 or 3 leaves a button
        // shown with its clickability unchanged.
        btn_revoke.visibility = View.VISIBLE
        btn_sign.visibility = View.VISIBLE
        val contract = response.contract
        setButtonStatus(btn_revoke, contract.btnBolt)
        setButtonStatus(btn_sign, contract.btnCreate)
        fillForm(response)
    }

    private fun fillForm(r: IntegratedContractResponse) {
        CreateBookInfoForm.create(form, r, values)
    }

    /**
     * Status 1 shows the button and makes it clickable, 2 hides it, and 3 shows it but makes it
     * unclickable. For example, btnBolt 3 keeps Revoke visible but ignores taps. A null button is
     * skipped.
     */
    private fun setButtonStatus(button: Button?, status: Int) {
        button?.also {
            when (status) {
                1 -> {
                    it.visibility = View.VISIBLE
                    it.isClickable = true
                }
                2 -> it.visibility = View.GONE
                3 -> {
                    it.visibility = View.VISIBLE
                    it.isClickable = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the form created in viewDidCreated, after the base class has run its own
        // teardown.
        form.onDestroy()
    }
}
