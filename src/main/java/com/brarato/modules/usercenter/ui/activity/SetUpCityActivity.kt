/*
 * Lets the user choose one city and carries that choice into the next setup step. Cities are
 * loaded from the local LitePal `CityData` table when it has rows, and otherwise from a settings
 * request for "citylist". Both paths rebuild the shared `setUpCityBeanList` and refresh the
 * adapter that displays it. Tapping a row keeps at most one city chosen. Submitting adds the
 * chosen `cityId` to the incoming extras and opens `SetUpRentTypeActivity`.
 */
package com.brarato.modules.usercenter.ui.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.service.api.SettingsService
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.bean.SetUpCityBean
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.SettingsListResponse
import com.brarato.ui.adapter.CityAdapter
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_setup_city_layout.*

import org.litepal.LitePal

class SetUpCityActivity : BaseActivity() {

    /**
     * Holds the extras this screen was started with. `submit` adds "cityId" to it and forwards the
     * whole bundle, so earlier values travel on as well.
     */
    private lateinit var bundle: Bundle
    /**
     * The adapter is built on this same list instance, so clearing or adding here and then calling
     * `notifyDataSetChanged` is how the rows are updated.
     */
    private val setUpCityBeanList = ArrayList<SetUpCityBean>()
    private lateinit var adapter: CityAdapter

    /**
     * `initRecyclerView` must run before `getCityData`, because `setCityData` calls the lateinit
     * `adapter` and would throw if it were not set yet.
     */
    override fun viewDidCreated() {
        initView()
        initBundle()
        initTitleBar()
        initRecyclerView()
        getCityData()
    }

    private fun initView() {
        mBtn.onClick { submit() }
    }

    private fun initBundle() {
        bundle = this.intent.extras
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_choice_city))
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SimpleDividerDecoration(context, false))
        adapter = CityAdapter(R.layout.item_city_layout, setUpCityBeanList)
        recyclerView.adapter = adapter
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            // At most one city is chosen at any time. With three cities and the second chosen,
            // tapping the second leaves none chosen, and tapping the third leaves only the third
            // chosen.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Toggle the tapped city and clear every other selection
                for (j in 0 until setUpCityBeanList.size) {
                    if (j == position) {
                        setUpCityBeanList[position].isChoice = !setUpCityBeanList[position].isChoice
                    } else {
                        setUpCityBeanList[j].isChoice = false
                    }
                }
                // A full refresh is used because up to two rows (the old choice and the new one)
                // can change on one tap.
                this@SetUpCityActivity.adapter.notifyDataSetChanged()
            }
        }
    }

    private fun getCityData() {
        // An empty table gives an empty list, which takes the network branch.
        val data = LitePal.findAll(CityData::class.java)
        if (EmptyUtils.isNotEmpty(data)) {
            setCityData(data)
        } else {
            // Only the "citylist" setting is requested. Nothing here writes the response into the
            // local table, so the request repeats each time the table is empty.
            Net.rxRetrofit.create(SettingsService::class.java).getSettingsListRx(listOf("citylist"))
                    .excute(this, CommonSubscribe.newInstance(
                            Consumer<SettingsListResponse> { response -> doNextStepAfterGetCitySuccess(response) }))
        }
    }

    /**
     * Local rows supply a single `name`, so it fills both `name` and `chName`.
     */
    private fun setCityData(cityDataList: List<CityData>) {
        setUpCityBeanList.clear()
        for (city in cityDataList) {
            val setUpCityBean = SetUpCityBean()
            setUpCityBean.cityId = city.cityId
            setUpCityBean.name = city.name
            setUpCityBean.chName = city.name
            setUpCityBean.enName = city.enName
            setUpCityBeanList.add(setUpCityBean)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Network rows carry an `id` and a separate `chName`. These are mapped into the same bean
     * shape as the local path.
     */
    private fun doNextStepAfterGetCitySuccess(response: SettingsListResponse) {
        setUpCityBeanList.clear()
        for (city in response.citylist) {
            val setUpCityBean = SetUpCityBean()
            setUpCityBean.cityId = city.id
            setUpCityBean.name = city.name
            setUpCityBean.chName = city.chName
            setUpCityBean.enName = city.enName
            setUpCityBeanList.add(setUpCityBean)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * The first chosen city is used, and the click handler keeps it the only one. The `return`
     * skips the toast below.
     */
    private fun submit() {
        for (i in setUpCityBeanList.indices) {
            if (setUpCityBeanList[i].isChoice) {
                bundle.putString("cityId", setUpCityBeanList[i].cityId)
                skipActivity(SetUpRentTypeActivity::class.java, bundle)
                return
            }
        }
        // This is reached only when no city is chosen, including when the list is empty.
        ToastUtils.showShort(context, "请选择公寓所在城市")
    }

    override fun buildView(): Int = R.layout.activity_setup_city_layout
}
