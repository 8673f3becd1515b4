/*
 * Edits rent details through a PriceForm and saves them with HouseDetailApi.putPrice. onCreate
 * assigns the lateinit form before wiring saveBtn, so saveData can always use it.
 */
package com.brarato.modules.house.detail.activity

import android.app.Activity
import android.os.Bundle
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.form.PriceForm
import kotlinx.android.synthetic.main.activity_simple_form.*

class EditPriceActivity : BaseActivity() {

    private lateinit var form: PriceForm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("租金信息")
        form = PriceForm(this, recyclerView)
        saveBtn.setOnClickListener {
            saveData()
        }
    }

    private fun saveData() {
        // When getValue returns null, nothing is sent and the screen stays open.
        form.getValue()?.let {
            // Inside the loading block the steps run in order. The success message, RESULT_OK and
            // finish happen only after putPrice returns, and an exception from it skips all three.
            loading {
                val api = Net.jsonRetrofit.create(HouseDetailApi::class.java)
                api.putPrice(it)
                showMsg("保存成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_simple_form
}
