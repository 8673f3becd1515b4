/*
 * Builds the address step of the create-building form and puts it into the given Form. The current
 * city is found in the locally stored city list by its location id. It seeds both a city element
 * and a two-level area/road picker tagged ELEMENT_BUSINESS. Tapping the city element opens a
 * Flutter city page, and the result comes back through PushFlutterCallback. Each change of city
 * saves the city id in preferences and refills the area/road picker from that city's areas,
 * clearing its selection. Text inputs and the DepartElements follow.
 */
package com.brarato.ui.form.create

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.base.context.AppProvider
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PushElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.CityAreaData
import com.brarato.service.entity.litepal.CityAreaRoadData
import com.brarato.service.entity.litepal.CityData
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.model.CityBean
import com.brarato.ui.form.model.CityValue
import com.brarato.utils.LocationApi
import faraday.newContainer
import java.io.Serializable
import org.litepal.LitePal
import faraday.bridge.FlutterRoute

class CreateBuildAddressDetailForm {
    companion object {

        /**
         * Lazy, so the preferences file is opened only when a city change first writes to it.
         */
        private val prefs by lazy { AppProvider.context.getSharedPreferences("flutter_cache", Context.MODE_PRIVATE) }

        fun create(form: Form) {
            val items = mutableListOf<Element<*>>()
            val context = form.context
            items.add(Header.createInstance<Any>(
                    "createPrice header", "FORM_HEADER_CUSTOM_1".hashCode(),
                    R.layout.create_form_header
            ).setConfig { holder, _ ->
                holder.setText(R.id.tip_one, context.resources.getString(R.string.tip_create_house_one))
                holder.setText(R.id.tip_two, context.resources.getString(R.string.tip_create_house_two))

            })
            val cities = LitePal.findAll(CityData::class.java)
            // Throws if the form has no context.
            val cityId = LocationApi().getCurrCityId(context!!)
            // Throws NoSuchElementException when no stored city has the current location id, so
            // the form cannot be built without local city data.
            val currCity = cities.first { it.cityId == cityId }

            // The stored cityId is a string, so toInt throws if it is not numeric.
            val initCity = CityValue().apply { city = CityBean(id = currCity.cityId.toInt(), name = currCity.name) }
            items.add(PushElement.createElement<CityValue>("cityId")
                    .setValue(initCity)
                    .onClick { elem ->
                        val cityVal = elem.value
                        val cityBean = cityVal?.city
                        val route = FlutterRoute.SelectCityPage(null, cityBean?.id)
                        // Runs only for RESULT_OK results. A result with an Int "id" and a String
                        // "name" sets a new city, and any other shape clears the element, which
                        // then fails the required rule.
                        val callback = PushFlutterCallback { data ->
                            val city = data["id"] as? Int
                            val cityName = data["name"] as? String
                            if (city != null && cityName != null){
                                val cityValue = CityValue().apply { this.city = CityBean(city, cityName) }
                                elem.value = cityValue
                            }else {
                                elem.value = null
                            }
                        }
                        // The intent is built before the type check, but push needs a
                        // FragmentActivity, so any other context throws IllegalArgumentException
                        // here.
                        val intent = context.newContainer(route.routeName, route.routeArguments as Serializable, true)
                        require(context is FragmentActivity) {
                            "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity"
                        }
                        context.push(intent, callback)
                    }
                    .setTitle("城市")
                    .setDisplayValue { it.city?.name }
                    .apply {
                        valueChange { element ->
                            val cityId = element.value?.city?.id
                            if (cityId != null) {
                                // Stored ids are strings, so the Int id is compared by its text,
                                // e.g. 310 matches "310".
                                val citys = cities.filter { it.cityId == cityId.toString() }
                                // The id is saved even when no stored city matches it.
                                prefs.edit().putString("create_house_last_city_id", cityId.toString()).apply()
                                if (citys.isNotEmpty()){
                                    val curr = citys.first()
                                    val data = curr.cityAreaDataList
                                    @Suppress("UNCHECKED_CAST")
                                    val ele = form.getElementByTag("ELEMENT_BUSINESS") as? DoublePickerElement<CityAreaData, CityAreaRoadData>
                                    if (ele != null) {
                                        ele.setLeftData(data)
                                        val elementData = mutableListOf<CityAreaRoadData>()
                                        if (data.isNotEmpty()) {
                                            // Right options start with the first area's roads so
                                            // both columns agree, and stay empty for a city with
                                            // no areas.
                                            elementData.addAll(data[0].cityAreaRoadDataList)
                                        }
                                        ele.setRightData(elementData)
                                        // Clears any area/road pair left over from the previous
                                        // city.
                                        ele.value = null
                                    }
                                }

                            }
                        }
                    }
                    .addRule(Rule.required("请选择城市")))

            // Initial picker data comes from the current city, seeded the same way as in the
            // city-change handler.
            val leftData = mutableListOf<CityAreaData>()
            val rightData = mutableListOf<CityAreaRoadData>()
            leftData.addAll(currCity.cityAreaDataList)
            if (leftData.isNotEmpty()) {
                rightData.addAll(leftData.first().cityAreaRoadDataList)
            }
            items.add(DoublePickerElement.createInstance<CityAreaData, CityAreaRoadData>("ELEMENT_BUSINESS", leftData)
                    .setLeftOptionToString { it.name }
                    .onLeftSelected { set: DoublePickerElement<CityAreaData, CityAreaRoadData> -> set.leftValue?.let { left -> set.setRightData(left.cityAreaRoadDataList) } }
                    .setRightData(rightData)
                    .setRightOptionToString { it.name }
                    .setDisplayValue { "${it.l.name} ${it.r?.name ?: ""}" }
                    .setValueToServer { AddressParams(it) }
                    .setTitle("商圈")
                    .setValue(null)
                    .addRule(Rule.required("请选择房源所在商圈")))

            items.add(InputElement.text("flatname")
                    .setHint("必填")
                    .setTitle("公寓名")
                    .addRule(Rule.required("请填写公寓名")))

            items.add(InputElement.text("address")
                    .setHint("必填")
                    .setTitle("地址")
                    .addRule(Rule.required("请填写地址")))

            items.add(InputElement.text("building")
                    .setHint("选填")
                    .setTitle("楼栋号"))

            items.add(InputElement.text("cell")
                    .setHint("选填")
                    .setTitle("单元号"))

            items.addAll(DepartElements.create())

            // Replaces the form's whole element list with these items, in this order.
            form.replaceElements(items)
        }
    }
}
