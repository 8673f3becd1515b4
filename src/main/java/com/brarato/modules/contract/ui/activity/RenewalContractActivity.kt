/*
 * Runs a lease renewal: it reads an existing contract from the launching intent, moves its start
 * to the day after the old end date, clears the end and signing times, and hosts a renewal
 * fragment. The fragment sends its form back only through EventBus events. This activity receives
 * those events on the main thread while it is registered, from viewDidCreated to onDestroy. Each
 * event merges the fragment's form map into one accumulated map, adds fixed contract fields, then
 * previews the contract, previews the bill, or uploads images and submits the renewal. A
 * successful submit shows a dialog and reopens the contract detail screen.
 */
package com.brarato.modules.contract.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brarato.R
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.enumpackage.EventBusEnum
import com.brarato.app.ext.excute
import com.brarato.app.ext.extDialog
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.modules.contract.service.entity.response.RenewalContractResponse
import com.brarato.modules.contract.ui.fragment.reset.RenewalContractFragment
import com.brarato.modules.contract.ui.model.DealLivingCost
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.MapRemoveNullUtil
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

/**
 * 续租
 */
class RenewalContractActivity : BaseFragmentActivity() {
    /**
     * Collects form values across all events, and a later putAll overwrites earlier keys, so
     * previews and the final submit all build on what the fragment has sent so far.
     */
    private val value = HashMap<String, Any>()
    private var isNewEleContract: Boolean = false
    private var isOwner: Boolean = false
    private lateinit var contractInfoZipPersonResponse: ContractInfoZipPersonResponse
    private lateinit var contractInfoResponse: ContractInfoResponse
    override fun buildView(): Int {
        return R.layout.activity_frame_layout
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatus(true)
        super.onCreate(savedInstanceState)
    }
    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        // The cast fails if this extra is absent, so any launcher must pass the contract under
        // this exact key.
        contractInfoZipPersonResponse = intent?.getSerializableExtra("contractInfoZipPersonResponse") as ContractInfoZipPersonResponse
        contractInfoResponse = contractInfoZipPersonResponse.contractInfoResponse
        // The old end date is parsed and the new start is formatted with the same yyyy-MM-dd
        // pattern, so the new term begins exactly one day after the old rentEnd.
        val rentEndDate = DateConvertUtils.stringToDate(contractInfoResponse.rentEnd,"yyyy-MM-dd")

