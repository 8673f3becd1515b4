/*
 * Shows a preview of bills fetched from the contract payment-group endpoint, lets the user mark
 * bills as paid, and reports the choice back over EventBus. The "values" argument map becomes the
 * request parameters, and its "billType" decides isOwner. The values map gathers results from two
 * sources: proof data arriving by event, and the "paid" and "receType" entries added when the user
 * confirms. EventBus registration runs from onViewCreated to onDestroyView.
 */
package com.brarato.modules.contract.ui.fragment.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.widget.TitleBar
import com.brarato.common.UserManager
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.PaymentGroupResponse
import com.brarato.modules.contract.ui.adapter.PreviewBillAdapter
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.bean.PreviewBillBean
import com.brarato.service.entity.bean.PreviewBillSection
import com.brarato.ui.base.BaseMyFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *Description:按账单自动划账
 */

class PaidByBillFragment : BaseMyFragment() {

    /**
     * Backing list shared with the adapter by reference, so getBillSucceed refills it in place
     * rather than replacing it.
     */
    private val data = ArrayList<PreviewBillSection>()
    lateinit var adapter: PreviewBillAdapter
    /**
     * Accumulated result, passed to AddBillProofFragment and posted when the user confirms.
     */
    private val values = HashMap<String, Any>()
    /**
     * Set in previewBill, then read by the proof fragment launch and the receType lookup.
     */
    private var isOwner = false

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.base_title_recycle_button_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        EventBus.getDefault().register(this)

        val nextButton: Button = requireView().findViewById(R.id.btn_next)
        nextButton.text = "确定并创建"

        initTitleBar()

        initRecyclerView()

        // Must run after initRecyclerView, because getBillSucceed uses the lateinit adapter.
        previewBill()


        nextButton.setOnClickListener {


            // Position in data of the last selected non-header row, counting the header; for
            // header, A, B(selected), C this gives 2. With nothing selected it gives 0.
            var index: Int = if (data.isNotEmpty() && data.any {
                    return@any !it.isHeader && it.t.isSelected
                }) {
                val lastData = data.last { it.t.isSelected }
                data.indexOf(lastData)
            } else {
                0
            }

            values["paid"] = index

            // Keeps any receType already supplied, for example by the proof fragment. Otherwise it
            // takes the first type described "现金" for the current isOwner, and leaves the key
            // absent if there is none.
            if (!values.containsKey("receType")) {
                val receType = UserManager.receTypeList(isOwner).asSequence().filter {
                    it.description == "现金"
                }.elementAtOrNull(0)

                receType?.let {
                    values["receType"] = it.getID()
                }
            }

            EventBus.getDefault().post(
                ActivityEvent(
                    EventBusEnum.EVENTBUS_PAID_BY_BILL_FINISHED,
                    values
                )
            )
            // Runs only after the event is posted, so listeners receive values before this screen
            // closes.
            pop()
        }
    }

    private fun initTitleBar() {

        val titleBar = requireView().findViewById<TitleBar>(R.id.titleBar)

        titleBar.setLeftImageResource(R.drawable.icon_black_back)

        // The left action closes the screen; the right one opens proof entry with the current
        // isOwner and a snapshot of values.
        titleBar.defaultWhiteStyle(requireContext(), "", "账单预览", "添加凭证", {
            pop()
        }, {

            start(
                AddBillProofFragment.newInstance(
                    bundleOf(
                        "isOwner" to isOwner,
                        "values" to values
                    )
                )
            )
        })
    }

    private fun initRecyclerView() {

        val linearLayoutManager = LinearLayoutManager(requireContext())

        linearLayoutManager.orientation = RecyclerView.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            linearLayoutManager

        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(ElementDecoration())

        // Takes separate layouts for bill rows and section headers, over the same data list.
        adapter = PreviewBillAdapter(
            requireContext(),
            R.layout.item_paid_by_bill,
            R.layout.bill_item_header_layout,
            data,
            true
        )

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * 获取账单
     */
    private fun previewBill() {
        // only a map with all-String keys and non-null values is accepted
        @Suppress("UNCHECKED_CAST")
        val mapValues = (arguments?.getSerializable("values") as? Map<*, *>)
            ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } }
            ?.let { it as Map<String, Any> }

        // Stays empty when the argument is missing or fails the key/value check, so the request is
        // then sent with no parameters.
        val parameter: MutableMap<String, Any> = mutableMapOf()
        mapValues?.also {
            parameter.putAll(it)
        }

        // Uses equals, so only an Int 5 counts; a Long 5 or the string "5" gives false.
        isOwner = parameter["billType"] == 5

        // The response list is delivered to getBillSucceed.
        Net.rxRetrofit.create(ContractService::class.java)
            .paymentGroup(parameter)
            .enqueue(this, this::getBillSucceed)
    }

    /**
     * 获取账单成功
     */
    private fun getBillSucceed(response: List<PaymentGroupResponse>) {
        // Only the first group with type 0 is shown, as one header titled with its title or "" and
        // then one unselected row per payment. With no such group the list stays empty.
        data.clear()
        response.asSequence().filter {
            it.type == 0
        }.elementAtOrNull(0)?.apply {
            data.add(
                PreviewBillSection(
                    true,
                    title ?: ""
                )
            )

            payments?.forEach {
                data.add(
                    PreviewBillSection(
                        PreviewBillBean(
                            it,
                            false
                        )
                    )
                )
            }
        }

        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {

        when (event.message) {

            // Merges proof results into values, overwriting matching keys. A map with any
            // non-String key or null value is ignored as a whole.
            EventBusEnum.EVENTBUS_ADD_BILL_PROOF_FINISHED -> {
                (event.`object` as? Map<*, *>)
                    ?.takeIf { map -> map.keys.all { it is String } && map.values.all { it != null } }
                    ?.also {
                        @Suppress("UNCHECKED_CAST")
                        values.putAll(it as Map<String, Any>)
                    }
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * The bundle may carry "values" as a Serializable map for previewBill.
         */
        fun newInstance(bundle: Bundle?): PaidByBillFragment {
            val fragment = PaidByBillFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
