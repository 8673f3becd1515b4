/*
 * Builds and maintains the scrollable house-detail screen as a list of form elements, then hands
 * the list to a Form bound to the RecyclerView. create assembles the sections in a fixed order:
 * header and address, room switcher or spacer, pictures, rent, a section chosen by bizType, tenant
 * resources, then department, lender and serial number. Section edits go out through
 * OnEditListener, while remark, business status, room type, department and lender are changed in
 * place by calling HouseDetailApi inside context.loading and then updating the element's value.
 * The shared list is rebuilt on each create, and the position helpers look up elements by title or
 * tag.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity
import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.getDp
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.SinglePicker
import com.brarato.ext.RichText
import com.brarato.ext.getDark
import com.brarato.ext.hasPermission
import com.brarato.ext.setTintDrawable
import com.brarato.ext.startForResult
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.helpers.Condition
import com.brarato.modules.RemarkActivity
import com.brarato.modules.contract_tenant.element.EmployeeElement
import com.brarato.modules.filtermenu.data.HouseBizTypeEnum
import com.brarato.modules.house.detail.activity.DepartmentActivity
import com.brarato.modules.house.detail.adapter.RoomImgAdapter
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.AddressInfo
import com.brarato.modules.house.detail.bean.HouseImage
import com.brarato.modules.house.detail.bean.HouseInfo
import com.brarato.modules.house.detail.bean.PriceInfo
import com.brarato.modules.house.detail.bean.PriceItem
import com.brarato.modules.house.detail.bean.RoomInfo
import com.brarato.modules.house.detail.bean.RoomLabel
import com.brarato.modules.house.detail.bean.TenantRes
import com.brarato.modules.house.detail.element.ExpandTextElement
import com.brarato.modules.house.detail.element.PriceElement
import com.brarato.modules.house.detail.element.TextGridElement
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.modules.house.service.entity.response.HouseTypeResponse
import com.brarato.service.entity.response.Employee
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.CopyElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.LabelElement
import com.brarato.ui.form.PairElement
import com.brarato.ui.form.RecyclerElement
import com.brarato.ui.form.TipElement
import com.brarato.ui.form.TitleElement
import com.brarato.ui.form.TxtElement
import com.brarato.ui.widget.filterBranch.DepartmentBean
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Owns one Form for the given RecyclerView; create must run before the index helpers, isDecorating
 * or scrollToRemark can find anything.
 */
class DetailForm(val context: FragmentActivity, private val recyclerView: RecyclerView, private val editListener: OnEditListener) {
    val form = Form(context, recyclerView)
    /**
     * Buffer that create clears, the add* helpers append to, and replaceElements finally hands to
     * the form.
     */
    private val list = arrayListOf<Element<*>>()

    /**
     * Current lender id, seeded from the house in lendHouseUser and overwritten when a new
     * employee is picked.
     */
    private var lendHouseUserId = 0
    private var bizType = 0
    /**
     * Makes scrollToRemark act only on its first call for this instance.
     */
    private var firstScrollToRemark = true
    /**
     * Department or person chosen in this session; null until the picker returns, after which it
     * takes priority over the house's stored ids.
     */
    private var departmentId: Int? = null

