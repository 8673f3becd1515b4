package com.brarato.service.entity.response

/*
* 房间数量信息
* type 0是公寓 1是房间
* aptCount 有多少个公寓
* roomCount 有多少个房间
* buildingHouseCount 有多少个楼栋和独立房屋
* */

data class HouseCountResponse(var type: Int, var aptCount: Int, var roomCount: Int, var buildingHouseCount: Int)
