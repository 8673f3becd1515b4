/*
 * Carries the house detail payload: address, house, rent price, source, images, room labels and
 * single-room info.
 */
package com.brarato.modules.house.detail.bean

data class DetailResponse(
	val houseBasicInfo: AddressInfo,
	val houseInfo: HouseInfo,
	val houseRentPriceInfo: PriceInfo,
	val houseSource: TenantRes,
	val imagesInfos: List<HouseImage>,
	val roomSerialInfos: List<RoomLabel>,
	val singleRoomInfo: RoomInfo
)
