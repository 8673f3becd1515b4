/*
 * Records a new reading for the meter passed in the intent extra "meterRecorder", which is held in
 * meterRecorderResponse and read by every step. On creation it shows the previous reading and asks
 * for candidate bills. When they arrive it decides whether a reading is allowed today and builds a
 * form with a date, a reading and, in some cases, a bill picker. Typing a reading updates the
 * usage and cost shown on screen. Submitting validates the form, copies the stored response with
 * the form values applied, posts it, and closes the screen on success.
 */
package com.brarato.modules.device.ui.activity.meter

import android.text.Html
import android.view.View
import android.widget.Toast

import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.rule.Rule
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractInfoResponse
import com.brarato.modules.device.service.api.MeterRecorderService
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.net.Net
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

import io.reactivex.functions.Consumer

import java.util.Date

import kotlinx.android.synthetic.main.activity_recorder_meter.*

import org.jetbrains.anko.bundleOf

class RecorderMeterActivity : BaseActivity() {

    private lateinit var form: Form

    /**
     * Serves both as the source of the previous date, scale and unit price and as the template for
     * the submitted request.
     */
    private lateinit var meterRecorderResponse: MeterRecorderInfoResponse

    override fun buildView(): Int {
        return R.layout.activity_recorder_meter
    }

    override fun viewDidCreated() {
        form = Form(this, recyclerView)

        // Must be assigned before initTitleBar and getContracts, which both read it; the non-null
        // cast throws if the extra is absent.
        meterRecorderResponse = intent.getSerializableExtra("meterRecorder") as MeterRecorderInfoResponse

        initTitleBar()

        getContracts()

        tx_recorder_type.text = String.format(getString(R.string.format_meter_name),meterRecorderResponse.typeName)

        // Uses " " and 0 when there is no previous date or scale.
        tx_pre_time_scale.text= String.format(getString(R.string.format_meter_detail), meterRecorderResponse.currDate?:" ", meterRecorderResponse.scale?:0,meterRecorderResponse.unit)

        tx_unit_price.text=Html.fromHtml("<small>${meterRecorderResponse.unitPrice}元/度</small>")

        btn_recorder_meter.setOnClickListener {
            makeRecorder()
        }

    }

