/*
 * Shows an editable rent-price form for a house or for one of its rooms, then saves the edited
 * prices. In onViewCreated it builds a Form over the layout's RecyclerView, sets up the title bar
 * with a save action, reads houseId, roomId and bizType from the arguments, and fetches the
 * current prices. CreateRentPriceManagerForm fills the form from that response. Saving checks the
 * form, turns the short-rent fields into one JSON string, adds the same ids and posts the update.
 * On success it shows a toast and finishes the host activity. The form field is shared by the
 * load, save and teardown paths, so it must be set in onViewCreated before any of them run.
 */
package com.brarato.modules.house.ui.fragment.detail

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.gson.Gson
import com.brarato.R
import com.brarato.app.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.service.entity.response.RentPriceResponse
import com.brarato.ui.base.BaseMyFragment
import com.brarato.ui.form.create.CreateRentPriceManagerForm
import com.brarato.ui.widget.TitleBar

class HousePriceManagerFragment : BaseMyFragment() {

    private lateinit var form: Form

    private var houseId = 0
    private var roomId = 0
    private var bizType = 0

    override fun buildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.base_title_recycle_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Form is built first because the title bar's save action and onDestroyView both use
        // this lateinit field.
        form = Form(context, view!!.findViewById<RecyclerView>(R.id.recyclerView))
        initTitle()

        // getInt returns 0 for a missing key, and a null bundle leaves all three ids at 0.
        arguments?.apply {
            houseId = getInt("houseId")
            roomId = getInt("roomId")
            bizType = getInt("bizType")
        }

        // This call must come after the arguments are read, because the request uses the ids.
        getRentPrice()
    }

    private fun initTitle() {
        view!!.findViewById<TitleBar>(R.id.titleBar).defaultGrayStyle(getContext(), "", "定价管理", "保存", TitleBar.TitleBarAction { savePrice() })
        view!!.findViewById<TitleBar>(R.id.titleBar).setLeftImageResource(R.drawable.back_icon).setOnClickListener {
            hostActivity.finish()
        }
    }

    private fun getRentPrice() {
        val params = HashMap<String, Any>()
        params["houseId"] = houseId
        // roomId is sent only when bizType is 2; for any other value the request carries just
        // houseId and bizType.
        if (bizType == 2) {
            params["roomId"] = roomId
        }
        params["bizType"] = bizType

        Net.rxRetrofit.create(HouseService::class.java).
                getRentPrice(params)
                .enqueue(this) {
                            getRentPriceSucceed(it)
                        }
    }

    private fun getRentPriceSucceed(r: RentPriceResponse) {
        CreateRentPriceManagerForm.create(form, r, this)
    }

    private fun savePrice() {
        // An invalid form ends the save here, and no request is sent.
        if (form.extIsNotValid()) {
            return
        }

        form.getValues(false).let { it ->
            val gson = Gson()

            val enable = it["enable"] as Boolean
            val shortdict = HashMap<String, Any>()
            shortdict["enable"] = enable
            // When enable is false, shortRent holds only enable=false. Example: enable true,
            // SHORT_DEPOSIT 500, price 200 and no fee gives a JSON object with enable true,
            // deposit 500 and price 200, with no fee key.
            if (enable) {
                it["SHORT_DEPOSIT"]?.let {
                    shortdict["deposit"] = it
                }
                it["fee"]?.let {
                    shortdict["fee"] = it
                }
                it["price"]?.let {
                    shortdict["price"] = it
                }
            }
            // The raw SHORT_DEPOSIT, fee and price entries stay in the map, so they are sent next
            // to the shortRent string.
            it["shortRent"] = gson.toJson(shortdict)

            // The ids follow the same bizType rule as getRentPrice.
            it["houseId"] = houseId
            if (bizType == 2) {
                it["roomId"] = roomId
            }
            it["bizType"] = bizType

            Net.rxRetrofit.create(HouseService::class.java).
                    updateRentPrice(it)
                    .enqueue(this) {
                                updateSucceed()
                            }
        }
    }

    /**
     * Runs only when the update succeeds; closing the activity also closes this screen.
     */
    internal fun updateSucceed() {
        Toast.makeText(context, "保存定价成功", Toast.LENGTH_SHORT).show()
        hostActivity.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The form is released together with the view, which matches when it was created.
        form.onDestroy()
    }

    companion object {
        /**
         * The bundle is expected to carry the int keys houseId, roomId and bizType that
         * onViewCreated reads.
         */
        fun newInstance(bundle: Bundle?): HousePriceManagerFragment{
            val fragment = HousePriceManagerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
