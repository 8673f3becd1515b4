/*
 * Drives the reset of an existing tenant contract. The activity hosts a ResetContractFragment and
 * reacts to EventBus ActivityEvent messages posted by its fragments. Each message's map is merged
 * into the shared values map, so values gathers the input of every step. A finished contract step
 * either opens PaidByBillFragment when paidType is 3 or submits straight away, and the bill step
 * merges its own map and then submits after a delay. Submission uploads images under several keys
 * and posts everything to the book endpoint. Preview events either ask the server for a contract
 * preview or open a bill preview screen.
 */
package com.brarato.modules.contract.ui.activity

import android.content.Intent
import android.os.Bundle

import com.brarato.R
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.enumpackage.EventBusEnum
import com.brarato.app.ext.delay500
import com.brarato.app.ext.excute
import com.brarato.app.ext.extDialog
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.BookResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.contract.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.modules.contract.ui.fragment.create.PaidByBillFragment
import com.brarato.modules.contract.ui.fragment.reset.ResetContractFragment
import com.brarato.modules.contract.ui.model.DealLivingCost
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.MapRemoveNullUtil
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

class ResetTenantActivity : BaseFragmentActivity() {

    /**
     * Assigned in viewDidCreated from the serialized extra; getValues reads houseId and roomId
     * from it.
     */
    private lateinit var contractInfoResponse: ContractInfoResponse

    private lateinit var contractInfoZipPersonResponse: ContractInfoZipPersonResponse

    /**
     * Holds input from every event. It is never cleared, so a later event overwrites keys of the
     * same name while keys from earlier steps stay in place for previews and the final submission.
     */
    private val values: HashMap<String, Any> = HashMap()

    override fun buildView(): Int = R.layout.activity_frame_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatus(true)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        // Registration comes before the serialized contract is read, and the root fragment is
        // loaded before that as well.
        EventBus.getDefault().register(this)
        initDefaultFragment()

