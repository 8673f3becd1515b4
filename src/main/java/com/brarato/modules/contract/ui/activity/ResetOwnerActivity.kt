/*
 * Loads a contract and its person data by id, shows a reset form, then gathers form values sent
 * over EventBus and submits them as a reset booking. onCreate registers for events and starts the
 * form fragment once both network responses arrive. A finished-form event merges the payload with
 * contract fields; paidType 3 first opens a bill-payment fragment, whose finished event merges its
 * data and submits after a short delay, while any other case submits at once. The shared values
 * map builds up across events, so a later event overwrites keys set by an earlier one.
 */
package com.brarato.modules.contract.ui.activity

import android.view.View
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.push
import com.brarato.image.ImageManager
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.ui.fragment.create.PaidByBillFragment
import com.brarato.modules.contract.ui.fragment.reset.ResetContractFragment
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.utils.MapRemoveNullUtil
import faraday.popToHomePage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 业主合同重置
 */
class ResetOwnerActivity : BaseFragmentActivity() {

    /**
     * Set once the zipped load succeeds; while null, getValues adds no contractId, bizType,
     * houseId or roomId.
     */
    private var contractInfoResponse: ContractInfoResponse? = null
    private var contractInfoZipPersonResponse: ContractInfoZipPersonResponse? = null //合同信息

