/*
 * Loads one listing for a detail screen, either a whole house or a single room, and hands the
 * results to HouseDetailView. getHouseDetail stores the mode flag, calls the matching endpoint,
 * and on success turns the response into a map of named values for fillForm. getHouseImages reads
 * that stored flag instead of taking it as an argument. It should therefore run after
 * getHouseDetail; before that, the flag is false and room images are fetched. Property values for
 * room type and orientation are resolved against records stored locally with LitePal.
 */
package com.brarato.modules.house.service.presenter

import android.content.Context
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.FragmentEvent
import com.brarato.app.ext.excute
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.service.entity.response.HouseDetailResponse
import com.brarato.modules.house.service.presenter.view.HouseDetailView
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.OrientationData
import com.brarato.service.entity.litepal.RoomTypeData
import com.brarato.service.entity.response.Image
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.form.model.Apartment
import com.brarato.ui.form.model.Compound
import com.brarato.utils.EmptyUtils
import com.brarato.utils.StringUtils
import io.reactivex.functions.Consumer
import org.litepal.LitePal

/**
 * 房源信息
 */
class HouseDetailPresenter(private val context: Context, private val houseDetailView: HouseDetailView,
                           provider: LifecycleProvider<FragmentEvent>) : BasePresenter<HouseDetailView>(provider) {
    /**
     * Shared mode flag. getHouseDetail writes it, and getHouseImages and toMapValue read it.
     */
    private var isEntireHouse: Boolean = false

    /**
     * 获取房源信息详情
     */
    fun getHouseDetail(houseId: Int, roomId: Int, isEntireHouse: Boolean) {
        this.isEntireHouse = isEntireHouse
        val service = BaseHttpMethod.getInstance().create(HouseService::class.java)
        // Both ids go into the values map whatever the mode, in addition to the ids passed as
        // separate arguments.
        val values = HashMap<String, Any>()
        values["houseId"] = houseId
        values["roomId"] = roomId
        val observable = if (isEntireHouse)
            service.getHouseDetail(houseId.toLong(), values)
        else service.getRoomDetail(houseId.toLong(), roomId.toLong(), values)
        excute(observable, provider,
                CommonSubscribe.newInstance(context, Consumer { getHouseDetailSucceed(it) }))
    }

    /**
     * 获取房源图片列表
     */
    fun getHouseImages(houseId: Int, roomId: Int) {
        val service = BaseHttpMethod.getInstance().create(HouseService::class.java)
        val values = HashMap<String, Any>()
        // Only the id that matches the current mode is put in the map, and the endpoint is chosen
        // the same way.
        val observable = if (isEntireHouse) {
            values["houseId"] = houseId
            service.getHouseImages(houseId.toLong(), values)
        } else{
            values["roomId"] = roomId
            service.getRoomImages(roomId.toLong(), values)
        }
        // The image request uses newInstanceWithOutProgress, while the detail request uses
        // newInstance.
        excute(observable, provider,
                CommonSubscribe.newInstanceWithOutProgress(context,
                        Consumer { getHouseImagesSucceed(it) }))
    }

    /**
     * 房Detail信息
     */
    private fun getHouseDetailSucceed(r: HouseDetailResponse) {
        houseDetailView.fillForm(r.toMapValue(isEntireHouse))
    }

    /**
     * 房源图片
     */
    private fun getHouseImagesSucceed(r: CommonResponse<Image>) {
        // When data is null, the view is not called and the images it shows stay unchanged.
        if (r.data != null) {
            houseDetailView.fillHouseImages(r.data!!)
        }
    }

    /**
     * 转换 Map 数据
     */
    private fun HouseDetailResponse.toMapValue(isEntireHouse: Boolean): Map<String, Any?> {
        // Builds the map that fillForm receives. Some keys are written even when their value is
        // null, while others are left out entirely.
        val map: MutableMap<String, Any?> = mutableMapOf()
        if (isEntireHouse) {
            map.put("apartment", Apartment(bedRooms, livingRooms, bathRooms))
        } else {
            // Finds the first stored RoomTypeData whose dataId equals roomType converted with
            // toInt; for example, roomType "3" matches dataId 3. With no match, the "roomType" key
            // is not written.
            LitePal.findAll<RoomTypeData>(RoomTypeData::class.java)
                    .asSequence()
                    .filter { roomType.toInt() == it.dataId }
                    .elementAtOrNull(0)?.let {
                map.put("roomType", it)
            }
        }
        map.put("space", space)
        // The orientation lookup runs only when orientation is not empty; an empty value or no
        // match leaves the "orientation" key out.
        if (EmptyUtils.isNotEmpty(orientation))
            LitePal.findAll<OrientationData>(OrientationData::class.java)
                    .asSequence()
                    .filter { orientation.toInt() == it.dataId }
                    .elementAtOrNull(0)?.let {
                map.put("orientation", it)
            }
        // address and serialNum are only written in room mode. In whole-house mode, address goes
        // inside the Compound instead.
        if (!isEntireHouse) {
            map["address"] = address
            map["serialNum"] = serialNum
        }
        // amenities, specials and description are always written: a parsed or raw value when
        // non-empty, otherwise an explicit null.
        if (EmptyUtils.isNotEmpty(amenities)) {
            map["amenities"] = StringUtils.stringToArray(amenities)
        } else {
            map["amenities"] = null
        }
        if (EmptyUtils.isNotEmpty(specials)) {
            map["specials"] = StringUtils.stringToArray(specials)
        } else {
            map["specials"] = null
        }
        if (EmptyUtils.isNotEmpty(description)) {
            map["description"] = description
        } else {
            map["description"] = null
        }
        if (isEntireHouse) {
            // this@toMapValue is needed here, because inside apply the names cityId and chName
            // refer to the new CityData's own fields.
            if (EmptyUtils.isNotEmpty(cityId))
                map["cityId"] = CityData().apply {
                    cityId = this@toMapValue.cityId.toString()
                    chName = this@toMapValue.cityName
                }
            // The estate is built from the response's ids and names, with the last three arguments
            // passed as empty strings.
            map["estate"] = Compound(estateId, estateName, townId, districtId, townName, districtName, address, "", "", "")
            // floor and totalFloor are combined into a single pair value stored under
            // ELEMENT_FLOOR.
            map["ELEMENT_FLOOR"] = DoubleValue.fromLR(floor, totalFloor)
            map["building"] = building
            map["room"] = room
        }
        return map
    }
}
