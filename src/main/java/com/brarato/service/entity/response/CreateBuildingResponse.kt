package com.brarato.service.entity.response

/**
 * Description: 添加栋后返回信息
 */
data class CreateBuildingResponse(
    val id: Int,//栋ID
        val  cityId: Int,
    val  areaId: Int,
    val districtId: Int,//区域ID
    val  estateId: Int,//小区ID
    val  building: Any,
    val  cell: Any,
    val  totalFloor: String,
    val  houseNum: Int,
    val  amenities: Any,
    val  description: Any,
    val  status: Int,//状态
    val  createUserId: Int,//创建人ID
    val  lastUpdateUserId: Any,//最后更新人ID
    val  createTime: Long,//创建时间
    val  updateTime: Any,//更新时间
    val  leftStepCount: Int,
    val  leftSteps: String,
    val  thumbnail: String,
    val  poster: String,
    val  flatname: String,//名称
    val  companyId: Int,//公司ID
    val  buildingId: Int,
    val  estateName: String,//小区名称
    val  address: String,//地址
    val  townName: String,//街道
    val  longitude: Any,
    val  latitude: Any,
    val  styleCount: Any,
    val  districtName: String, //区域
    val  cityName: String,//城市
    val  floorList: MutableList<Floor>

)