    /**
     * When data.detail is null this returns before clearing, so the elements from the previous
     * call stay shown.
     */
    fun create(bizType: Int, data: HouseModel.DetailData) {
        this.bizType = bizType
        val it = data.detail ?: return
        list.clear()

        list.add(TxtElement(it.houseBasicInfo.houseInfoStr ?: "").setSingleLine(true).setTextSize(18f).setTextColor(R.color.fontDark).setHeight { getDp(32) })
        val icon = R.drawable.ic_edit_accent
        context.getDrawable(icon)?.setTintDrawable()
        // The edit icon is only drawn when the house is not building rent and the user holds edit
        // permission; drawableEnd(0) shows no icon.
        list.add(ActionElement("address")
                .action { editListener.editAddress(data.detail!!.houseBasicInfo) }
                .setColor(R.color.fontLight, R.color.fontLight)
                .drawableEnd(if (HouseModel.isBuildingRent() || !hasEditPermission) 0 else icon)
                .setTitle(it.houseBasicInfo.address ?: "")
                .setHeight { getDp(24) }
                .setDecoration(false))

        // For room rent, a label row lists the room serial numbers, preselects the label whose
        // roomId matches HouseModel.roomId, and reports a change through changeRoom.
        if (HouseModel.isRoomRent()) {
            val roomLabels = it.roomSerialInfos
            list.add(LabelElement<RoomLabel>("").setOptions(roomLabels)
                    .setOptionToString { item -> item.serialNum }
                    .setValue(roomLabels.first { label -> label.roomId == HouseModel.roomId })
                    .valueChange { label -> editListener.changeRoom(label.value!!) })
        } else {
            list.add(DividerElement.space(16f))
        }

        list.add(DividerElement.gap())
        list.add(getTitleElement("图片(${it.imagesInfos.size})") { editListener.editPicture(it.imagesInfos) })
        list.add(RecyclerElement(RoomImgAdapter(it.imagesInfos.toMutableList())))

        addFeeElements(it.houseRentPriceInfo)

        // Only one of the three sections is added; a bizType matching none of the enum ids adds no
        // room, house or building section.
        if (bizType == HouseBizTypeEnum.ROOM.typeId) {
            addRoomElements(it.singleRoomInfo, it.houseInfo)
        } else if (bizType == HouseBizTypeEnum.HOUSE.typeId) {
            addHouseElements(it.houseInfo)
        } else if (bizType == HouseBizTypeEnum.BUILDING.typeId) {
            addBuildingElements(it.houseInfo, data.houseStyles)
        }

        addTenantElements(it.houseSource)

        list.add(DividerElement.gap())
        list.add(department(it.houseInfo))
        list.add(lendHouseUser(it.houseInfo))

        // The serial-number row is added only when houseSerialNo is non-null.
        it.houseInfo.houseSerialNo?.let { houseNum -> list.add(houseNum(houseNum)) }
        list.add(DividerElement.bottom())

        form.replaceElements(list)
    }

    /**
     * Adds the rent section: title with edit action, deposit and term rows, a tip, then price rows
     * per payment cycle and an optional short-term grid.
     */
    private fun addFeeElements(price: PriceInfo) {
        list.add(DividerElement.gap())
        list.add(getTitleElement("租金信息") { editListener.editRent(price) })
        list.add(PairElement.info("押金方式：", price.depositTypeStr))

        // The deposit amount row appears only when depositType equals 99; for any other value only
        // the deposit type text is shown.
        if (price.depositType == 99) {
            list.add(PairElement.info("押金：", "¥" + NumberUtils.formatNum(price.deposit)))
        }

        list.add(PairElement.info("租期范围：", price.rentRange))
        list.add(PairElement.info("支付时间：", price.payTiming))
        list.add(TipElement("tip").setOverScreen(false).setTitle("以上信息仅限于租客发起签约").setDecoration(true))

        // Size after the tip, used later to detect whether any price rows were appended.
        val size = list.size
        // Checks the cycles in the fixed order 1, 2, 3, 6, 12 months and adds at most one row per
        // cycle, the first enabled entry; entries with any other months value are never shown.
        price.longTermRentInfoList.apply {
            firstOrNull { it.enable && it.months == 1 }?.apply {
                this@DetailForm.list.add(priceElement("月付", this))
            }
            firstOrNull { it.enable && it.months == 2 }?.apply {
                this@DetailForm.list.add(priceElement("双月付", this))
            }
            firstOrNull { it.enable && it.months == 3 }?.apply {
                this@DetailForm.list.add(priceElement("季付", this))
            }
            firstOrNull { it.enable && it.months == 6 }?.apply {
                this@DetailForm.list.add(priceElement("半年付", this))
            }
            firstOrNull { it.enable && it.months == 12 }?.apply {
                this@DetailForm.list.add(priceElement("年付", this))
            }
        }

        (price.shortTermRentInfo)?.apply {
            if (enable) {
                list.add(DividerElement.space(20f))
                list.add(TxtElement("短租").setTextColor(R.color.fontDark).setBold(true))
                list.add(DividerElement.space(4f))
                list.add(TextGridElement<Pair<String, String>>("shortRent")
                        .setDisplayText { return@setDisplayText it.toSpan() }
                        .setValue(pairs))
                list.add(DividerElement.space(10f))
            }
        }

        // If nothing was appended after the tip, the tip is the last element and loses its
        // decoration; e.g. size 8 before and still 8 after means list[7], the tip, is undecorated.
        if (list.size == size) {
            list[list.size - 1].setDecoration(false)
        }

        list.add(DividerElement.space(16f))
    }

