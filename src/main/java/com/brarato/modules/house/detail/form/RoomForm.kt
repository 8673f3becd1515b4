/*
 * Builds and runs an editable form for the room passed to the activity under the intent extra
 * "room". On construction it loads orientation and room-type options from LitePal, fills the input
 * elements with the room's current values, and gives the list to Form, which shows it in the
 * RecyclerView. The two pickers write their choices straight into the room through valueChange,
 * while the other fields are copied back only in onSave. onSave validates, sends the room with
 * putRoom inside the activity's loading block, then shows a message, sets RESULT_OK and finishes.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity

import androidx.recyclerview.widget.RecyclerView

import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.rule.Rule
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.RoomInfo
import com.brarato.modules.house.detail.element.FeatureElement
import com.brarato.modules.house.detail.model.HousePrefs
import com.brarato.service.entity.litepal.Feature
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.service.entity.litepal.RoomTypeData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import org.litepal.LitePal

class RoomForm(val activity: BaseActivity, recyclerView: RecyclerView) {
    private val form: Form = Form(activity, recyclerView)
    /**
     * The cast throws if the intent has no "room" extra or holds another type, so the caller must
     * put a RoomInfo there before opening the screen.
     */
    private val room: RoomInfo = activity.intent.getSerializableExtra("room") as RoomInfo
    private val prefs = HousePrefs()

    /**
     * The init block runs after the property initializers above it, so form, room and prefs
     * already exist when create reads them.
     */
    init {
        create()
    }

    private fun create() {
        val list: MutableList<Element<*>> = ArrayList()
        list.add(TxtElement.lightTitle("基本信息"))
        // Each tag, such as "serialNum", is the key that onSave passes to getElementByTag, so
        // renaming a tag here without changing it there stops that field from being saved.
        list.add(EditElement.eText("serialNum")
                .setHint("请输入")
                .addRule(Rule.required("请填写房间名称"))
                .setRequiredTitle(true)
                .setTitle("房间名称")
                .setValue(room.serialNum))
        list.add(roomType())
        list.add(orientation())
        list.add(EditElement.eFloat("spaceBd")
                .setHint("请输入")
                .setValue(room.spaceBd)
                .addRule(Rule.required("请填写面积"))
                .setRequiredTitle(true)
                .setTitle("面积(㎡)"))
        list.add(EditElement.eInteger("peopleNum")
                .setHint("请输入")
                .setValue(room.peopleNum)
                .setTitle("可居住人数")
                .setDecoration(false))
        list.add(TxtElement.lightTitle("特色配备"))
        list.add(special("房间特色", prefs.roomSpecials))
        list.add(amenities("房间配备", prefs.roomAmenities))
        list.add(DividerElement.gap())
        list.add(TextAreaElement.createInstance("desc")
                .setHint("您可以在这里备注信息，方便以后查看哦~")
                .setTitle("房间描述")
                .setValue(room.desc)
                .setDecoration(false))
        list.add(DividerElement.bottom())
        form.replaceElements(list)
    }

    fun onSave() {
        // This returns before any field is copied, so an invalid form leaves the room unchanged
        // and sends nothing.
        if (form.extIsNotValid()) return
        // Copy the form values back into the room before uploading it
        val specialsElement = form.getElementByTag("specials")
        val amenitiesElement = form.getElementByTag("amenities")
        // On a null specials object, apply does nothing, so the chosen features are saved only
        // when the room already has that object; amenities below follow the same rule.
        room.specials?.apply {
            specialList = specialsElement?.value as List<Feature>?
        }
        room.amenities?.apply {
            amenityList = amenitiesElement?.value as List<Feature>?
        }
        // Orientation and room type are not read here because their valueChange callbacks have
        // already written them into the room.
        room.spaceBd = form.getElementByTag("spaceBd")?.value as Float?
        room.serialNum = form.getElementByTag("serialNum")?.value as String?
        room.peopleNum = form.getElementByTag("peopleNum")?.value as Int?
        room.desc = form.getElementByTag("desc")?.value as String?
        activity.loading {
            // The message, the result and finish come after the putRoom call in the same block.
            Net.jsonRetrofit.create(HouseDetailApi::class.java).putRoom(room)
            showMsg("保存成功")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }

    private fun orientation(): Element<*> {
        val list = LitePal.findAll(OrientationData::class.java)
        // Preselect the option matching the room's current orientation
        val data = list.firstOrNull { it.key == room.orientation }
        return PickerElement.createInstance<OrientationData>("orientation")
                .setOptions(list)
                .setOptionToString { it.name }
                .valueChange {
                    // Only the option's key is stored on the room, not the whole option object.
                    room.orientation = it.value?.key
                }
                .setValue(data)
                .addRule(Rule.required("请填写房间朝向"))
                .setRequiredTitle(true)
                .setTitle("朝向")
    }

    private fun roomType(): Element<*> {
        val list = LitePal.findAll(RoomTypeData::class.java)
        // The sort is done in place by key, so room types appear in key order, while orientations
        // keep the order the database returns.
        list.sortBy { it.key }
        // Preselect the option matching the room's current type
        val data = list.firstOrNull { it.key == room.roomType }
        return PickerElement.createInstance<RoomTypeData>("roomType")
                .setOptions(list)
                .setOptionToString { it.name }
                .valueChange {
                    room.roomType = it?.value?.key
                }
                .setValue(data)
                .addRule(Rule.required("请填写房间类型"))
                .setRequiredTitle(true)
                .setTitle("房间类型")
    }

    /**
     * The value is a new mutable copy of the room's list, so ticking features changes only the
     * element's list until onSave writes it back.
     */
    private fun special(title: String, specials: List<Feature>): Element<*> {
        return FeatureElement<Feature>("specials")
                .setOptions(specials)
                .setOptionsString { it.siName }
                .setValue(room.specials?.specialList?.toMutableList())
                .setTitle(title)
    }

    /**
     * The tag "amenities" must match the tag that onSave reads.
     */
    private fun amenities(title: String, list: List<Feature>): Element<*> {
        return FeatureElement<Feature>("amenities")
                .setOptions(list)
                .setOptionsString { it.siName }
                .setValue(room.amenities?.amenityList?.toMutableList())
                .setTitle(title)
    }
}
