/*
 * Builds and saves an editable house-detail form, choosing the element set from HouseModel.bizType
 * at construction and seeding every element from the HouseInfo passed in the launching intent. The
 * type, orientation and floor pickers write into that same house object as soon as their value
 * changes, while onSave copies the other elements back by tag. onSave then sends the whole object
 * with putHouse and closes the activity. Because all builders read from house, it must be set
 * before init runs, which the field order ensures.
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
import com.brarato.form.model.DoublePickerElement
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TreblePickerElement
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.form.model.helpers.TripleValue
import com.brarato.form.rule.Rule
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.HouseInfo
import com.brarato.modules.house.detail.element.FeatureElement
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.modules.house.detail.model.HousePrefs
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import org.litepal.LitePal

class HouseForm(
        val activity: BaseActivity
        , recyclerView: RecyclerView
) {
    private val form = Form(activity, recyclerView)
    /**
     * The "house" extra must be present and a HouseInfo; otherwise this cast throws while the form
     * is being built.
     */
    private val house = activity.intent.getSerializableExtra("house") as HouseInfo
    private val prefs = HousePrefs()

    init {
        // An unknown bizType gets an empty list, so the form shows no elements.
        form.replaceElements(
                when (HouseModel.bizType) {
                    HouseBizTypeEnum.ROOM.typeId -> roomElements()
                    HouseBizTypeEnum.HOUSE.typeId -> aptElements()
                    HouseBizTypeEnum.BUILDING.typeId -> bldElements()
                    else -> arrayListOf()
                })
    }

    fun onSave() {
        // When any element rule fails, nothing is copied back into house and no request is sent.
        if (form.extIsNotValid()) return

        // Lookups are nullable because each tag exists only in some forms; the casts are unchecked
        // and depend on how the builders below typed each element.
        val specials = (form.getElementByTag("specials") as Element<List<Feature>>?)
        val amenities = (form.getElementByTag("amenities") as Element<List<Feature>>?)

        // These assignments happen only when the house already carries a specials or amenities
        // holder. The room form has no "specials" element, so specialList is left as it is there.
        if (specials != null) house.specials?.specialList = specials.value
        house.amenities?.amenityList = amenities?.value
        house.spaceBd = (form.getElementByTag("spaceBd") as Element<Float>?)?.value
        (form.getElementByTag("houseNo") as Element<String>?)?.let { house.houseNo = it.value }
        house.desc = (form.getElementByTag("desc") as Element<String>?)?.value

        // Only one of bedRooms or peopleNum is read back, and the other field keeps the value it
        // came in with.
        if (HouseModel.isRoomRent()) {
            house.bedRooms = (form.getElementByTag("bedRooms") as Element<Int>?)?.value
        } else {
            house.peopleNum = (form.getElementByTag("peopleNum") as Element<Int>?)?.value
        }

        // The result is set and the activity finished only after putHouse returns inside this
        // block, so a call that throws skips them.
        activity.loading {
            val service = Net.jsonRetrofit.create(HouseDetailApi::class.java)
            service.putHouse(
                    HouseModel.houseId,
                    house
            )

            showMsg("保存成功")
            // Tells the activity that started this one that the save succeeded.
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    /**
     * 房间表格元素
     */
    private fun roomElements(): ArrayList<Element<*>> {
        // Leaves out orientation, people count and specials, and shows the room count disabled, so
        // the room count can only change through the type picker.
        return arrayListOf<Element<*>>(
                TxtElement.lightTitle("基本信息"),
                houseType(false),
                floor(),
                space(),
                EditElement.eInteger("bedRooms")
                        .setHint("请输入")
                        .setTitle("房间数量")
                        .setValue(house.bedRooms)
                        .setRequiredTitle(true)
                        .setDecoration(false)
                        .disable(true),
                TxtElement.lightTitle("特色配备"),
                amenities("房屋配备", prefs.roomCommon),
                DividerElement.gap(),
                TextAreaElement
                        .createInstance("desc")
                        .setHint("您可以在这里备注信息，方便以后查看哦~")
                        .setTitle("房屋描述")
                        .setValue(house.desc)
                        .setDecoration(false),
                DividerElement.bottom()
        )
    }

    /**
     * 整租房表格元素
     */
    private fun aptElements(): ArrayList<Element<*>> {
        // Whole-unit form; it alone passes true to houseType, so the bedroom column offers 0 to
        // 30.
        return arrayListOf<Element<*>>(
                TxtElement.lightTitle("基本信息"),
                houseType(true),
                orientation(),
                floor(),
                space(),
                peopleNum(),
                TxtElement.lightTitle("特色配备"),
                special("房屋特色", prefs.aptSpecials),
                amenities("房屋配备", prefs.aptAmenities),
                DividerElement.gap(),
                TextAreaElement
                        .createInstance("desc")
                        .setHint("您可以在这里备注信息，方便以后查看哦~")
                        .setTitle("房屋描述")
                        .setValue(house.desc)
                        .setDecoration(false),
                DividerElement.bottom()
        )
    }

    /**
     * 楼栋元素
     */
    private fun bldElements(): ArrayList<Element<*>> {
        // Building form: same layout as the unit form but with its own titles and its own specials
        // and amenities option lists from prefs.
        return arrayListOf<Element<*>>(
                TxtElement.lightTitle("基本信息"),
                houseType(false),
                orientation(),
                floor(),
                space(),
                peopleNum(),
                TxtElement.lightTitle("特色配备"),
                special("房间特色", prefs.bldSpecials),
                amenities("房间配备", prefs.bldAmenities),
                DividerElement.gap(),
                TextAreaElement
                        .createInstance("desc")
                        .setHint("您可以在这里备注信息，方便以后查看哦~")
                        .setTitle("房间描述")
                        .setValue(house.desc)
                        .setDecoration(false),
                DividerElement.bottom()
        )
    }

    /**
     * 户型
     */
    private fun houseType(isRoomEditable: Boolean): Element<*> {
        // When the room count is not editable, the left column offers only the current count, so
        // bedRooms 3 gives [3] and null gives [0].
        val optionsLeft = if (isRoomEditable) (0..30).toList() else listOf(house.bedRooms ?: 0)
        val optionsCenter = (0..9).toList()
        val optionsRight = (0..9).toList()

        return TreblePickerElement.createInstance<Int, Int, Int>("houseType", optionsLeft)
                .setCenterData(optionsCenter)
                .setRightData(optionsRight)
                .setLeftOptionToString { "${it}室" }
                .setCenterOptionToString { "${it}厅" }
                .setRightOptionToString { "${it}卫" }
                .valueChange { element ->
                    house.bedRooms = element.value?.l ?: 0
                    // A cleared picker resets all three counts to 0 rather than null.
                    house.livingRooms = element.value?.c ?: 0
                    house.bathRooms = element.value?.r ?: 0
                }
                .setDisplayValue {
                    "${it.l}室${it.c}厅${it.r}卫"
                }
                .setValue(if (house.housingType == null) null
                else TripleValue(house.bedRooms ?: 0, house.livingRooms ?: 0, house.bathRooms ?: 0))
                .disable(HouseModel.isBuildingRent())
                .addRule(Rule.required("请选择户型"))
                .setRequiredTitle(true)
                .setTitle("户型")
    }

    /**
     * 朝向
     */
    private fun orientation(): Element<*> {
        // Options are every OrientationData row in the local LitePal database, listed in their
        // stored order.
        val options: List<OrientationData> = LitePal.findAll(OrientationData::class.java)
        // The option key is matched against house.orientation. With no match, nothing is
        // preselected.
        val option = options.firstOrNull { it.key == house.orientation }
        return PickerElement.createInstance<OrientationData>("orientation")
                .setOptions(options)
                .setOptionToString { it.name }
                .valueChange {
                    // Only the key is stored on the house, matching how the initial option was
                    // found above.
                    house.orientation = it.value?.key
                }
                .setValue(option)
                .setTitle("朝向")
                .addRule(Rule.required("请选择朝向"))
                .setRequiredTitle(true)
    }

    /**
     * 楼层
     */
    private fun floor(): Element<*> {
        // Both columns share one list of 1 to 50, so current and total floor have the same range
        // and neither is checked against the other.
        val options = (1..50).toMutableList()

        // This tag is never read in onSave; the floors reach house only through valueChange.
        return DoublePickerElement.createInstance<Int, Int>("ELEMENT_FLOOR", options)
                .setRightData(options)
                .setLeftOptionToString { "第${it}层" }
                .setRightOptionToString { "共${it}层" }
                .valueChange { element ->
                    house.nowFloor = element.value?.l?.toString()
                    house.totalFloor = element.value?.r?.toString()
                }
                .setDisplayValue {
                    "${it.l}层/共${it.r}层"
                }
                .setNoValueDisplayText("请选择")
                .setValue(if (house.nowFloor.isNullOrEmpty() || house.totalFloor.isNullOrEmpty()) null
                else DoubleValue(
                        house.nowFloor?.toInt() ?: 0,
                        house.totalFloor?.toInt() ?: 0
                ))
                .disable(HouseModel.isBuildingRent())
                .addRule(Rule.required("请填写楼层"))
                .setRequiredTitle(true)
                .setTitle("楼层")
    }

    /**
     * 面积
     */
    private fun space(): Element<*> {
        // Area is the one required field with a free-text input, and onSave writes it back as a
        // nullable Float.
        return EditElement.eFloat("spaceBd")
                .setHint("请输入")
                .setValue(house.spaceBd)
                .addRule(Rule.required("请填写面积"))
                .setRequiredTitle(true)
                .setTitle("面积(㎡)")
    }

    /**
     * 可居住人数
     */
    private fun peopleNum(): Element<*> {
        // Has no rule, so an empty people count passes validation and is saved as null.
        return EditElement.eInteger("peopleNum")
                .setHint("请输入")
                .setValue(house.peopleNum)
                .setTitle("可居住人数")
                .setDecoration(false)
    }

    /**
     * 特色
     */
    private fun special(title: String, specials: List<Feature>): Element<*> {
        // toMutableList makes a new list, so toggling options changes only the element's copy
        // until onSave writes it back to specialList.
        return FeatureElement<Feature>("specials")
                .setOptions(specials)
                .setOptionsString { it.siName }
                .setValue(house.specials?.specialList?.toMutableList())
                .setTitle(title)
    }

    /**
     * 配备
     */
    private fun amenities(title: String, amenities: List<Feature>): Element<*> {
        // Uses the same copy-then-write-back flow as special, writing to amenityList in onSave.
        return FeatureElement<Feature>("amenities")
                .setOptions(amenities)
                .setOptionsString { it.siName }
                .setValue(house.amenities?.amenityList?.toMutableList())
                .setTitle(title)
    }
}
