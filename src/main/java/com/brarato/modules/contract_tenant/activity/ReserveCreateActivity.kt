/*
 * Builds a reservation form from a JSON string passed in the intent's "data" extra and sends it to
 * the reservation endpoint. onCreate wires the next button and calls getData, which loads the rent
 * price and then always builds the form, passing a null price if the request failed. submit takes
 * the form's result, posts it, tells the Flutter side to refresh the empty-room list, and closes
 * the screen with RESULT_OK.
 */
package com.brarato.modules.contract_tenant.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.cache.UserCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.toJsonObject
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.modules.contract_tenant.bean.PriceResponse
import com.brarato.modules.contract_tenant.form.reserve.ReserveForm
import com.brarato.net.Net
import com.brarato.net.loading

import faraday.utils.NotificationKey
import faraday.utils.notifyFlutter

class ReserveCreateActivity : BaseActivity() {

    /**
     * Stays null until getPrice succeeds; createForm passes it on either way.
     */
    private var price: PriceResponse? = null

    /**
     * Parsed on first access; the id fields below fall back to 0 when a key is missing.
     */
    private val json: JsonObject by lazy {
        intent.getString("data").toJsonObject()
    }

    private val bizType by lazy {
        json.getInt("bizType") ?: 0
    }

    private val houseId by lazy {
        json.getInt("houseId") ?: 0
    }

    private val roomId by lazy {
        json.getInt("roomId") ?: 0
    }

    /**
     * Built on first use in createForm, which runs only after onCreate.
     */
    private val form by lazy {
        ReserveForm(this, findViewById<RecyclerView>(R.id.recycleView))
    }

    override fun buildView() = R.layout.activity_reserve

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setToolbar("\u521b\u5efa\u9884\u5b9a")

        findViewById<TextView>(R.id.nextBtn).setOnClickListener {
            submit()
        }

        getData()
    }

    // The form is built once loading ends, whether or not the price request succeeded
    private fun getData() {
        loading { getPrice() }.invokeOnCompletion { createForm() }
    }

    private suspend fun getPrice() {
        val api = Net.jsonRetrofit.create(ContractApi::class.java)
        price = api.getRentPrice(houseId, roomId)
    }

    private fun createForm() {

        val param = ContractParam()
        param.contract.houseId = houseId
        param.contract.roomId = roomId
        param.contract.bizType = bizType
        param.contract.buildingId = json.getInt("buildingId") ?: 0
        param.contract.addressFull = json.getString("addressFull")
        param.contract.sginUserId = UserCache.employeeId
        param.contract.paidType = 2
        param.contract.sendMsg = 0
        param.flatmate.firstName = json.getString("fullName")
        param.flatmate.mobilePhone = json.getString("mobilePhone")

        form.create(param, price)
    }

    private fun submit() {
        form.getResult {
            // A null result means the form gave nothing to send, so no request is made.
            it ?: return@getResult
            loading {
                val api = Net.jsonRetrofit.create(ContractApi::class.java)
                // If this call throws, the lines below never run, so the screen stays open and no
                // result is set.
                api.reserveContract(it)
                "\u9884\u5b9a\u6210\u529f".showMsg()
                notifyFlutter(NotificationKey.UpdateEmptyRoomList)
                setResult(RESULT_OK)
                finish()
            }
        }
    }
}
