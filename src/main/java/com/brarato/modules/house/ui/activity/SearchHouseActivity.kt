/*
 * Lets the user search houses or communities by typed text and then acts on the picked result
 * according to the searchType extra. Each text change sends a search request. A reply is applied
 * only if the search box still holds the same query. An empty query clears the list and shows the
 * empty view. A picked item is either handed back to the caller as the activity result, or passed
 * to the owner, tenant or reservation creation screens through requireAll or requireOneOf, with
 * name and phone prefilled from the optional "json" extra.
 */
package com.brarato.modules.house.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import com.dordaza.adapter.BaseAdapter
import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.ext.getInt
import com.brarato.ext.getString
import com.brarato.ext.push
import com.brarato.ext.requireAll
import com.brarato.ext.requireOneOf
import com.brarato.ext.setOnSafeClick
import com.brarato.ext.setVisible
import com.brarato.ext.size
import com.brarato.ext.toJsonObject
import com.brarato.modules.contract.ui.activity.OwnerActivity
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.house.service.api.HouseService
import com.brarato.net.Net
import com.brarato.net.network
import com.brarato.service.entity.response.SearchHouseResponse
import kotlinx.android.synthetic.main.activity_search_house.*

/**
 * 搜索小区/房源
 */
class SearchHouseActivity : BaseActivity(), SearchView.OnQueryTextListener {

    // Sent with every search request and used by onItemClick to choose the action; only 2 to 5
    // lead anywhere, so any other value makes a tap do nothing.
    private val searchType by lazy { intent.getInt("searchType") }
    // Defaults to 1, and only 1 passes the picked house on to OwnerActivity.
    private val searchFrom by lazy { intent.getInt("searchFrom", 1) }
    // Optional JSON text; every flow parses it only when it is not empty.
    private val json by lazy { intent.getString("json") }

    private val adapter: BaseAdapter<SearchHouseResponse> = adapter<SearchHouseResponse>(R.layout.item_search_text) { helper, item ->

        val view = helper.itemView.findViewById<TextView>(R.id.address)
        // The "rented" suffix is part of the searched text, so a query typed against that suffix
        // is highlighted too.
        val address = item.addressFull + (if (item.status == 4) "（已租）" else "")
        val query = searchView.query?.toString()
        // indexOf finds only the first match, e.g. query "12" in "A栋12号12室" gives start 2, so only
        // characters 2 to 3 are coloured.
        val start = query?.let { address.indexOf(it) }
        // A missing or empty query, or one not found (index -1), shows the address uncoloured.
        if (query.isNullOrEmpty() || start == null || start < 0) {
            view.text = address
        } else {
            val span = SpannableStringBuilder(address)
            span.setSpan(
                ForegroundColorSpan(ThemeCache.primary),
                start,
                start + query.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            view.text = span
        }

        helper.itemView.setOnSafeClick {
            onItemClick(item)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setImmersive(false)
        super.onCreate(savedInstanceState)
        // Expanding the view opens the search field at once, with the hint set below.
        searchView.onActionViewExpanded()
        searchView.setOnQueryTextListener(this)

        val searchTextView =
            searchView.findViewById<SearchView.SearchAutoComplete>(com.brarato.R.id.search_src_text)
        searchTextView.setCursorThemeColor()

        searchView.queryHint = "搜入住房源所在小区/门牌号，并选择".size(16.dp)

        recyclerView.adapter = adapter
    }

    // Submitting does nothing extra, because results already follow every text change.
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        // Reads the view's current text rather than newText, the same source the reply check uses.
        val query = searchView.query?.toString()

        if (query.isNullOrEmpty()) {
            adapter.clear()
            rl_empty.setVisible(true)
            return true
        }

        network {
            val data = Net.jsonRetrofit.create(HouseService::class.java).searchHouse(searchType, query).data

            // Results are shown only while their query is still the one in the search view.
            if (searchView.query?.toString() == query) {
                // An empty reply clears earlier results, so stale rows never stay under a new
                // query.
                if (data.isEmpty()) {
                    adapter.clear()
                    rl_empty.setVisible(true)
                } else {
                    adapter.setNewData(data)
                    rl_empty.setVisible(false)
                }
            }
        }
        return true
    }

    private fun onItemClick(item: SearchHouseResponse) {
        when (searchType) {
            2 -> searchHouse(item)
            3 -> ownerContract(item)
            4 -> tenantContract(item)
            5 -> reserve(item)
        }
    }

    private fun reserve(item: SearchHouseResponse) {
        requireOneOf(arrayOf("FMCONINFOY_A", "FMCONINFOY_AO")) {
            val jsonObject = item.toJsonObject()

            // Copies fullName and mobilePhone from the extra into the item's JSON, replacing any
            // fields with the same names.
            if (json.isNotEmpty()) {
                val json = json.toJsonObject()
                jsonObject.addProperty("fullName", json.getString("fullName"))
                jsonObject.addProperty("mobilePhone", json.getString("mobilePhone"))
            }

            // The merged object is passed as a JSON string under "data".
            push<ReserveCreateActivity>("data" to jsonObject.toString())
        }
    }

    //添加租客
    private fun tenantContract(item: SearchHouseResponse) {

        requireOneOf(arrayOf("FMCONINFO_A", "FMCONINFO_AO")) {

            // Both stay null when there is no extra, and are passed that way to
            // ContractAction.create.
            var fullName: String? = null
            var mobilePhone: String? = null

            if (json.isNotEmpty()) {
                val json = json.toJsonObject()
                fullName = json.getString("fullName")
                mobilePhone = json.getString("mobilePhone")
            }

            // A null addressFull is sent as an empty string.
            ContractAction.create(
                this,
                item.bizType,
                item.houseId,
                item.roomId,
                item.buildingId,
                item.addressFull?: "",
                fullName,
                mobilePhone
            )
        }
    }

    /** 选择搜索房源，返回上一级*/
    private fun searchHouse(item: SearchHouseResponse) {
        val intent = Intent()
        intent.putExtras(bundleOf("searchHouse" to item))
        // Sets the result before finish so the caller receives the picked house under
        // "searchHouse".
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    //添加业主
    private fun ownerContract(item: SearchHouseResponse) {
        requireAll(arrayOf("FLCONINFO_A")) {

            var name: String? = null
            var phone: String? = null
            if (json.isNotEmpty()) {
                val json = json.toJsonObject()
                // The owner flow reads "name" and "phone", not the "fullName" and "mobilePhone"
                // keys used by the tenant flows.
                name = json.getString("name")
                phone = json.getString("phone")
            }

            // When searchFrom is not 1, "searchHouse" is sent as null, so OwnerActivity gets no
            // house from this search.
            push<OwnerActivity>(
                "actionType" to ContractActionEnum.ACTION_CREATE,
                "searchHouse" to if (searchFrom == 1) item else null,
                "name" to name,
                "phone" to phone
            )
        }
    }

    override fun buildView(): Int = R.layout.activity_search_house
}