        contractInfoZipPersonResponse = intent.getSerializableExtra("contractInfoZipPersonResponse") as ContractInfoZipPersonResponse
        contractInfoResponse = contractInfoZipPersonResponse.contractInfoResponse
    }


    private fun initDefaultFragment() {
        // When the intent carries no extras the safe calls do nothing, and the fragment gets a
        // null bundle with neither isOwner nor actionType.
        val bundle = intent.extras
                .apply { this?.putBoolean("isOwner", false) }
                .apply { this?.putSerializable("actionType", ContractActionEnum.ACTION_RESET) }
        loadRootFragment(R.id.frameLayout, ResetContractFragment.newInstance(bundle))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_CONTRACT_FINISHED -> dealPaidByBill(event)
            EventBusEnum.EVENTBUS_PAID_BY_BILL_FINISHED -> run {
                (event.`object` as Map<String, Any>?)?.let { values.putAll(it) }
                delay500(500L, this, Consumer {
                    //重置合同 执行
                    resetContract()
                })
            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT -> getPreview(event)

            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL -> run {
                // The bill preview gets a copy without preLivingCost and without null entries,
                // while values itself keeps both.
                values.putAll(getValues(event))
                val hashMap = HashMap<String, Any>().apply {
                    putAll(values)
                }.apply {
                    remove("preLivingCost")
                    MapRemoveNullUtil.removeNullValue(this)
                }
                skipActivity(PreViewBillActivity::class.java, bundleOf("values" to hashMap))
            }
        }
    }

    /**
     * 是否需要添加一次收款
     * 添加收款后才重置合同
     */
    private fun dealPaidByBill(message: ActivityEvent) {
        values.putAll(getValues(message))
        // Only a paidType of 3 inserts the extra payment step, and resetContract then runs after
        // EVENTBUS_PAID_BY_BILL_FINISHED; a missing key or any other value submits immediately.
        if (values.containsKey("paidType") && values["paidType"] as Int == 3) {
            val hashMap = HashMap<String, Any>().apply {
                putAll(values)
                remove("preLivingCost")
                MapRemoveNullUtil.removeNullValue(this)
            }
            start(PaidByBillFragment.newInstance(bundleOf("values" to hashMap)))
        } else {
            //放行
            resetContract()
        }
    }

    //重置合同 执行
    private fun resetContract() {
        val imageKeys = ArrayList<SubmitValueWithImagesToServer.ImageKey>()
        // Only present if a step put a preLivingCost list into values; when it is absent, no
        // living-cost image keys are added.
        val preLivingCost = values["preLivingCost"] as List<DealLivingCost>?
        if (preLivingCost != null) {
            //处理生活费用
            imageKeys.addAll(DealLivingCost.dealLivingCost(values, preLivingCost))
        }
        //处理基本图片最终影像
        imageKeys.add(BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract))
        // These three image keys are always appended after any living-cost keys, each paired with
        // its own Uploader prefix.
        imageKeys.add(BaseSubmiter.imageKey("certifsImages", Uploader.Prefix.certifs))
        imageKeys.add(BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))

        // Submits the whole shared map through ContractService.book. After the images are
        // uploaded, DealLivingCost.dealImages gets the server values and the entity, and a
        // successful BookResponse leads to the success dialog.
        BaseSubmiter.submit(this, values,
                SubmitValueWithImagesToServer.Service { BaseHttpMethod.getInstance().create(ContractService::class.java).book(it) },
                object : BaseSubmiter.ISubmitSucceed<BookResponse> {
                    override fun submitSucceed(response: BookResponse) {
                        submitSucceed()
                    }
                },
                BaseSubmiter.IUpLoadImageFinished { serverValue, entity ->
                    DealLivingCost.dealImages(serverValue, entity)
                },
                2,
                *imageKeys.toTypedArray())
    }


    /**
     * 预览合同
     */
    private fun getPreview(message: ActivityEvent) {
        values.putAll(getValues(message))
        // Unlike the bill preview, this strips null entries from the shared values map itself, so
        // they are gone for later events too.
        MapRemoveNullUtil.removeNullValue(values)
        BaseHttpMethod.getInstance()
                .create(ContractService::class.java)
                .previewContract(values)
                .excute(this, CommonSubscribe.newInstanceWithOutProgress(this, Consumer { doNextStepAfterPreviewSuccess(it) }))
    }

    /**
     * 预览合同返回ID成功
     */
    private fun doNextStepAfterPreviewSuccess(u: KVResponse) {
        // Only the v field of the preview response is forwarded, under the key "v".
        skipActivity(PreViewContractActivity::class.java, bundleOf("v" to u.v))
    }

    /**
     * Copies the event's map, which must be non-null, and then writes fixed keys over it. For
     * example, a fragment map {"paidType":3,"contractId":99} comes back with contractId set to
     * this contract's id and with constate, billType, reseting and yearType all set to 1.
     */
    private fun getValues(message: ActivityEvent): HashMap<String, Any> =
            (message.`object` as Map<String, Any>).run {
                HashMap<String, Any>().also { it.putAll(this) }
            }.apply {
                this["contractId"] = contractInfoZipPersonResponse.contractInfoResponse.id
                this["bizType"] = contractInfoZipPersonResponse.contractInfoResponse.bizType
                this["constate"] = 1
                this["billType"] = 1
                this["reseting"] = 1
                // contractInfoResponse is the same object read through
                // contractInfoZipPersonResponse in the lines above, because viewDidCreated assigns
                // it from there.
                this["houseId"] = contractInfoResponse.houseId
                this["roomId"] = contractInfoResponse.roomId
                this["yearType"] = 1
            }


    /**
     * 重置合同成功
     */
    private fun submitSucceed() {
        extDialog(context, "重置成功",
                "合同已重置成功，已创建相应收款提醒",
                "确定", "", Consumer {
            // CLEAR_TOP returns to MainActivity, and finish also closes this activity once the
            // dialog is confirmed.
            skipActivity(MainActivity::class.java, bundle = null, flags = Intent.FLAG_ACTIVITY_CLEAR_TOP)
            finish()
        }, null, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering balances the registration in viewDidCreated, so no further events reach
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }


}