    /**
     * Assigned only after the network load succeeds, so onActivityResult checks isInitialized
     * before forwarding to it.
     */
    private lateinit var resetOwnerFragment: ResetContractFragment
    // 保存各表单元素的值信息
    private val values: HashMap<String, Any?> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // A missing extra gives id 0, which is still requested.
        contractWithPersonalInfo(intent.getInt("contractId", 0)) {
            contractInfoZipPersonResponse = it
            contractInfoResponse = it.contractInfoResponse
            initDefaultFragment()
        }
    }

    /**
     * 根据合同ID查询合同信息和人员信息
     */
    private fun contractWithPersonalInfo(
        contractId: Int,
        method: (ContractInfoZipPersonResponse) -> Unit
    ) {
        val service = Net.rxRetrofit.create(ContractService::class.java)
        // zip emits one combined response only after both requests have emitted, pairing the first
        // item of each.
        val observable = Observable.zip(
            service.contractInfo(contractId),
            service.contractPerson(contractId),
            BiFunction<ContractInfoResponse, ContractPersonResponse, ContractInfoZipPersonResponse> { contract, persona ->
                ContractInfoZipPersonResponse(contract, persona)
            }
        )
        observable.enqueue(this) {
            method(it)
        }
    }

    /**
     * 初始化默认显示的Fragment
     */

    private fun initDefaultFragment() {
        val bundle = bundleOf(
            "contractInfoZipPersonResponse" to contractInfoZipPersonResponse
        )
        // The flags go into the same bundle as the zipped response that the fragment is created
        // from.
        bundle.putBoolean("isOwner", true)
        bundle.putSerializable("actionType", ContractActionEnum.ACTION_RESET)
        resetOwnerFragment = ResetContractFragment.newInstance(
                bundle
            )
        start(
            resetOwnerFragment
        )
    }

    /**
     * 接收EventBus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_CONTRACT_FINISHED -> {//填写完合同的基本信息，提交
                dealPaidByBill(event)
            }
            // The payload is merged only when every key is a String and no value is null;
            // otherwise it is ignored, but the submit is still scheduled.
            EventBusEnum.EVENTBUS_PAID_BY_BILL_FINISHED -> { //选择付款信息
                (event.`object` as? Map<*, *>)
                    ?.takeIf { it.keys.all { key -> key is String } && it.values.all { value -> value is Any } }?.let {
                        values.putAll(it as Map<String, Any?>)
                    }
                // Submits 500 ms later on the main thread; the timer is bound to the activity
                // lifecycle.
                delay(500L) {
                    resetContract()
                }
            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL -> {  //点击合同的预览账单
                // Nulls are stripped from the shared map itself, so they are also gone from the
                // values a later submit uses.
                values.putAll(getValues(event))
                MapRemoveNullUtil.removeNullValue(values)
                push(
                    Intent(this, PreViewBillActivity::class.java).fillArgs(
                        "values" to values
                    ),
                    null
                )
            }
            else -> {}
        }
    }

    /**
     * 延时执行，跟随生命周期取消
     */
    private fun LifecycleProvider<*>.delay(delay: Long, method: (Long) -> Unit) {
        // Fires once after the delay; errors go to an empty handler and are dropped.
        Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle<Long>())
            .subscribe({ method(it) }, { })
    }

    /**
     * 处理付款的信息
     */
    private fun dealPaidByBill(event: ActivityEvent) {
        values.putAll(getValues(event))
        if(values.containsKey("paidType")){
            // Example: paidType 3 sends a copy without preLivingCost and without nulls to
            // PaidByBillFragment, while the shared map keeps preLivingCost. Any other paidType
            // submits directly.
            if( (values["paidType"] as Int) == 3){
                val payInfoMap = hashMapOf<String,Any?>()
                payInfoMap.putAll(values)
                payInfoMap.remove("preLivingCost")

                MapRemoveNullUtil.removeNullValue(payInfoMap)
                start(
                        PaidByBillFragment.newInstance(
                                bundleOf(
                                        "values" to payInfoMap
                                )
                        )
                )
            }else{
                resetContract()
            }
        }else{
            // With no paidType key the contract is submitted directly.
            resetContract()
        }

    }

    /**
     * 重置合同
     */
    private fun resetContract() {
        // Runs inside the loading wrapper: the image fields are processed first, then the booking
        // call, then the success dialog.
        loading {
            // nulls were dropped from values when the bills were previewed or paid
            @Suppress("UNCHECKED_CAST") val values = values as HashMap<String, Any>
            //处理图片字段
            ImageManager.uploadFormImage("contractImages", "contract_photo", values, 2)
            // All three image fields go through the same helper on the same map before the booking
            // call receives it.
            ImageManager.uploadFormImage("certifsImages", "certifs_photo", values, 2)
            ImageManager.uploadFormImage("proofImages", "bill_proof", values, 2)

            //提交合同
            val service = Net.jsonRetrofit.create(ContractService::class.java)
            service.book(values)
            // The success dialog is shown right after book is called within this block.
            submitSucceed()

        }
    }

    /**
     * 构建值
     */
    private fun getValues(event: ActivityEvent): HashMap<String, Any?> {
        // A payload with a non-String key is ignored entirely; null values are kept.
        val message = (event.`object` as? Map<*, *>)
            ?.takeIf { it.keys.all { key -> key is String } }
        // The payload goes in first, so the contract fields and fixed flags below replace any keys
        // with the same name. Example: a payload contractId of 7 with a loaded contract id of 9
        // ends as 9.
        val map = hashMapOf<String, Any?>()
        if (message != null) {
            map.putAll(message as Map<String, Any?>)
        }
        contractInfoResponse?.let {
            map["contractId"] = it.id
            map["bizType"] = it.bizType
            map["houseId"] = it.houseId
            map["roomId"] = it.roomId
        }
        // These constants are added for every event that goes through getValues, whatever the
        // payload.
        map["constate"] = 1
        map["billType"] = 5
        //区分是否是重置，1为重置
        map["reseting"] = 1
        map["yearType"] = 1

        return map
    }


    /**
     * 重置成功提示，确认后返回首页
     */
    private fun submitSucceed() {
        // Confirming the dialog returns to the home page.
        TipDialog(this)
                .showTip(
                        title = "重置成功", msg = "合同已重置成功，已创建相应付款提醒。",
                        positiveAction = {
                            popToHomePage()
                        })
    }

    // BaseFragmentActivity inflates activity_frame_layout through its binding
    override fun buildView(): View {
        return super.buildView()
    }

    /**
     * The fragment's form, when present, receives activity results such as picker results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (::resetOwnerFragment.isInitialized) {
            resetOwnerFragment.form?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery after destruction, matching the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }


}