    /**
     * The title is passed both to the constructor and to setTitle.
     */
    private fun priceElement(title: String, item: PriceItem): Element<*> {
        return PriceElement(title).setValue(item).setTitle(title)
    }

    /**
     * Room-rent section: room details and its remark first, then the parent house's details with
     * their own edit action.
     */
    private fun addRoomElements(room: RoomInfo, house: HouseInfo) {
        list.add(DividerElement.gap())
        list.add(getTitleElement("房间信息") { editListener.editRoom(room) })
        list.add(decorate(room.decorateStatus))
        list.add(DividerElement.space(16f))

        list.add(TextGridElement<Pair<String, String>>("roomInfo")
                .setDisplayText { return@setDisplayText it.toSpan() }
                .setValue(room.roomInfo))
        list.add(PairElement.info("房间特色：", getField(room.specials?.totalName)))

        list.add(PairElement.info("房间配备：", getField(room.amenities?.totalName)))
        list.add(ExpandTextElement("roomDesc").setValue(getField(room.desc)).setTitle("房间描述："))
        list.add(DividerElement.gap())

        // Remark for this room, sent with bizType 2 and the room's id when edited.
        list.add(getRemarkElement(house.houseId, room.roomId, 2, house.notes))
        list.add(DividerElement.gap())

        list.add(getTitleElement("房屋信息") { editListener.editHouse(house) })
        list.add(TextGridElement<Pair<String, String>>("houseInfo").setDisplayText { it.toSpan() }.setValue(house.getRoomInfo()))
        list.add(PairElement.info("房屋配备：", getField(house.amenities?.totalName)))
        list.add(ExpandTextElement("houseDesc").setValue(getField(house.desc)).setTitle("房屋描述："))
        list.add(DividerElement.gap())
    }

    private fun addHouseElements(house: HouseInfo) {
        list.add(DividerElement.gap())
        list.add(getTitleElement("房屋信息") { editListener.editHouse(house) })
        list.add(decorate(house.decorateStatus))
        list.add(DividerElement.space(16f))

        list.add(TextGridElement<Pair<String, String>>("houseInfo")
                .setDisplayText { return@setDisplayText it.toSpan() }
                .setValue(house.getAptInfo()))
        list.add(PairElement.info("房屋特色：", getField(house.specials?.totalName)))

        list.add(PairElement.info("房屋配备：", getField(house.amenities?.totalName)))
        list.add(ExpandTextElement("houseDesc").setValue(getField(house.desc)).setTitle("房屋描述："))
        list.add(DividerElement.gap())

        // House-level remark: roomId 0 and bizType 1 are what editRemark later sends.
        list.add(getRemarkElement(house.houseId, 0, 1, house.notes))
        list.add(DividerElement.gap())
    }

