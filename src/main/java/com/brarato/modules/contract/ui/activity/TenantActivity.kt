/*
 * Runs the add-tenant contract flow. It opens CreateContractFragment with the intent extras, then
 * handles EventBus events from child screens. Each event merges its form data into the shared
 * `values` map, then either previews the contract or bill, diverts to a bill-details fragment, or
 * submits the contract with its images. `isNewEleContract` is decided at submit time and later
 * picks the success dialog text. Registration in viewDidCreated must come before any events, and
 * onDestroy unregisters.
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
import com.brarato.modules.contract.service.entity.response.KVResponse
import com.brarato.modules.contract.ui.fragment.create.CreateContractFragment
import com.brarato.modules.contract.ui.fragment.create.PaidByBillFragment
import com.brarato.modules.contract.ui.model.DealLivingCost
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.MapRemoveNullUtil
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.image.Uploader
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf

/**
 * Description: 添加租客
 */
class TenantActivity : BaseFragmentActivity() {
    /**
     * Accumulates form data across all events and is never cleared, so later events overwrite keys
     * but never remove earlier ones.
     */
    private val values = HashMap<String, Any>()
    /**
     * Set only in createContract, and only when "preing" is present; stays false when that key
     * never appears.
     */
    private var isNewEleContract = false
    private var response: SearchHouseResponse? = null
    override fun buildView(): Int {
        return R.layout.activity_frame_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatus(true)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        // Null when the intent lacks "searchHouse"; getValues then adds no house, room or bizType
        // fields.
        response = intent.getSerializableExtra("searchHouse") as SearchHouseResponse?
        initFragment()
    }

