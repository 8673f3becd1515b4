/*
 * Builds the address step of a house-creation form as an ordered list of elements, handed to the
 * form in one replaceElements call. A city picker starts from the user's default city and is
 * changed through a page opened by route. Once a city is chosen, a compound search queries
 * CompoundService with that city's id, and changing the city clears the compound. Picking a
 * compound copies its town and district into a read-only business field and its address into a
 * read-only address field, and both are hidden while no compound is set. Floor, building, unit and
 * room inputs follow, then the DepartElements entries.
 */
package com.brarato.ui.form.create

import android.app.Activity
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.common.UserManager
import com.brarato.ext.push
import com.brarato.form.helper.Form
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PushElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.net.Net
import com.brarato.service.api.CompoundService
import com.brarato.ui.form.InputElement
import com.brarato.ui.form.SearchElement
import com.brarato.ui.form.model.CityBean
import com.brarato.ui.form.model.CityValue
import com.brarato.ui.form.model.Compound
import faraday.newContainer
import io.reactivex.Observable
import java.io.Serializable
import faraday.bridge.FlutterRoute

class CommHouseAddressForm {

    companion object {

        /**
         * Builds the list from scratch on each call. The listeners capture form and its context,
         * so they look up sibling elements by tag when they run rather than when create runs.
         */
        fun create(form: Form) {
            val context = form.context
            val elements = mutableListOf<Element<*>>()

            // <editor-fold defaultstate="collapsed" desc="tip">
            elements.add(Header.createInstance<Any>("createPrice header", "FORM_HEADER_CUSTOM_1".hashCode(), R.layout.create_form_header).setConfig { h, f ->
                h.setText(R.id.tip_one, context.resources.getString(R.string.tip_create_house_one))
                h.setText(R.id.tip_two, context.resources.getString(R.string.tip_create_house_two))
            })
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="cityId">
            val defaultCity = UserManager.getDefaultCity()
            // A CityValue is always created, but it holds a city only when UserManager returns a
            // default city.
            elements.add(
                PushElement.createElement<CityValue>("cityId")
                    .setValue(CityValue().apply {
                        defaultCity?.let {
                            city = CityBean(it.cityId.toInt(), it.name)
                        }
                    })
                    .onClick {
                        val element = it as PushElement<CityValue>
                        // The currently chosen city id goes to the selection page as its starting
                        // value; it is null when no city is set.
                        val route: FlutterRoute = FlutterRoute.SelectCityPage(null, element.value?.city?.id)
                        // context!! throws if the form has no context, and the cast throws
                        // ClassCastException if the route arguments are not Serializable.
                        val intent = context!!.newContainer(route.routeName, route.routeArguments as Serializable, true)
                        // push is only reached with a FragmentActivity; otherwise require throws
                        // IllegalArgumentException, and the check also smart-casts context for the
                        // push call.
                        require(context is FragmentActivity) { "FlutterNavigator#openFlutterForResult: Context must be FragmentActivity" }
                        // Any result other than RESULT_OK returns early and leaves the current
                        // city untouched.
                        context.push(intent) { resultCode, data ->
                            if (resultCode != Activity.RESULT_OK) return@push
                            // the selected city comes back as a map under "_args"
                            val args = if (Build.VERSION.SDK_INT >= 33) {
                                // API 33 and later use the typed overload; older versions only
                                // have the untyped one below.
                                data?.getSerializableExtra("_args", Serializable::class.java)
                            } else {
                                data?.getSerializableExtra("_args")
                            }
                            // A missing extra, or one that is not a HashMap, throws
                            // IllegalArgumentException instead of being ignored.
                            requireNotNull(args) { "extra data from flutter is null" }
                            require(args is HashMap<*, *>) { "extra data from flutter is not the right type: ${HashMap::class.simpleName}" }
                            val result = args as Map<*, *>
                            // Both lookups use safe casts, so a wrong type reads as null; for
                            // example an id delivered as a Long fails as? Int.
                            val id = result["id"] as? Int
                            val name = result["name"] as? String
                            // If either id or name is missing, the city is cleared rather than
                            // kept at its previous value.
                            element.value = if (id == null || name == null) null else {
                                CityValue().apply { city = CityBean(id, name) }
                            }
                        }
                    }
                    .setTitle("城市")
                    .setDisplayValue { value -> value.city?.name }
                    .valueChange { element ->
                        element.form?.getElementByTag("estate")?.value = null
                    }
                    .addRule(Rule.required("请选择城市"))
            )
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="搜索小区">
            elements.add(
                SearchElement.newInstance<Compound>("estate")
                    .setResponseItemToString { item -> item.name }
                    .setFlatMapSearchKey { keyword ->
                        val cityValue = form.getElementByTag("cityId") as? PushElement<CityValue>
                        // No request is made while no city is chosen; the search key maps to an
                        // empty result instead.
                        cityValue?.value?.city?.let { city ->
                            Net.rxRetrofit.create(CompoundService::class.java).search(city.id.toString(), keyword)
                        } ?: Observable.empty()
                    }
                    .valueChange {
                        // Clearing the compound, including the reset made when the city changes,
                        // stops here and leaves the business and address fields as they were.
                        val compound = (it.value as? Compound) ?: return@valueChange

                        // A missing business element returns from the whole listener, so the
                        // address field is only filled when the business field exists.
                        val business = form.getElementByTag("ELEMENT_BUSINESS") as? TextElement ?: return@valueChange
                        business.apply {
                            value = "${compound.townName} ${compound.districtName}"
                        }

                        val address = form.getElementByTag("ELEMENT_ADDRESS") as? TextElement
                        address?.apply {
                            value = compound.address
                        }
                    }
                    .setDisplayValue { it.name }
                    .setTitle("小区")
                    .setNoValueDisplayText("请选择")
                    .hidden({ form ->
                        form.getElementByTag("cityId").let { it == null || it.value == null }
                    }, "cityId")
                    .addRule(Rule.required("请选择小区"))
            )
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="商圈">
            elements.add(TextElement.createInstance("ELEMENT_BUSINESS")
                .setTitle("商圈")
                .disable(true)
                .hideBA()
            )
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="地址">
            elements.add(TextElement.createInstance("ELEMENT_ADDRESS")
                .setTitle("地址")
                .hideBA()
                .disable(true)
            )
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="楼层">
            elements.add(
                DoublePickerElement.createInstance<Int, Int>("ELEMENT_FLOOR", (1..99).toList())
                    .setLeftOptionToString { "第${it}楼" }
                    .setRightOptionToString { "共${it}层" }
                    .setRightData((1..99).toList())
                    .setValueToServer { element ->
                        object : HashMap<String, Any?>() {
                            // The map is filled in an instance initializer of an anonymous HashMap
                            // subclass and stays empty with no value. A pick of 3 and 18 gives
                            // floor=3 and totalFloor=18, displayed as 3层/共18层.
                            init {
                                element.value?.let {
                                    put("floor", it.l)
                                    put("totalFloor", it.r)
                                }
                            }
                        }
                    }
                    .setDisplayValue { value ->
                        "${value.l}层/共${value.r}层"
                    }
                    .setNoValueDisplayText("请选择")
                    .addRule(Rule.required("请选择楼层"))
                    .setTitle("楼层")
            )
            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="room">
            elements.add(InputElement.text("building").setHint("选填").setTitle("号/座/栋"))
            // Building and unit carry no rule and may be left blank; only the room number below is
            // required.
            elements.add(InputElement.text("cell").setHint("选填").setTitle("单元号"))
            elements.add(
                InputElement.text("room")
                    .setHint("必填")
                    .addRule(Rule.required("请填写房间号"))
                    .setTitle("房间号")
            )
            // </editor-fold>

            elements.addAll(DepartElements.create())

            form.replaceElements(elements)
        }

        /**
         * Registers a hidden predicate, keyed to the estate tag, that is true when the estate
         * element is absent or has no value. It returns the same receiver so it fits inside a
         * builder chain.
         */
        private fun Element<*>.hideBA(): Element<*> {
            this.hidden({ f ->
                f.getElementByTag("estate")?.let { it.value == null } ?: true
            }, "estate")
            return this
        }

    }
}
