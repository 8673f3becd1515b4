/*
 * Drives owner-side contract creation: the activity opens CreateContractFragment with the intent
 * extras plus fixed flags, then reacts to ActivityEvents that EventBus delivers on the main
 * thread. Entries from those events build up in the shared values map. That map is what goes to
 * the bill preview, to the PaidByBill step and to the final booking call. A finished contract goes
 * through PaidByBillFragment when paidType is 3, and otherwise straight to createContract; the
 * PaidByBill completion event calls createContract after a 500 ms delay. Registration in onCreate
 * is paired with unregistration in onDestroy.
 */
package com.brarato.modules.contract.ui.activity

import android.view.View
import android.content.Intent
import android.os.Bundle

import androidx.core.os.bundleOf

import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.enumpackage.EventBusEnum
import com.brarato.ext.fillArgs
import com.brarato.ext.push
import com.brarato.image.ImageManager
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.ui.fragment.create.CreateContractFragment
import com.brarato.modules.contract.ui.fragment.create.PaidByBillFragment
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.ui.base.BaseFragmentActivity
import com.brarato.utils.MapRemoveNullUtil

import faraday.popToHomePage

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 创建合同 (业主签约)  */
class OwnerActivity : BaseFragmentActivity() {

    /**
     * Collects form entries across all events and is never cleared while the activity lives; each
     * putAll overwrites earlier keys, so the latest event wins on a duplicate key.
     */
    private val values = HashMap<String, Any>()
    private var ownerFragment: CreateContractFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers before the first fragment is started, so events posted from it can reach this
        // activity.
        EventBus.getDefault().register(this)
        initDefaultFragment()
    }

    // BaseFragmentActivity inflates activity_frame_layout through its binding
    override fun buildView(): View = super.buildView()

    private fun initDefaultFragment() {
        ownerFragment = CreateContractFragment()

        // The flags below are written into the intent's own extras; if the intent has no extras,
        // bundle is null, the puts are skipped and newInstance receives null.
        val bundle = intent.extras
        bundle?.putInt("contractType", 3)
        bundle?.putBoolean("isOwner", true)

        // 仅接受 String 键且值非空的 Map
        @Suppress("UNCHECKED_CAST")
        val value = (intent.getSerializableExtra("value") as? Map<*, *>)
                ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } } as Map<String, Any>?
        value?.let {
            // A map with any non-String key or null value fails the takeIf check and is dropped as
            // a whole rather than filtered entry by entry.
            values.putAll(it)
            // The fragment receives the merged values map under the same key, not the raw extra.
            bundle?.putSerializable("value", values)
        }
        start(CreateContractFragment.newInstance(bundle))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        // Each handled message first merges the event's data into values; any other message is
        // ignored.
        when (event.message) {
            EventBusEnum.EVENTBUS_CONTRACT_FINISHED        -> dealPaidByBill(event)
            EventBusEnum.EVENTBUS_PAID_BY_BILL_FINISHED    -> {
                // 仅接受 String 键且值非空的 Map
                @Suppress("UNCHECKED_CAST")
                val paidValues = (event.`object` as? Map<*, *>)
                        ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } } as Map<String, Any>?
                paidValues?.let { values.putAll(it) }
                // The timer is bound to this activity's lifecycle through delay, so createContract
                // only runs if the activity is still active 500 ms later; the tick value passed in
                // is ignored.
                delay(this, 500) { createContract() }
            }
            EventBusEnum.EVENTBUS_CONTRACT_PREVIEW_BILL    -> {
                // getValues adds the house ids and the fixed contract fields, and the merged map
                // is then handed to PreViewBillActivity under the key "values".
                values.putAll(getValues(event))
                MapRemoveNullUtil.removeNullValue(values)
                push(Intent(this, PreViewBillActivity::class.java).fillArgs("values" to values), null)
            }
            else                                           -> {
            }
        }
    }

    /**
     * Emits once after delay milliseconds, runs method on the main thread with the emitted Long,
     * and swallows errors through the empty error handler.
     */
    private fun delay(provider: LifecycleProvider<*>, delay: Long, method: (Long) -> Unit) {
        Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle<Long>())
                .subscribe({ method(it) }, {})
    }

    /**
     * paidType 为 3 时先进入 PaidByBill 页面，否则直接创建合同
     */
    private fun dealPaidByBill(event: ActivityEvent) {
        values.putAll(getValues(event))
        // Example: paidType 3 opens PaidByBillFragment, while paidType 1 or a missing key calls
        // createContract at once.
        if (values.containsKey("paidType") && (values["paidType"] as Int) == 3) {
            // The copy drops preLivingCost only from the map handed to PaidByBillFragment with
            // isOnline false; values itself keeps it for the booking request.
            val payInfoMap = HashMap(values)
            payInfoMap.remove("preLivingCost")
            MapRemoveNullUtil.removeNullValue(payInfoMap)
            start(PaidByBillFragment.newInstance(bundleOf("values" to payInfoMap, "isOnline" to false)))
        } else {
            createContract()
        }
    }

    private fun createContract() {
        // Inside loading, the three image uploads run first, each with values, a pair of keys and
        // 2. Then book sends values, and submitSucceed runs last.
        loading {
            // 上传合同图片
            ImageManager.uploadFormImage("contractImages", "contract_photo", values, 2)
            // 上传证件图片
            ImageManager.uploadFormImage("certifsImages", "certifs_photo", values, 2)
            // 上传账单图片
            ImageManager.uploadFormImage("proofImages", "bill_proof", values, 2)
            // 创建新合同
            Net.jsonRetrofit.create(ContractService::class.java).book(values)
            submitSucceed()
        }
    }

    /**
     * Builds a fresh map from the event payload and adds houseId, roomId and bizType when a
     * searchHouse extra exists. It then sets constate 1, billType 5 and yearType 1. Because these
     * are put last, they replace any keys with the same names from the payload.
     */
    private fun getValues(event: ActivityEvent): HashMap<String, Any> {
        // 仅接受 String 键且值非空的 Map
        @Suppress("UNCHECKED_CAST")
        val payload = (event.`object` as? Map<*, *>)
                ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } } as Map<String, Any>?
        val map = HashMap<String, Any>()
        payload?.let { map.putAll(it) }
        (intent.getSerializableExtra("searchHouse") as SearchHouseResponse?)?.let {
            with(it) {
                map["houseId"] = houseId
                map["roomId"] = roomId
                map["bizType"] = bizType
            }
        }
        // 签约信息
        with(map) {
            put("constate", 1)
            put("billType", 5)
            put("yearType", 1)
        }
        return map
    }

    private fun submitSucceed() {
        // The dialog's confirm callback finishes this activity, and its negative action calls
        // popToHomePage.
        TipDialog(this).show(
                "\u5408\u540c\u521b\u5efa\u6210\u529f",
                "\u7cfb\u7edf\u5df2\u7ecf\u521b\u5efa\u76f8\u5e94\u7684\u4ed8\u6b3e\u63d0\u9192\u53ca\u5f85\u5b9a\u6b3e\u9879\u8d26\u5355\u3002",
                "\u8fd4\u56de",
                "\u7ee7\u7eed\u767b\u8bb0") {
            finish()
        }.onNegative {
            popToHomePage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops event delivery to the destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