    private fun addBuildingElements(house: HouseInfo, houseStyles: List<HouseTypeResponse>?) {
        list.add(DividerElement.gap())
        list.add(getTitleElement("房间信息") { editListener.editBuilding(house) })
        // A null style list becomes empty and a null styleId becomes 0, so the picker still opens
        // with nothing preselected.
        list.add(houseStyle(houseStyles ?: arrayListOf(), house.styleId ?: 0))
        list.add(decorate(house.decorateStatus))
        list.add(DividerElement.space(16f))

        list.add(TextGridElement<Pair<String, String>>("houseInfo")
                .setDisplayText { return@setDisplayText it.toSpan() }
                .setValue(house.getBldInfo()))
        list.add(PairElement.info("房间特色：", getField(house.specials?.totalName)))
        list.add(PairElement.info("房间配备：", getField(house.amenities?.totalName)))
        list.add(ExpandTextElement("roomDesc")
                .setValue(getField(house.desc))
                .setTitle("房间描述："))
        list.add(DividerElement.gap())
        // Building remark, sent with roomId 0 and bizType 3.
        list.add(getRemarkElement(house.houseId, 0, 3, house.notes))
        list.add(DividerElement.gap())
    }

    /**
     * Creates the remark element tagged "remark"; it is disabled so its text is not edited in
     * place, and its action opens editRemark instead.
     */
    private fun getRemarkElement(houseId: Int, roomId: Int, bizType: Int, remark: String?): Element<*> {
        val element = TextAreaElement.createInstance("remark")
                .setMinLine(1)
                .setSubText("编辑").setSubTextColor(ThemeCache.primary)
                .setDrawableStart(R.drawable.icon_node_bar)
        element.setValue(remark)
        element.setTitle("房源备注")
        element.disable(true)
        element.onAction { editRemark(houseId, roomId, bizType, element) }

        return element
    }

