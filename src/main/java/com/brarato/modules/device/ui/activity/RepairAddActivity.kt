package com.brarato.modules.device.ui.activity

import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.device.service.api.RepairService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.event.AddRepairEvent
import com.brarato.service.entity.response.RepairMappingResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.form.create.device.CreateAddRepairForm
import io.reactivex.functions.Consumer

/**
 * Form screen for adding a repair; the form is built only after the repair mapping list arrives.
 */
class RepairAddActivity : BaseManagerAddActivity() {

    override fun setTitleName(): CharSequence = "新增报修"

    override fun setBtnText() = resources.getText(R.string.btn_add_repair)

    override fun getType() {
        BaseHttpMethod.getInstance().create(RepairService::class.java).repairMapping().excute(
                this,
                CommonSubscribe.newInstanceWithOutProgress<List<RepairMappingResponse>>(this, Consumer {
                    getRepairSucceed(it)
                })
        )
    }

    private fun getRepairSucceed(r : List<RepairMappingResponse>){
        CreateAddRepairForm.create(
                getForm(),
                r
        )
    }

    override fun add() {
        // An invalid form sends nothing.
        if(getForm().extIsNotValid()){
            return
        }
        // getValue may return null, in which case nothing is submitted; bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        getForm().getValue(false)?.compose(bindToLifecycle())?.subscribe(Consumer {
            // submit the form values, then notify on success
            BaseHttpMethod.getInstance().create(RepairService::class.java).addRepair(it)
                    .excute(this, CommonSubscribe.newInstance(this, Consumer<Any> {
                        submitSucceed()
                    }))
        })
    }

    internal fun submitSucceed(){
        // The event goes out before finish, so subscribers hear of the new repair while this
        // screen closes.
        Bus.send(AddRepairEvent())
        Toast.makeText(this,"新增报修成功",Toast.LENGTH_SHORT).show()
        finish()
    }
}
