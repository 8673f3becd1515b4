/*
 * Runs the tenant-contract screen. It loads eight pieces of data into a ContractBag in parallel,
 * then builds the form variant chosen by the bag's action and warns about reset or modified
 * contracts that carry a lose type. The next button fetches company info, runs ContractChecker,
 * then either opens the bill page or posts the contract directly. The preview button opens
 * ContractPreview and keeps the template id it returns, which preview and submit both copy into
 * the form result. As the form's ContractCallback, the activity relabels the toolbar and button
 * when the next-step state changes.
 */
package com.brarato.modules.contract_tenant.activity

import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractBag
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.form.tenant.BaseContractForm
import com.brarato.modules.contract_tenant.form.tenant.ModifyForm
import com.brarato.modules.contract_tenant.form.tenant.NewForm
import com.brarato.modules.contract_tenant.form.tenant.RenewForm
import com.brarato.modules.contract_tenant.form.tenant.ResetForm
import com.brarato.modules.contract_tenant.form.tenant.SignForm
import com.brarato.modules.contract_tenant.form.tenant.YFXForm
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.contract_tenant.model.ContractCallback
import com.brarato.modules.contract_tenant.model.ContractChecker
import com.brarato.modules.contract_tenant.model.TenantContractModel
import com.brarato.modules.contract_tenant.model.TopUpType
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.response.CompanyInfoResponse
import faraday.bridge.FlutterRoute
import faraday.pushFlutter
import kotlinx.android.synthetic.main.activity_new_contract.*
import kotlinx.coroutines.async

/**
 * 租客合同 创建页面
 */
class TenantContractActivity : BaseActivity(), ContractCallback {
    /**
     * Stays null until a preview returns a template; preview copies it only when set, while
     * onNextClick copies it even when null.
     */
    private var contractTemplateId: Int? = null

    private var form: BaseContractForm? = null

    /**
     * Built from the launching intent on first access, after the activity exists.
     */
    internal val data by lazy { ContractBag(intent) }

    override fun buildView(): Int = R.layout.activity_new_contract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        nextBtn.setOnClickListener { onNextClick() }
        previewBtn.setOnClickListener { previewContract() }

        loadData()
    }

    /**
     * All eight loaders start together inside loading, and each is awaited before createForm and
     * checkLose run, so the form is built only after every load has finished.
     */
    private fun loadData() = loading {
        val task1 = async { data.getCompanyInfo() }
        val task2 = async { data.getChannels() }
        val task3 = async { data.getDisableRange() }
        val task4 = async { data.getAuthStatus() }
        val task5 = async { data.getPrice() }
        val task6 = async { data.getXianYuTip() }
        val task7 = async { data.getOldContract() }
        val task8 = async { data.getBookingInfo() }

        task1.await()
        task2.await()
        task3.await()
        task4.await()
        task5.await()
        task6.await()
        task7.await()
        task8.await()

        createForm()
        checkLose()
    }

    private fun createForm() {
        val tmpForm = Form(this, recycleView)
        // An action not listed here leaves form null, so preview and next return without doing
        // anything.
        form = when (data.action) {
            ContractAction.CREATE -> NewForm(this, tmpForm, data, this)
            ContractAction.RESET -> ResetForm(this, tmpForm, data, this)
            ContractAction.RENEW -> RenewForm(this, tmpForm, data, this)
            ContractAction.RESERVE -> SignForm(this, tmpForm, data, this)
            ContractAction.MODIFY -> ModifyForm(this, tmpForm, data, this)
            ContractAction.YFX -> YFXForm(this, tmpForm, data, this)
            else -> null
        }

        form?.onPurchase { toPurchase(it) }
        // With no form this counts as having no next step.
        onNextStepChange(form?.hasNextStep() ?: false)
    }

    private fun checkLose() {
        // Shown for RESET or MODIFY whenever loseType is not 0; a missing contract also gives null
        // != 0, so the dialog appears with an empty message.
        if ((data.action == ContractAction.RESET || data.action == ContractAction.MODIFY) && data.contract?.contract?.loseType != 0
        ) {
            TipDialog(this).title("提示")
                .message(data.contract?.contract?.loseTypeStr ?: "")
                .positiveTxt("我知道了")
                .show()
        }
    }

    /**
     * For example, title "X" becomes "X(1/2)" with button "下一步:账单" when a bill step follows;
     * otherwise the plain title and the bag's nextButton text are used.
     */
    override fun onNextStepChange(hasNext: Boolean) {
        if (hasNext) {
            setToolbar(data.title + "(1/2)")
            nextBtn.text = "下一步:账单"
        } else {
            setToolbar(data.title)
            nextBtn.text = data.nextButton
        }
    }

    override fun onTypeChange(isOnline: Boolean) {
    }

    /**
     * Blanks fileName and url in place on every image of room items, living costs, proof images
     * and flatmate certificates before the result leaves this screen.
     */
    private fun dealImage(result: ContractParam) {
        result.contract.roomItems?.forEach { item ->
            item.images?.forEach {
                it.fileName = ""
                it.url = ""
            }
        }

        result.contract.livingCost?.forEach { item ->
            item.images?.forEach {
                it.fileName = ""
                it.url = ""
            }
        }

        result.contract.proofImages?.forEach {
            it.fileName = ""
            it.url = ""
        }

        result.flatmate.certifsImages?.forEach {
            it.fileName = ""
            it.url = ""
        }
    }

    internal fun toPurchase(type: TopUpType) {
        pushFlutter(FlutterRoute.PurchaseReplenish(type.id, null))
    }

    private fun previewContract() {
        val result = form?.getResult() ?: return
        contractTemplateId?.let { result.contract.contractTemplateId = it }
        ContractPreview.show(this, result) {
            contractTemplateId = it
        }
    }

    private fun onNextClick() {
        val result = form?.getResult() ?: return
        // Overwrites any template id already in the result, including with null when no preview
        // has chosen one.
        result.contract.contractTemplateId = contractTemplateId
        loading {
            // Company info is fetched again on each click, while the authorization flag comes from
            // the bag loaded at startup.
            val model = Net.jsonRetrofit.create(ContractApi::class.java)
            val company = model.getCompanyInfo()
            checkNext(data.companyAuthed, company, result)
        }
    }

    private fun checkNext(
        companyAuthed: Boolean,
        company: CompanyInfoResponse,
        result: ContractParam
    ) {
        // The first callback continues to nextStep with the checked result; the second moves focus
        // to the form's id-number input.
        ContractChecker(this).checkAll(companyAuthed, company, result, {
            nextStep(it)
        }, {
            form?.focusIdNumInput(recycleView)
        })
    }

    internal fun nextStep(result: ContractParam) {
        // A rentType of 2 forces depositType to 99 before submission.
        if (result.contract.rentType == 2) {
            result.contract.depositType = 99
        }

        dealImage(result)


        // 有下一步  去账单页
        val hasNext = form?.hasNextStep() ?: false
        if (hasNext) {
            // When the bill page returns RESULT_OK, this screen passes RESULT_OK on and closes;
            // any other code keeps it open.
            push(Intent(this, ViewBillActivity::class.java).fillArgs("values" to result)) { code, _ ->
                if (code == RESULT_OK) {
                    setResult(RESULT_OK)
                    finish()
                }
            }
        } else {
            // With no bill step, the model posts the result straight from this screen.
            TenantContractModel(this, result).postContract()
        }

    }
}