    fun initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.back_icon).setLeftClickListener { onBackPressed() }
        // The right-hand action opens HistoryRecordersActivity with the same response under
        // "meterInfo".
        title_bar.defaultGrayStyle(this, "", meterRecorderResponse.addressFull,"归档") {
             skipActivity(HistoryRecordersActivity::class.java, bundleOf("meterInfo" to meterRecorderResponse))
        }
    }

    //获取账单数据
    private fun getContracts() {
        // Requests the first 10 bills with statuses "2,3" and billType 1; "flatmateId" is filled
        // from buildingId.
        val params: MutableMap<String, Any?> = hashMapOf("pageNum" to 1, "pageSize" to 10,
                "houseId" to meterRecorderResponse.houseId, "roomId" to meterRecorderResponse.roomId, "flatmateId" to meterRecorderResponse.buildingId,
                "statuses" to "2,3","billType" to 1)

        Net.rxRetrofit.create(ContractService::class.java).getContracts(params).excute(this, CommonSubscribe.newInstance(Consumer<CommonResponse<ContractInfoResponse>> { getContractSucceed(it) }))
    }

    private fun getContractSucceed(r: CommonResponse<ContractInfoResponse>) {
        val contracts = r.data


        // Adds an "unassigned" entry so the picker can offer no bill; the list is then ordered by
        // ascending actionStatus.
        contracts.add(ContractInfoResponse(100,"","未分配"))

        //排序
        contracts.sortBy { it.actionStatus }

        var minDate: Date? = null //最小日期 如果上次抄表有日期 则当前选择日期须大于上次抄表日期

        var isAddressAllowRecorder = true //地址是否允许抄表：上次抄表时间为昨天或更前时

        // With no previous date there is no lower bound and reading stays allowed.
        if (EmptyUtils.isNotEmpty(meterRecorderResponse.currDate)) {
            val lastReadingDate = DateConvertUtils.stringToDate(meterRecorderResponse.currDate, "yyyy-MM-dd")
            val isSameDay = DateConvertUtils.isSameDate(lastReadingDate, Date())

            // If the last reading was two days ago, the earliest selectable date becomes
            // yesterday. If it was today, the form is never filled and the submit bar is hidden.
            if (!isSameDay) {
                isAddressAllowRecorder = true
                minDate = DateConvertUtils.getDayAfter(lastReadingDate)
            } else {
                isAddressAllowRecorder = false
                minDate = Date()
            }

        }

        if (isAddressAllowRecorder) {
            fillForm(contracts, minDate)

            //让抄表按钮显示
            ll_bottom_container.visibility = View.VISIBLE

        } else {
            //让抄表按钮消失
            ll_bottom_container.visibility = View.GONE
        }

    }

    private fun fillForm(contracts: MutableList<ContractInfoResponse>, minDate: Date?) {
        val elements: ArrayList<Element<*>> = ArrayList()

        // The date is limited to the range from minDate to today and defaults to today.
        elements.add(DatePickerElement.createInstance("current_date").setMiniDate(minDate).setMaxDate(Date()).setTitle("抄表时间").setValue(Date()))
        elements.add(EditElement.eFloat("scale").setHint("请输入仪表读数").setDecimal(3).valueChange( Consumer<Element<Float>> { element ->
           val scale = element.value ?: return@Consumer
            // 有上次读数时取差值的绝对值，否则直接用当前读数
            val diff = meterRecorderResponse.scale?.let { Math.abs(scale - it) } ?: scale
            val cost = meterRecorderResponse.unitPrice * diff
           val costStr= String.format("%.2f",cost)
            tx_scaleDiff.text=Html.fromHtml("<font color='#FF4B5E'>${diff}度</font>")
            tx_price.text=Html.fromHtml("<font color='#FF4B5E'>${costStr}元</font>")
        }).addRule(Rule.required("请输入仪表读数")).setTitle("仪表读数"))

        //设置ID数据源
        meterRecorderResponse.preContractId?.let {
            val contractId = it
            if (contracts.isNotEmpty()) {
                //去除账单状态核销的账单
                val contractsData = contracts.filter { it.actionStatus != 3 }

                var finalContracts = contractsData

                //如果归属账单与当前的归属账单相同且是第一个 则去掉未分配
                if (contractId != 0 && contractId == contracts[0].id) {
                    finalContracts = finalContracts.filter { it.actionStatus !=100 }
                }


                val group = PickerElement.createInstance<ContractInfoResponse>("contracts")
                        .setOptions(finalContracts)
                        .setOptionToString { it.toString() }
                        .setValueToServer(Convert<Element<ContractInfoResponse>, HashMap<String, Any?>> {
                            // Sends the selected bill's id under the element's tag.
                            hashMapOf(it.tag to it.value?.id)
                        })
                        .setTitle("账单归属")
                        .setValue(finalContracts[0])

                elements.add(group)
            }
        }

        // Replaces all existing form elements with the new set.
        form.replaceElements(elements)

    }


    /**
     * 抄表
     */
    private fun makeRecorder() {
        if (form.extIsNotValid()) {
            return
        }

        form.getValues(false).let { values ->
            val req = meterRecorderResponse.clone()

            // Keeps the previous contractId when there is no picker or no bill id is selected.
            req.contractId = (values["contracts"] as Int?) ?: req.contractId
            // The casts expect the form to produce a String date and a Float scale.
            req.currDate = values["current_date"] as String

            req.scaleForLastRecord = meterRecorderResponse.scale
            req.scale = values["scale"] as Float

            val params = HashMap<String, Any?>()

            // The server receives a list with this single record under "req".
            params["req"] = arrayListOf(req)

            Net.rxRetrofit.create(MeterRecorderService::class.java).meterRecorder(params).excute(this, CommonSubscribe.newInstance(Consumer { makeMeterRecorderSucceed() }))
        }
    }

    private fun makeMeterRecorderSucceed() {
        val toast = Toast.makeText(this, "抄表成功", Toast.LENGTH_SHORT)
        toast.show()
        // Closes the screen only after a successful submit.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the form after the base class teardown.
        form.onDestroy()
    }


}
