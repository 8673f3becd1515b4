/*
 * Shows a two-field form for replacing a meter, a reading date and a starting reading, and submits
 * it together with identifiers copied from the meter record passed in by the launching screen.
 * viewDidCreated reads that record first, then builds the title bar and the form. The title bar's
 * right-hand button calls changeMeter, which validates the form, builds the request map and, on
 * success, shows a toast and closes the screen.
 */
package com.brarato.modules.device.ui.activity.meter

import android.widget.Toast
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.device.service.api.MeterRecorderService
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.response.MeterRecorderInfoResponse
import com.brarato.net.Net
import com.brarato.ui.base.BaseActivity
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.base_title_recycle_layout.*
import java.util.Date

class ChangeMeterActivity : BaseActivity() {

    /**
     * Set from the "meterInfo" extra. The unconditional cast throws if the extra is missing or of
     * another type, so callers must always supply it.
     */
    private lateinit var meterRecorderInfoResponse : MeterRecorderInfoResponse

    override fun viewDidCreated() {

        meterRecorderInfoResponse  = intent.getSerializableExtra("meterInfo") as MeterRecorderInfoResponse

        initTitleBar()
        initForm()
    }

    fun initTitleBar(){
        titleBar.setLeftImageResource(R.drawable.back_icon).setLeftClickListener {
            onBackPressed()
        }.defaultGrayStyle(this,"","换表","保存") {
            changeMeter()
        }
    }

    private lateinit var form :Form

    private fun initForm(){
        form = Form(this, recyclerView)
        var  items = mutableListOf<Element<*>>()
        // The date defaults to now and cannot be picked later than the moment the form was built.
        items.add(DatePickerElement.createInstance("current_date")
                .setMaxDate(Date())
                .setTitle("抄表时间")
                .setValue(Date()))
        // This required rule is what makes changeMeter return before any request when the reading
        // is left blank.
        items.add(EditElement.eFloat("scale")
                .setHint("请输入初始读数")
                .setTitle("初始读数")
                .addRule(Rule.required("请输入初始读数")))

        form.replaceElements(items)
    }

    override fun buildView(): Int {
        return R.layout.base_title_recycle_layout
    }

    private fun changeMeter(){
        // 校验表单
      if (form.extIsNotValid()) return
        form.getValues(false).let {
            var params = mutableMapOf<String, Any>()
            params["bizType"] = meterRecorderInfoResponse.bizType
            params["houseId"] = meterRecorderInfoResponse.houseId
            params["roomId"] = meterRecorderInfoResponse.roomId
            params["commonType"] = meterRecorderInfoResponse.commonType
            params["costHouseId"] = meterRecorderInfoResponse.costHouseId
            params["costTypeId"] = meterRecorderInfoResponse.costTypeId
            // The fallbacks keep every map value non-null: a missing reading is sent as 0.0 and a
            // missing date as an empty string.
            params["scale"] = it["scale"] ?: 0.0f
            params["currDate"] = it["current_date"] ?: ""
            Net.rxRetrofit.create(MeterRecorderService::class.java).changeMeter(params)
                    .excute(this, CommonSubscribe.newInstance(Consumer {
                        changeMeterSuccess()
                    }))
        }

    }

    internal fun changeMeterSuccess(){
        var toast = Toast.makeText(this,"换表成功",Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
    }
}