    private fun initFragment() {
        // When the intent has no extras, `b` is null, the puts below are skipped and the fragment
        // gets null arguments.
        val b = intent.extras
        b?.putInt("contractType", 4)
        b?.putBoolean("isOwner", false)
        // Prefilled data seeds `values`, and the fragment receives this same map under "value".
        val preV = intent.getSerializableExtra("value") as HashMap<String, Any>?
        if (preV != null) {
            values.putAll(preV)
            b?.putSerializable("value", values)
        }
        loadRootFragment(R.id.frameLayout, CreateContractFragment.newInstance(b))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        when (event.message) {
            // A finished contract form either submits directly or first collects bill details,
            // depending on paidType.
            EventBusEnum.EVENTBUS_CONTRACT_FINISHED -> dealPaidByBill(event)
            EventBusEnum.EVENTBUS_PAID_BY_BILL_FINISHED -> {
                // A null payload merges nothing, but the contract is still created.
                val m = event.`object` as Map<String, Any>?
                if (m != null)
                    values.putAll(m)
                // createContract runs after the 500 ms delay, not immediately.
                delay500(500, this, Consumer<String> { createContract() })

            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_CONTRACT -> {
                getPreview(event)
            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL -> {
                // Only a copy is stripped of preLivingCost and nulls, so the shared map keeps both
                // for the later submit.
                values.putAll(getValues(event))
                val map = HashMap<String, Any>()
                map.putAll(values)
                map.remove("preLivingCost")
                MapRemoveNullUtil.removeNullValue(map)
                skipActivity(PreViewBillActivity::class.java, bundleOf("values" to map))
            }
            else -> {
            }
        }
    }

    private fun getPreview(event: ActivityEvent) {
        //获取合同预览
        values.putAll(getValues(event))
        // Unlike the bill preview, nulls are removed from the shared map itself, so they stay
        // removed for submit; preLivingCost is sent along.
        MapRemoveNullUtil.removeNullValue(values)
        val observable = BaseHttpMethod.getInstance().create(ContractService::class.java).previewContract(values)
        // No progress indicator is shown, and only a successful response navigates to the preview.
        excute(observable, this, CommonSubscribe.newInstanceWithOutProgress(this, Consumer<KVResponse> { doNextStepAfterPreviewSuccess(it) }))
    }

    /**
     * 拿到预览后跳转到预览contractActivity
     */
    private fun doNextStepAfterPreviewSuccess(u: KVResponse) {
        skipActivity(PreViewContractActivity::class.java, bundleOf("v" to u.v))
    }

    /**
     * 账单项完成后添加合同
     */
    private fun dealPaidByBill(event: ActivityEvent) {
        values.putAll(getValues(event))
        // paidType 3 opens PaidByBillFragment, whose finish event later calls createContract; a
        // missing or other paidType submits at once. The value must be an Int or the cast throws.
        if (values.containsKey("paidType")) {
            val type = values["paidType"] as Int
            if (type == 3) {
                val map = HashMap<String, Any>()
                map.putAll(values)
                map.remove("preLivingCost")
                MapRemoveNullUtil.removeNullValue(map)
                start(PaidByBillFragment.newInstance(bundleOf("values" to map)))
                return
            }
        }
        createContract()
    }

    private fun createContract() {
        if (values["preing"] != null)
            // For example, "preing" = 1 selects the electronic-contract endpoint and invitation
            // texts; any other Int selects the plain contract.
            isNewEleContract = (values["preing"] as Int) == 1
        val imagesMap = ArrayList<SubmitValueWithImagesToServer.ImageKey>()
        // Each living-cost entry adds its own image keys through DealLivingCost, so the uploads
        // can be matched back in dealImages.
        val otherAmount = values["preLivingCost"] as List<PreLivingCost>?
        if (otherAmount != null) // 图片信息添加到接口
            imagesMap.addAll(DealLivingCost.dealLivingCost(values, otherAmount))
        imagesMap.add(BaseSubmiter.imageKey("contractImages", Uploader.Prefix.contract))
        imagesMap.add(BaseSubmiter.imageKey("certifsImages", Uploader.Prefix.certifs))
        // Requires an actionType extra of type ContractActionEnum; the non-null cast throws if the
        // extra is missing.
        val actionType = intent.extras?.getSerializable("actionType") as ContractActionEnum
        //生成账单才添加账单图片
        if (actionType == ContractActionEnum.ACTION_CREATE) {
            imagesMap.add(BaseSubmiter.imageKey("proofImages", Uploader.Prefix.billproof))
        }
        // The endpoint is fixed here by isNewEleContract, and every collected image key is passed
        // as varargs.
        BaseSubmiter.submit(this, values,
                if (isNewEleContract)
                    SubmitValueWithImagesToServer.Service { BaseHttpMethod.getInstance().create(ContractService::class.java).createEleContract(it) }
                else
                    SubmitValueWithImagesToServer.Service { BaseHttpMethod.getInstance().create(ContractService::class.java).createContract(it) },
                object : BaseSubmiter.ISubmitSucceed<BookResponse> {
                    override fun submitSucceed(response: BookResponse) {
                        this@TenantActivity.submitSucceed()
                    }
                },
                object : BaseSubmiter.IUpLoadImageFinished {
                    override fun onFinish(value: MutableMap<String, Any>, imageEntity: SubmitValueWithImagesToServer.UploadImageEntity) {
                        // Uploaded image results are written back into the living-cost entries of
                        // the submitted map.
                        DealLivingCost.dealImages(value, imageEntity)
                    }
                },
                2,
                *imagesMap.toTypedArray())
    }


    private fun getValues(event: ActivityEvent): HashMap<String, Any> {
        // The event object must be a non-null map, or this cast throws.
        val map = event.`object` as Map<String, Any>
        val values = HashMap<String, Any>()
        values.putAll(map)
        // House, room and bizType from the search result override any values sent by the form.
        if (response != null) {
            values["houseId"] = response!!.houseId
            values["roomId"] = response!!.roomId
            values["bizType"] = response!!.bizType
        }
        // These three fields are forced to 1 on every event.
        values["constate"] = 1
        values["billType"] = 1
        values["yearType"] = 1
        return values
    }

    /**
     * 创建成功
     */
    private fun submitSucceed() {
        val preferencesResponse = UserManager.getInstance().preference
        // True only when the preference, its contractCheck and fm == 1 all hold.
        val checkOpen = preferencesResponse != null && preferencesResponse.contractCheck != null && preferencesResponse.contractCheck.fm == 1
        // Electronic with checkOpen gives the awaiting-approval tip, electronic without it gives
        // the invitation-only tip, and anything else gives the bill-reminder tip.
        val tip = if (isNewEleContract) if (checkOpen) "已向租客发送签约邀请，请等待管理员审批合同。" else "已向租客发送签约邀请。" else "系统已经创建相应的收款提醒及待定款项账单。"
        // Booking-to-contract offers one button that returns to MainActivity with CLEAR_TOP.
        // ACTION_CREATE lets "继续登记" just finish and "返回" go to MainActivity. Any other action
        // shows no dialog.
        if (intent.extras?.getSerializable("actionType") == ContractActionEnum.ACTION_BOOK_TO_CREATE) {
            extDialog(context, if (isNewEleContract) "邀请发送成功" else "合同创建成功", tip, "确定", "",
                    Consumer<String> { skipActivity(MainActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP); finish() }, null, false)
        } else if (intent.extras?.getSerializable("actionType") == ContractActionEnum.ACTION_CREATE) {
            extDialog(context, if (isNewEleContract) "邀请发送成功" else "合同创建成功", tip, "继续登记", "返回",
                    Consumer<String> { finish() },
                    Consumer<String> { skipActivity(MainActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP); finish() }, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in viewDidCreated, so events stop reaching a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
