/*
 * Serializable image record linking an image URL and label to a room and house; isCommon and
 * isCover default to 2.
 */
package com.brarato.modules.house.detail.bean

import java.io.Serializable

class HouseImage : Serializable {
	var imageLabelId: Int? = null   //图片标签
	var imageUrl: String? = null     //图片
	var isCommon = 2     //是否为公共图
	var roomId: Int = 0        //房间id
	var labelName: String? = null
	var houseId: Int = 0
	var isCover = 2
	var bizStatus: Int = 0
}
