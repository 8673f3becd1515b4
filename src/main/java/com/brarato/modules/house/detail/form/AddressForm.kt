/*
 * Builds and submits an address-editing form for a house record passed in through the launching
 * intent. On construction it picks one of two layouts from the record's biz type: a building
 * layout with chained city, area and district pickers read from the local LitePal tables plus
 * free-text estate and address fields, or a room layout with read-only location rows, a searchable
 * estate field backed by a remote search, and building, cell and room inputs. Picker and search
 * callbacks write ids straight into the shared data object while the user edits. onSave copies the
 * typed fields in after validation and sends the whole object to the server. Elements are found
 * again by tag, so the tags used at creation must match the lookups.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView

import com.brarato.net.loading
import com.brarato.net.Net
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.AddressInfo
import com.brarato.service.api.CompoundService
import com.brarato.service.entity.litepal.CityAreaData
import com.brarato.service.entity.litepal.CityAreaRoadData
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.CommonResponse
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.SearchElement
import com.brarato.ui.form.model.Compound

import io.reactivex.Observable

import org.litepal.LitePal

class AddressForm(val activity: BaseActivity, recyclerView: RecyclerView) {
    private val form: Form = Form(activity, recyclerView)
    /**
     * The cast throws if the intent has no "address" extra or holds another type, so the launching
     * screen must always supply an AddressInfo.
     */
    private val data:AddressInfo = activity.intent.getSerializableExtra("address") as AddressInfo

    init {
        // Runs after the property initializers above, so form and data already exist when the
        // layout is built.
        create()
    }

    private fun create() {
        // The whole element list is replaced, so only one layout is ever shown.
        val elements = if (isBuilding()) createBuildingForm() else createRoomForm()
        form.replaceElements(elements)
    }

    fun onSave() {
        // On failed validation nothing is copied into data and no request is sent.
        if (form.extIsNotValid()) return

        // Only typed text is read here; ids such as cityId, areaId, districtId and estateId were
        // already written into data by the element callbacks. The as? casts give null for missing
        // or non-String values.
        val values = form.getValues(false)
        //更新data
        if (isBuilding()) {
            data.estateName = values["estateName"] as? String
            data.address = values["address"] as? String

        } else {
            data.building = values["building"] as? String
            data.cell = values["cell"] as? String
            data.room = values["room"] as? String
            data.houseNo = values["houseNo"] as? String
        }
        activity.loading {
            // The success message, RESULT_OK and finish all follow the request in the same block.
            Net.jsonRetrofit.create(HouseDetailApi::class.java).putAddress(data)
            showMsg("保存成功")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    private fun isBuilding(): Boolean {
        // Any biz type other than BUILDING gets the room layout.
        return data.bizType == HouseBizTypeEnum.BUILDING.typeId
    }

    private fun createRoomForm(): ArrayList<Element<*>> {
        val elements = ArrayList<Element<*>>()
        // City, area and district are disabled text here, so in room mode they keep the record's
        // values and only the estate can change.
        elements.add(DividerElement.gap())
        //editElement,
        elements.add(
            EditElement.eText("houseNo")
                .setHint("请输入")
                .setValue(data.houseNo)
                .setTitle("房源编号")
        )
        //textElement,
        elements.add(
            TextElement.createInstance("cityName")
                .setValue(data.cityName)
                .setTitle("城市")
                .disable(true)
        )
        //textElement,
        elements.add(
            TextElement.createInstance("areaName")
                .setValue(data.areaName)
                .setTitle("区域")
                .disable(true)
        )
        //textElement,
        elements.add(
            TextElement.createInstance("districtName")
                .setValue(data.districtName)
                .setTitle("商圈")
                .disable(true)
                .setDecoration(false)
        )
        //dividerElement
        elements.add(DividerElement.gap())
        //searchElement,
        val compound = Compound(
            data.estateId,
            data.estateName,
            data.areaId,
            data.districtId,
            data.areaName,
            data.districtName,
            data.address,
            null,
            null,
            null
        )
        // The search starts from a Compound built from the record's current estate, so the saved
        // estate is shown before any search.
        elements.add(
            SearchElement
                .newInstance<Compound>("estateId")
                .setResponseItemToString{it.name}
                .setFlatMapSearchKey { this.getCompound(it) }
                .valueChange {
                    // When the selection is cleared, estateId falls back to 0 and address to an
                    // empty string, while estateName becomes null. The read-only address row is
                    // updated as well so it mirrors the chosen estate.
                    data.estateId = it.value?.id ?: 0
                    data.estateName = it.value?.name
                    data.address = it.value?.address ?: ""
                    (form.getElementByTag("address") as? TextElement )?.setValue(it.value?.address)
                }
                .setValue(compound)
                .setDisplayValue {
                    // The chosen estate is shown by name, the same text used for each search
                    // result.
                    it.name
                }
                .setTitle("小区")
                .setNoValueDisplayText("请选择")
                .setRequiredTitle(true)
                .addRule(Rule.required("请选择小区"))
        )
        //editElement,
        elements.add(
            EditElement.eText("building")
                .setHint("请输入")
                .setValue(data.building)
                .setTitle("号/座/栋")
        )
        //editElement,
        elements.add(
            EditElement.eText("cell")
                .setHint("请输入")
                .setValue(data.cell)
                .setTitle("单元")
        )
        //editElement,
        elements.add(
            EditElement.eText("room")
                .setHint("请输入")
                .addRule(Rule.required("请输入房间号"))
                .setRequiredTitle(true)
                .setValue(data.room)
                .setTitle("房间号")
        )
        //textElement,
        elements.add(
            TextElement.createInstance("address")
                .setValue(data.address)
                .setTitle("地址")
                .disable(true)
                .setDecoration(false)
        )
        return elements
    }

    private fun createBuildingForm(): ArrayList<Element<*>> {
        val citys = LitePal.findAll(CityData::class.java)
        // Each level falls back to its first entry when the stored id is not found. For example, a
        // record with cityId 0 opens on the first stored city, that city's first area and that
        // area's first district. data's ids are written only by the pickers' valueChange
        // callbacks, not here.
        val city = citys.find { it.cityId.toInt() == data.cityId } ?: citys.firstOrNull()
        val areas = city?.cityAreaDataList
        val area = areas?.find { it.areaId.toInt() == data.areaId } ?: areas?.firstOrNull()
        val districts = area?.cityAreaRoadDataList
        val district = districts?.find { it.roadId.toInt() == data.districtId }
            ?: districts?.firstOrNull()
        val elements = ArrayList<Element<*>>()
        //dividerElement
        elements.add(DividerElement.gap())
        //pickerElement
        elements.add(cityElement(city, citys))
        elements.add(areaElement(area, areas))
        //pickerElement
        elements.add(roadElement(district, districts))
        //dividerElement
        elements.add(DividerElement.gap())
        //editElement
        elements.add(
            EditElement.eText("estateName")
                .setHint("请输入")
                .addRule(Rule.required("请输入小区/楼栋"))
                .setRequiredTitle(true)
                .setValue(data.estateName)
                .setTitle("小区/楼栋")
        )
        //editElement
        elements.add(
            EditElement.eText("address")
                .setHint("请输入")
                .setRequiredTitle(true)
                .addRule(Rule.required("请输入地址"))
                .setValue(data.address)
                .setTitle("地址")
                .setDecoration(false)
        )
        return elements
    }

    /**
     * City is the top of the chain; its options come from all stored CityData rows.
     */
    private fun cityElement(defValue: CityData?, options: List<CityData>?): Element<*> {
        return PickerElement
            .createInstance<CityData>("cityId")
            .setOptions(options)
            .setOptionToString { it.name }
            .valueChange {
                // A cleared city stores 0 and hands null options to the area picker. The district
                // picker is not touched from here.
                data.cityId = it.value?.cityId?.toInt() ?: 0
                val newOptions = it.value?.cityAreaDataList
                // The tag must match the one in areaElement; if the lookup fails, the picker is
                // null and the refresh is skipped.
                val picker = form.getElementByTag("areaId") as? PickerElement<CityAreaData>
                picker?.setOptions(newOptions)
                picker?.reload()
            }
            .setTitle("城市")
            .setValue(defValue)
    }

    private fun areaElement(defValue: CityAreaData?, options: List<CityAreaData>?): Element<*> {
        return PickerElement
            .createInstance<CityAreaData>("areaId")
            .setOptions(options)
            .setOptionToString { it.name }
            .valueChange {
                // Same cascade one level down: the chosen area's roads become the district
                // picker's options, and a cleared area stores 0.
                data.areaId = it.value?.areaId?.toInt() ?: 0
                val newOptions = it.value?.cityAreaRoadDataList
                val picker = form.getElementByTag("districtId") as? PickerElement<CityAreaRoadData>
                picker?.setOptions(newOptions)
                picker?.reload()
            }
            .setTitle("区域")
            .setValue(defValue)
    }

    /**
     * The end of the chain: its callback only stores the chosen roadId as districtId, or 0 when
     * cleared, and refreshes nothing.
     */
    private fun roadElement(defValue: CityAreaRoadData?, options: List<CityAreaRoadData>?): Element<*> {
        return PickerElement
            .createInstance<CityAreaRoadData>("districtId")
            .setOptions(options)
            .setOptionToString { it.name }
            .valueChange { data.districtId =  it.value?.roadId?.toInt() ?: 0 }
            .setTitle("商圈")
            .setValue(defValue)
            .setDecoration(false)
    }

    /**
     * The search is scoped by data.cityId as a decimal string; for example cityId 12 and key "abc"
     * call search("12", "abc"). In room mode cityId is never edited, so it stays the record's
     * city.
     */
    private fun getCompound(key: String): Observable<CommonResponse<Compound>> {
        return Net.rxRetrofit.create(CompoundService::class.java)
            .search(data.cityId.toString(), key)
    }
}