        val dayAfter = DateConvertUtils.getDayAfter(rentEndDate)
        val rentStart = DateConvertUtils.dateToString(dayAfter,"yyyy-MM-dd")
        // This changes the same object later handed to the fragment, so its form opens with the
        // new start date and an empty end date and signing time.
        contractInfoResponse.rentStart =rentStart
        contractInfoResponse.rentEnd = ""
        contractInfoResponse.actSginTime = ""
        // A billType of 5 marks an owner contract, and getValues writes 5 back for owners and 1
        // for everyone else.
        isOwner = contractInfoResponse.billType == 5
        initDefaultFragment()
    }
    private fun initDefaultFragment() {
        val contract = bundleOf(
                "contractInfoZipPersonResponse" to contractInfoZipPersonResponse,
                "isOwner" to isOwner,
                "actionType" to ContractActionEnum.ACTION_RENEW
        )
        loadRootFragment(R.id.frameLayout,RenewalContractFragment.newInstance(contract))
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT ->{ //     合同预览
                getPreview(event)
            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL->{
                //                账单预览
                value.putAll(getValues(event))
                // The bill preview works on a copy, so removing preLivingCost and null entries
                // here leaves the accumulated map whole for a later submit.
                val values:HashMap<String,Any> = HashMap()
                values.putAll(value)
                values.remove("preLivingCost")
                MapRemoveNullUtil.removeNullValue(values)
                skipActivity(PreViewBillActivity::class.java, bundleOf("values" to values))
            }
            EventBusEnum.EVENTBUS_CONTRACT_FINISHED ->{ //点击下一步 提交续租合同
                value.putAll(getValues(event))
                (value["preing"] as Int?)?.let {
                    isNewEleContract = it == 1 //是否新签订合同
                }
                // yearType is set to 1 on every renewal submit, whatever the fragment sent.
                value["yearType"] = 1
                val imageKey:MutableList<SubmitValueWithImagesToServer.ImageKey> = ArrayList()
                (value["preLivingCost"] as List<*>?)?.let {
                    imageKey.addAll(DealLivingCost.dealLivingCost(value,it))
                }
                imageKey.add(BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract))
                // BaseSubmiter uploads the images and calls get with the resulting map, which
                // posts the renewal under the original contract id, while onFinish lets
                // DealLivingCost write each upload result back into that map.
                BaseSubmiter.submit(this as Context,value,object : SubmitValueWithImagesToServer.Service<RenewalContractResponse>{
                    override fun get(map: MutableMap<String, Any>?): Observable<RenewalContractResponse> {
                        return BaseHttpMethod.getInstance().create(ContractService::class.java)
                                .renewal(contractInfoResponse.id,map)
                    }
                },object : BaseSubmiter.ISubmitSucceed<RenewalContractResponse> {
                    override fun submitSucceed(response: RenewalContractResponse) {
                        this@RenewalContractActivity.submitSucceed()
                    }
                },object :BaseSubmiter.IUpLoadImageFinished{
                    override fun onFinish(map: MutableMap<String, Any>, entity: SubmitValueWithImagesToServer.UploadImageEntity) {
                        DealLivingCost.dealImages(map,entity)
                    }
                }, 2,
                        *imageKey.toTypedArray())
            }
        }
    }
    private fun getPreview(event:ActivityEvent){
        value.putAll(getValues(event))
        // Unlike the bill preview, this removes null values from the accumulated map itself, not
        // from a copy.
        MapRemoveNullUtil.removeNullValue(value)
        val service = BaseHttpMethod.getInstance().create(ContractService::class.java)
                .previewContract(value)
        // This request shows no progress dialog, and on success the preview screen opens with the
        // returned v value.
        service.excute(this,CommonSubscribe.newInstanceWithOutProgress(this,
                Consumer<KVResponse> {
                    doNextStepAfterPreviewSuccess(it)
                }))
    }
    private fun doNextStepAfterPreviewSuccess(u: KVResponse) {
        skipActivity(PreViewContractActivity::class.java, bundleOf("v" to u.v))
    }
    private fun submitSucceed() {
        val preference = UserManager.getInstance().preference
        val contractCheck = preference?.contractCheck
        // The approval wording is used only when the user preferences exist, contractCheck exists,
        // and its fm field equals 1.
        val contractCheckEnable = preference != null && contractCheck != null && contractCheck.fm == 1
        val msg = when {
            isNewEleContract -> when {
                contractCheckEnable -> {
                    "已向租客发送签约邀请，请等待管理员审批合同。"
                }
                else -> "已向租客发送签约邀请。"
            }
            else -> "系统已经创建相应的收款提醒及待定款项账单。"
        }
        context.extDialog("合同续租成功", msg, "确定", "",
                Consumer<String> {
                    // CLEAR_TOP together with finish returns to the detail screen for this
                    // contract, and this activity does not stay on the back stack.
                    this@RenewalContractActivity.skipActivity(ContractDetailActivity::class.java, bundleOf("contractId" to contractInfoResponse.id), Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this@RenewalContractActivity.finish()
                }, null, false)
    }
    /**
     * Copies the fragment's map, then overwrites the identifier fields with those of the loaded
     * contract, so the fragment cannot change which contract, house or room is renewed; constate
     * is always 1.
     */
    private fun getValues(event:ActivityEvent):HashMap<String,Any>{
        val values:MutableMap<String,Any> = event.`object` as MutableMap<String,Any>
        val contractMap:HashMap<String,Any>  = HashMap()
        contractMap.putAll(values)
        contractMap["contractId"] = contractInfoResponse.id
        contractMap["flId"] = contractInfoResponse.flId
        contractMap["flatmateId"] = contractInfoResponse.flatmateId
        contractMap["bizType"] = contractInfoResponse.bizType
        contractMap["constate"] = 1
        contractMap["billType"] = if (isOwner) 5 else 1
        contractMap["houseId"] = contractInfoResponse.houseId
        contractMap["roomId"] = contractInfoResponse.roomId

        return contractMap
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops events from reaching the activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
