/*
 * Builds a new-repair form from server mapping data and submits it. getType fetches the repair
 * mappings without a progress dialog and hands them to CreateAddRepairForm to fill the form. add
 * validates the form, uploads the photo element's images, then posts the form values. On success
 * an AddRepairEvent is broadcast on the bus before the screen closes.
 */
package com.brarato.modules.device.ui.activity

import android.widget.Toast
import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.device.service.api.RepairService
import com.brarato.image.ImageManager
import com.brarato.modules.device.service.entity.RepairMappingResponse
import com.brarato.modules.device.ui.form.CreateAddRepairForm
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.event.AddRepairEvent
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.runBlocking

class RepairAddActivity : BaseManagerAddActivity() {

    override fun setTitleName(): CharSequence = "新增报修"

    override fun setBtnText() = resources.getText(R.string.btn_add_repair)

    override fun getType() {
        // The service calls are suspend functions: they run blocking on the io thread excute uses.
        Observable.fromCallable { runBlocking { Net.jsonRetrofit.create(RepairService::class.java).repairMapping() } }.excute(
                this,
                CommonSubscribe.newInstanceWithOutProgress<List<RepairMappingResponse>>(Consumer {
                    getRepairSucceed(it)
                })
        )
    }

    /**
     * The form's fields are filled from the mapping list; add relies on this having run first.
     */
    private fun getRepairSucceed(r : List<RepairMappingResponse>){
        CreateAddRepairForm().create(
                form,
                r
        )
    }

    override fun add() {
        // An invalid form stops here, so no upload or request happens.
        if(form.extIsNotValid()){
            return
        }
        form.getValues(false).let {
            // upload the photos, submit the form values, then notify on success
            Observable.fromCallable<Any> { runBlocking {
                // Runs before the add call inside the same blocking block, so the values are sent
                // only after the upload returns.
                ImageManager.uploadFormImage(CreateAddRepairForm.ELEMENT_PHOTO, "bill_proof", it, 4)
                Net.jsonRetrofit.create(RepairService::class.java).add(it)
            } }
                    .excute(this, CommonSubscribe.newInstance(Consumer<Any> {
                        submitSucceed()
                    }))
        }
    }

    internal fun submitSucceed(){
        // Sent before finish so subscribers to AddRepairEvent can react to the new repair.
        Bus.send(AddRepairEvent())
        Toast.makeText(this,"新增报修成功",Toast.LENGTH_SHORT).show()
        finish()
    }
}
