/*
 * Screen for adding a cleaning record. It first fetches clean-type mappings and builds the shared
 * form from them. On submit it checks the form, posts its values, and then broadcasts an
 * AddCleanEvent and closes. Both requests deliver on the main thread and are bound to the activity
 * lifecycle.
 */
package com.brarato.modules.device.ui.activity

import com.eightbitlab.rxbus.Bus
import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.modules.device.service.api.CleanService
import com.brarato.modules.device.service.entity.CleanMappingResponse
import com.brarato.modules.device.ui.form.CreateAddCleanForm
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.utils.ToastUtils
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CleanAddActivity : BaseManagerAddActivity() {

    override fun setTitleName(): CharSequence = "新增保洁"

    override fun setBtnText(): CharSequence = resources.getText(R.string.btn_add_clean)

    override fun getType() {
        // The service call is a suspend function: it runs blocking on the io thread below.
        Observable.fromCallable { runBlocking { Net.jsonRetrofit.create(CleanService::class.java).cleanMapping() } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(Consumer(::getCleanTypeSucceed)))
    }

    /**
     * Fills the inherited form with fields built from the fetched mappings; add() later reads its
     * values from this same form.
     */
    private fun getCleanTypeSucceed(r: List<CleanMappingResponse>) = CreateAddCleanForm().create(form, r)

    override fun add() {
        // Stops before any request when extIsNotValid reports the form as invalid.
        if (form.extIsNotValid()) return

        form.getValues(false).let {

            Observable.fromCallable { runBlocking { Net.jsonRetrofit.create(CleanService::class.java).add(it) } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstanceWithOutProgress(Consumer<Any> { submitSucceed() }))
        }


    }

    /**
     * Runs on the main thread only after the add request succeeds: it sends the bus event, shows a
     * toast and closes this screen.
     */
    fun submitSucceed() {
        Bus.send(AddCleanEvent())
        ToastUtils.showShort(this, "新增保洁成功")
        finish()
    }
}
