/*
 * Builds a two-pane drop-down filter, with cities on the left and the chosen city's buildings on
 * the right. build fetches the city list once, reselects the last confirmed city, publishes that
 * as the first value and then wires up the lists and buttons. Item clicks only change the pending
 * city and area fields. onConfirm turns those fields into the published value and a snapshot, and
 * onOpen restores the check marks from that snapshot.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.Configs
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.filter.DropDownMenu
import com.brarato.filter.elements.FilterView
import com.brarato.filter.models.ListEntity
import com.brarato.modules.filtermenu.data.api.HouseFilterApi
import com.brarato.modules.filtermenu.data.bean.CityArea
import com.brarato.modules.filtermenu.ui.adapter.FilterSingleAdapter
import com.brarato.service.entity.bean.BaseBean
import com.brarato.ui.widget.BottomButton

class FilterBuildingAreaView private constructor(context: Context, val dropDownMenu: DropDownMenu) :
    FilterView<CityAreaFilterBean>(context, R.layout.view_filter_city_area, 1) {

    private var adapterLeft: FilterSingleAdapter? = null
    private var adapterRight: FilterSingleAdapter? = null

    /**
     * Pending selection that clicks change and only onConfirm publishes; the id 0 placeholders
     * mean nothing is chosen.
     */
    private var city: ListEntity<BaseBean> = ListEntity(false, BaseBean(0, ""))
    private var area: ListEntity<BaseBean> = ListEntity(false, BaseBean(0, ""))

    override fun build(): FilterView<CityAreaFilterBean> {
        val recyclerViewLeft: RecyclerView = findViewById(R.id.recyclerViewLeft)
        val recyclerViewRight: RecyclerView = findViewById(R.id.recyclerViewRight)
        val bottomButton: BottomButton = findViewById(R.id.bottom_button)
        // Everything below runs in this callback, so the adapters stay null until the response
        // arrives.
        enqueue(Net.rxRetrofit.create(HouseFilterApi::class.java).getListPositionByApt(3), null, false) { cityAreaList ->
            val cache = Configs.cityBuilding
            // Reselects the city whose name was saved on the last confirm; an unknown or missing
            // name falls back to the first city.
            var cityCache = cityAreaList.map { it.name }.indexOf(cache)
            if (cityCache == -1)
                cityCache = 0
            val cities: MutableList<ListEntity<BaseBean>> = mutableListOf()
            cityAreaList.forEachIndexed { index, cityArea -> cities.add(ListEntity(checked = cityCache == index, data = BaseBean(cityArea.id, cityArea.name))) }
            // With no cities, onConfirm publishes the zero placeholders, and the adapters and
            // buttons are never set up.
            if (cities.isEmpty()) {
                onConfirm()
                return@enqueue
            }
            city = cities[cityCache]
            area = getAreaData(cityAreaList[cityCache]).getOrNull(0) ?: ListEntity(false, BaseBean(0, ""))
            dropDownMenu.currentTabPosition = 0
            // Publishes the starting selection before the lists exist, so listeners get a value
            // without the menu ever being opened.
            onConfirm()

            adapterRight = FilterSingleAdapter(getAreaData(cityAreaList[cityCache])).apply {
                setOnItemClickListener { _, _, position ->
                    setCheckItem(position)
                    // Clicking a building only moves the pending area; nothing is published until
                    // the main button is pressed.
                    area = data[position] as ListEntity<BaseBean>
                }
            }
            adapterLeft = FilterSingleAdapter(cities).apply {
                setOnItemClickListener { _, _, position -> setRecyclerViewDataChoice(cityAreaList, position) }
            }
            recyclerViewLeft.layoutManager = LinearLayoutManager(recyclerViewLeft.context)
            recyclerViewLeft.adapter = adapterLeft
            recyclerViewRight.layoutManager = LinearLayoutManager(recyclerViewRight.context)
            recyclerViewRight.adapter = adapterRight
            // Resets to the city picked at load time (cityCache), not the last confirmed one, and
            // to that city's first building.
            bottomButton.lessButton?.setOnClickListener { setRecyclerViewDataChoice(cityAreaList, cityCache) }
            bottomButton.mainButton?.setOnClickListener { onConfirm() }

        }
        return this
    }

    override fun onOpen(): FilterView<CityAreaFilterBean> {
        // Check marks are rebuilt from the last confirmed snapshot, so picks left without
        // confirming appear undone on reopen.
        adapterLeft?.data?.forEach { entity -> entity.checked = entity.data?.id == temp?.city?.data?.id }
        adapterRight?.data?.forEach { entity -> entity.checked = entity.data?.id == temp?.area?.data?.id }
        adapterLeft?.notifyDataSetChanged()
        adapterRight?.notifyDataSetChanged()
        return this
    }

    private var temp: Temp? = null
    private fun onConfirm() {
        // The label prefers the building: area id 5 named "B" gives "B", while area id 0 gives the
        // city's name.
        val areaName = if (area.data?.id != 0) area.data?.name ?: "" else city.data?.name ?: ""
        val v = CityAreaFilterBean(city.data?.id ?: 0, area.data?.id ?: 0, areaName)
        // The city name is cached only when the value changes; the menu closes and the snapshot is
        // taken in either case.
        if (isValueChange(value, v)) {
            value = v
            valueChange.onNext(this)
            Configs.cityBuilding = city.data?.name ?: "上海"
        }
        helper?.hide(true)
        temp = Temp(city, area)
    }


    private fun setRecyclerViewDataChoice(cityAreas: List<CityArea>, position: Int) {
        adapterLeft?.let {
            it.setCheckItem(position)
            city = it.data[position] as ListEntity<BaseBean>
        }
        adapterRight?.let {
            // The right list is swapped for the new city's buildings, and the first one becomes
            // the pending area, or a zero placeholder if there are none.
            it.replaceData(getAreaData(cityAreas[position]))
            if (it.data.isNotEmpty()) it.setCheckItem(0)
            area = it.data.getOrNull(0) as? ListEntity<BaseBean> ?: ListEntity(false, BaseBean(0, ""))
        }
    }

    private fun getAreaData(cityArea: CityArea): ArrayList<ListEntity<BaseBean>> {
        val areas: ArrayList<ListEntity<BaseBean>> = arrayListOf()
        // Flattens two levels of nesting into one list of buildings, skipping null lists; only the
        // first building of the first sub-list starts checked, e.g. [[b1,b2],[b3]] checks b1
        // alone.
        cityArea.areaList?.forEachIndexed { i, area -> area.areaList?.forEachIndexed { j, buildingAreas -> areas.add(ListEntity(checked = i == 0 && j == 0, data = BaseBean(buildingAreas.buildingId, buildingAreas.name ?: ""))) } }
        return areas
    }

    companion object {
        //城市与楼栋筛选
        fun createInstance(context: Context, titleName: String, dropDownMenu: DropDownMenu): FilterView<CityAreaFilterBean> {
            // build runs here, so each instance starts its request as soon as it is created.
            return FilterBuildingAreaView(context, dropDownMenu)
                .setDisplayValue(valueToDisplay = { it.tabName })
                .setValueToServer(valueToServer = { it -> hashMapOf("cityId" to it?.cityId, "areaId" to null, "buildingId" to it?.areaId) })
                .setTitle(titleName)
                .build()
        }
    }
}
