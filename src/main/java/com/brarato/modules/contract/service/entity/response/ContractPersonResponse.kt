/*
 * Holds a contract person's details as a serializable data class and turns the person's optional
 * image list into FaradayMedia entries.
 */
package com.brarato.modules.contract.service.entity.response

import com.brarato.service.entity.response.Image
import faraday.utils.FaradayMedia
import java.io.Serializable

/**
 * Several fields are typed Any, so their shape is not checked here.
 */
data class ContractPersonResponse(
        val id: Int,
        val houseId: Int,
        val billType: Int,
        val bizType: Int,
        val photoUrl: String,
        val firstName: String,
        val lastName: Any,
        val idNum: String,
        val gender: Int,
        val email: String?,
        val mobilePhone: String,
        val occupation: Int,
        val country: Int,
        val status: Any,
        val remark: Any,
        val guId: String,
        val userId: Any,
        val telephoneCode: String,
        val idNumType: Int,
        val payee: String,
        val bankId: Int,
        val bankName: Any,
        val bankNo: String,
        val bankSub: Any,
        val roomId: Int,
        val fullName: Any,
        val company: String,
        val birthday: String?,
        val binding: Int,
        val personType: Int,
        val wechatheadimgurl: Any,
        private val imageList: List<Image>?,
        val photoUrlFull:String,
        ) : Serializable {

    /**
     * 获取联系人已存在的图片
     */
    fun getServerImage(): List<FaradayMedia> {
        // A new list is built on every call, so callers never share one result.
        val list = mutableListOf<FaradayMedia>()
        // A null imageList gives an empty list, not null; order follows imageList.
        imageList?.forEach {
            // Each image becomes a remote media item keyed by its name, with its extension passed
            // to put.
            list.add(FaradayMedia.Image.remote(it.name).put(it.getExt()))
        }
        return list
    }
}
