/*
 * Shows the meter reading records for one id as a plain list, with no paging, search or filter
 * menu. The id comes from the "id" extra that actionStart sets. The base list activity asks
 * getContentObservable for the request and getObservableResponseList for the rows. It hands those
 * rows to MeterCheckHistoryAdapter. Tapping a row sends that record as JSON to
 * MeterCheckHistoryDetailActivity.
 */
package com.brarato.modules.meter.ui.activity

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.brarato.R
import com.brarato.ext.getInt
import com.brarato.ext.push
import com.brarato.filter.DropDownMenu
import com.brarato.modules.meter.service.api.MeterRecorderService
import com.brarato.modules.meter.service.entity.MeterRecord
import com.brarato.modules.meter.ui.adapter.MeterCheckHistoryAdapter
import com.brarato.net.Net
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.base.list.BaseListWithFilterActivity
import io.reactivex.Observable

class MeterCheckHistoryActivity : BaseListWithFilterActivity<CommonResponse<MeterRecord>, MeterRecord>() {
    override fun setTitleName(): String = getString(R.string.meter_record)

    /**
     * The filter map is ignored, since costRecordList takes only the record id.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<MeterRecord>> {
        // A missing extra yields 0. Read through IntentExt, so Flutter's route arguments give it too.
        val id = intent.getInt("id", 0)
        return Net.rxRetrofit.create(MeterRecorderService::class.java).costRecordList(id)
    }

    override fun getObservableResponseList(t: CommonResponse<MeterRecord>): MutableList<MeterRecord> = t.data

    override fun getAdapter(): BaseQuickAdapter<MeterRecord, BaseViewHolder> = MeterCheckHistoryAdapter()

    override fun onItemClickListener(adapter: BaseQuickAdapter<MeterRecord, BaseViewHolder>, view: View, position: Int) {
        // The record goes to the detail screen as a Gson JSON string under "info", and
        // MeterCheckHistoryDetailActivity parses it back into a MeterRecord.
        push<MeterCheckHistoryDetailActivity>("info" to Gson().toJson(baseQuickAdapter.data[position]))
    }

    override fun addDefaultDecoration(): Boolean = false

    /**
     * Load-more is off because one costRecordList call returns every record in a single
     * CommonResponse.
     */
    override fun isAllowLoadMore(): Boolean = false

    override fun addSearchAction(): Boolean = false

    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean = false

    override fun isNeedRefreshByPosition(): Boolean = true

    companion object {
        fun actionStart(context: Context, id: Int) {
            context.push<MeterCheckHistoryActivity>("id" to id)
        }
    }

    /**
     * The position and paging arguments are ignored, so a per-item refresh reloads the whole first
     * page.
     */
    override fun againRequestItem(position: Int, pageNum: Int, pageSize: Int) {
        refreshFirstPage()
    }
}