    /**
     * Opens RemarkActivity with the current text; on RESULT_OK with a non-null "remark" extra it
     * saves the note and shows it in the form.
     */
    private fun editRemark(houseId: Int, roomId: Int, bizType: Int, element: TextAreaElement) {
        val intent = AnkoInternals.createIntent(context, RemarkActivity::class.java, arrayOf("title" to "房间备注", "remark" to element.value, "hint" to "请输入您的备注..."))
        context.startForResult(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                val remark = data.getStringExtra("remark") ?: return@startForResult
                context.loading {
                    Net.jsonRetrofit.create(HouseDetailApi::class.java).changeRemark(mutableMapOf(
                            "houseId" to houseId,
                            "roomId" to roomId,
                            "bizType" to bizType,
                            "notes" to remark
                    ))
                    showMsg("修改成功")
                    (form.getElementByTag("remark") as? TextAreaElement)?.setValue(remark)
                }
            }
        }
    }

    /**
     * Tenant may be null; every field then reads "-" through getField, and editTenant receives
     * null.
     */
    private fun addTenantElements(tenant: TenantRes?) {
        list.add(getTitleElement("租客资源") { editListener.editTenant(tenant) })
        list.add(PairElement.info("网络名称：", getField(tenant?.wifiName)))
        list.add(PairElement.info("网络密码：", getField(tenant?.wifiPassword)))
        list.add(DividerElement.space(16f))
        list.add(DividerElement.line())
        list.add(DividerElement.space(16f))

        list.add(PairElement.info("水户号：", getField(tenant?.shuiNumber)))
        list.add(PairElement.info("电户号：", getField(tenant?.dianNumber)))
        list.add(PairElement.info("煤户号：", getField(tenant?.meiNumber)))
        list.add(DividerElement.space(16f))
    }

    /**
     * Picker index is the matching style's position, or 0 when styleId matches none; e.g. styles
     * with ids [4, 7, 9] and styleId 7 gives index 1.
     */
    private fun houseStyle(list: List<HouseTypeResponse>, styleId: Int): Element<*> {
        val item = list.firstOrNull { it.id == styleId }
        val itemIndex = if (item == null) 0 else list.indexOf(item)

        return ActionElement("houseStyle")
                .action { element ->
                    SinglePicker(context, list).setSelection(itemIndex).show { _, item ->
                        editHouseStyle(item, element)
                    }
                }
                .setValue(item?.name)
                .setTitle("房型名称")
                .disable(Condition { !hasEditPermission })
    }

    /**
     * Sends the chosen style id for HouseModel.houseId and shows the new name only after the
     * request call.
     */
    private fun editHouseStyle(item: HouseTypeResponse, element: ActionElement) {
        context.loading {
            Net.jsonRetrofit.create(HouseDetailApi::class.java)
                    .putHouseStyle(HouseModel.houseId, item.id)
            showMsg("修改成功")
            element.setValue(item.name)
        }
    }

    /**
     * The picker's index doubles as the status code: 0 is "可出租" and 1 is "配置中"; any stored status
     * other than 0 displays "配置中".
     */
    private fun decorate(status: Int): Element<*> {
        return ActionElement("decorate")
                .action {
                    SinglePicker(context, listOf("可出租", "配置中")).setSelection(status).show { index, item ->
                        editStatus(index, item, it)
                    }
                }
                .setValue(if (status == 0) "可出租" else "配置中")
                .setTitle("经营状态")
                .disable(Condition { !hasEditPermission })
    }

    /**
     * Room rent updates HouseModel.roomId and other modes update HouseModel.houseId, both with a
     * map holding the picked index under "decorate".
     */
    private fun editStatus(status: Int, statusStr: String, element: ActionElement) {
        context.loading {
            val map = mutableMapOf("decorate" to status)
            if (HouseModel.isRoomRent()) {
                Net.jsonRetrofit.create(HouseDetailApi::class.java).decorateRoom(HouseModel.roomId, map)
            } else {
                Net.jsonRetrofit.create(HouseDetailApi::class.java).decorateHouse(HouseModel.houseId, map)
            }
            showMsg("修改成功")
            element.setValue(statusStr)
        }
    }

    /**
     * True only when a decorate element exists and its displayed text is "配置中"; without that
     * element it is false.
     */
    val isDecorating: Boolean
        get() {
            val status = form.getElementByTag("decorate") as? ActionElement
            return status?.value == "配置中"
        }

    /**
     * Shows the stored department name, or "请选择" when none is set.
     */
    private fun department(house: HouseInfo): Element<*> {
        val value = house.departmentName ?: "请选择"
        return ActionElement("department")
                .action { element -> departmentAction(element, house) }
                .setTitle("所属部门")
                .setValue(value)
                .disable(Condition { !hasEditPermission })
    }

    private fun departmentAction(element: ActionElement, house: HouseInfo) {
        // Preselection id: the session choice if any; otherwise departmentId when liableUserId is
        // null or 0, else liableUserId. E.g. liableUserId 0 and departmentId 5 gives 5.
        val id = departmentId ?: if ((house.liableUserId ?: 0) == 0) house.departmentId else house.liableUserId
        val intent = AnkoInternals.createIntent(context, DepartmentActivity::class.java, arrayOf("departmentId" to id))
        context.startForResult(intent) { resultCode, data ->
            if (resultCode != Activity.RESULT_OK || data == null) {
                return@startForResult
            }
            val result = data.getSerializableExtra("result") as? DepartmentBean
            // Stored before the request so the next picker launch preselects this choice.
            departmentId = result?.originId?.toInt()
            editDepartment(result, element)
        }
    }

    /**
     * A person choice sends its originId as liableUserId with departmentId 0; a department choice
     * sends its originId as departmentId with liableUserId 0.
     */
    private fun editDepartment(department: DepartmentBean?, element: ActionElement) {
        context.loading {
            val map: MutableMap<String, Any> = mutableMapOf()
            map["houseId"] = HouseModel.houseId

            // id 以 "U" 开头表示选中的是人员，否则为部门
            val id = department?.id
            if (department != null && id != null && id.startsWith("U")) {
                map["liableUserId"] = department.originId
                map["departmentId"] = 0

                // 去掉路径的最后一段
                val reserve1 = department.reserve1
                val i = reserve1.lastIndexOf("-")
                // Example: reserve1 "a-b-c" is sent as "a-b".
                map["departmentRouter"] = reserve1.substring(0, i)
            } else {
                map["liableUserId"] = 0
                map["departmentId"] = department?.originId ?: 0
                // Falls back to 0 when the picker returned no bean, matching the departmentId
                // fallback.
                map["departmentRouter"] = department?.reserve1 ?: 0
            }

            Net.jsonRetrofit.create(HouseDetailApi::class.java).department(map)
            showMsg("修改成功")
            element.setValue(department?.name)
        }
    }

    /**
     * The element preselects the employee whose employeeId equals the house's lender id, or none
     * when no employee matches.
     */
    private fun lendHouseUser(house: HouseInfo): EmployeeElement {
        val element = EmployeeElement()
        lendHouseUserId = house.lendHouseUserId
        element.setTitle("出房管家")
        element.setValue(element.employees.firstOrNull { it.employeeId == lendHouseUserId })
        element.disable(Condition { !hasEditPermission })
        element.valueChange { updateHouseManager(it.value) }
        return element
    }

    /**
     * A cleared selection sends nothing; otherwise the field is updated before the request.
     */
    private fun updateHouseManager(employee: Employee?) {
        if (employee == null) {
            return
        }
        lendHouseUserId = employee.employeeId
        context.loading {
            Net.jsonRetrofit.create(HouseDetailApi::class.java).houseLender(mutableMapOf(
                    "houseId" to HouseModel.houseId,
                    "lendHouseUserId" to lendHouseUserId
            ))
            showMsg("修改成功")
        }
    }

    private fun houseNum(houseNum: String): Element<*> {
        return CopyElement("houseNum")
                .setTitle("房源流水号")
                .setValue(houseNum)
    }

    /**
     * The "编辑" sub-action is attached only with edit permission; without it the title has no way
     * to reach the callback.
     */
    private fun getTitleElement(title: String, callback: () -> Unit): TitleElement {
        val element = TitleElement(title)
        if (hasEditPermission) element.setSubText("编辑").setOnSubAction(callback)
        return element
    }

    /**
     * Read on every access, and the disable Conditions use it too.
     */
    private val hasEditPermission
        get() = hasPermission("SPACE_E")

    /**
     * Null and empty strings both display as "-", e.g. "" becomes "-" while "A12" stays "A12".
     */
    private fun getField(field: String?): String {
        return if (field == null || field.isEmpty()) "-" else field
    }

    /**
     * Implemented by the host to handle section edits and room switches that this form does not
     * perform itself.
     */
    interface OnEditListener {
        fun changeRoom(label: RoomLabel)
        fun editAddress(address: AddressInfo)
        fun editPicture(images: List<HouseImage>)
        fun editRent(priceInfo: PriceInfo)
        fun editRoom(singleRoomInfo: RoomInfo)
        fun editHouse(house: HouseInfo)
        fun editBuilding(house: HouseInfo)
        fun editTenant(tenant: TenantRes?)
    }

    /**
     * Turns a label/value pair into rich text with "：" between them and the value passed through
     * getDark, e.g. ("面积", "20㎡") reads "面积：20㎡".
     */
    private fun Pair<String, String>.toSpan(): CharSequence {
        return RichText(first, "：", getDark(second))
    }

    /**
     * These look up positions by section title, so they follow the titles used when the sections
     * were added.
     */
    fun priceIndex() = form.elementPosition("租金信息")

    fun roomIndex() = form.elementPosition("房间信息")

    fun houseIndex() = form.elementPosition("房屋信息")

    /**
     * Jumps to the element tagged "remark" once; later calls do nothing even after create runs
     * again.
     */
    fun scrollToRemark() {
        if (firstScrollToRemark) {
            val i = form.elementPosition("remark")
            recyclerView.scrollToPosition(i)
            firstScrollToRemark = false
        }
    }
}
