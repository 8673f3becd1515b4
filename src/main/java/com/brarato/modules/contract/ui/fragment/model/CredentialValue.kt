/*
 * Holds a person's identity credential for a contract form: ID type, ID number, birthday, document
 * images, gender and an authentication flag. It is filled from a raw server map, from several
 * person response types or through setAuth, and toServer turns it back into an upload map. For ID
 * type key 1 with an 18-character number, the uploaded gender and birthday are derived from the
 * number itself.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.StringUtils
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.helper.FormValue
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.service.entity.response.EditFlatmate
import com.brarato.modules.contract_tenant.bean.FlatmateResponse
import com.brarato.service.entity.litepal.IdCardTypeData
import faraday.utils.FaradayMedia
import java.io.Serializable
import java.util.Date

class CredentialValue : FormValue, Serializable {
    var idcardTypeData: IdCardTypeData? = null
    var idNum: String? = null
    var birthday: Date? = null
    var certifsImages: List<FaradayMedia>? = null
    var gender: Int? = null
    /**
     *  是否完成主租人证件认证
     */
    var isAuth = false

    constructor()

    constructor(idNum: String?, birthday: Date?, certifsImages: List<FaradayMedia>?, gender: Int?) {
        this.idNum = idNum
        this.birthday = birthday
        this.certifsImages = certifsImages
        this.gender = gender
    }

    /**
     * Each present value is cast directly, so a wrong type throws ClassCastException; idNumType
     * must already be an IdCardTypeData object.
     */
    constructor(serverValue: Map<String, Any?>?) {
        if (serverValue != null) {
            idcardTypeData = serverValue["idNumType"]?.let { it as IdCardTypeData }
            idNum = serverValue["idNum"]?.let { it as String }
            birthday = serverValue["birthday"]?.let { (it as String).toDate() }
            serverValue["certifsImages"]?.let {
                // 仅当全部元素都是 FaradayMedia 时才接受该列表
                @Suppress("UNCHECKED_CAST")
                certifsImages = if (it is List<*> && it.all { item -> item is FaradayMedia }) it as List<FaradayMedia> else null
            }
            gender = serverValue["gender"]?.let { it as Int }
        }
    }

    constructor(p: ContractPersonResponse) : this(p.idNum, null, p.getServerImage(), p.gender) {
        setIdData(p.idNumType)

        p.birthday?.let {
            birthday = it.toDate()
        }
    }

    constructor(p: EditFlatmate) : this(p.idNum, null, null, p.gender) {
        // fromServer yields a collection per URL, and flatMap joins them into one list.
        certifsImages = p.certifsImages?.flatMap {
            FaradayMedia.fromServer(it.url)
        }
        setIdData(p.idNumType)
        birthday = p.birthday.toDate()
    }

    /**
     * Gender and images stay null here, and a blank birthday string is skipped instead of parsed.
     */
    constructor(p: FlatmateResponse) {
        p.idNumType?.let { setIdData(it) }
        if (EmptyUtils.isNotEmpty(p.birthday)) {
            birthday = p.birthday?.toDate()
        }
        p.idNum?.let {
            idNum = it
        }
    }

    /**
     * Returns true only when all five data fields are empty; an empty image list counts as empty,
     * and isAuth is ignored.
     */
    fun isNull(): Boolean {
        return idcardTypeData == null &&
                EmptyUtils.isEmpty(idNum) &&
                (birthday == null) &&
                (certifsImages == null || !certifsImages!!.isNotEmpty()) &&
                gender == null
    }

    /**
     * Birthday, gender and idNum are overwritten even with nulls, but the ID type is kept when the
     * response has none; isAuth is true only when authBinding equals 1.
     */
    fun setAuth(flatmate: FlatmateResponse) {
        birthday = flatmate.birthday?.toDate()
        gender = flatmate.gender
        idNum = flatmate.idNum
        isAuth = flatmate.authBinding != null && flatmate.authBinding == 1
        flatmate.idNumType?.let { setIdData(it) }
    }

    private fun setIdData(idNumType: Int) {
        idcardTypeData = IdCardTypeData.findByKey(idNumType)
    }

    override fun toServer(): HashMap<String, Any> {
        // Null fields are left out, and isAuth is never sent.
        val serverData = HashMap<String, Any>()

        idcardTypeData?.let { serverData["idNumType"] = it.key }
        idNum?.let { serverData["idNum"] = it }
        certifsImages?.let { serverData["certifsImages"] = it }
        // Example: key 1 with 18 characters gives gender 0 for sex code "F" and 1 otherwise, plus
        // the derived birthday or "".
        if (idcardTypeData != null && idcardTypeData!!.key == 1 && idNum != null && idNum!!.length == 18) {
            val birAgeSex = StringUtils.getBirAgeSex(idNum)
            serverData["gender"] = if ("F" == birAgeSex["sexCode"]) 0 else 1
            serverData["birthday"] = birAgeSex["birthday"].orEmpty()
        } else {
            gender?.let { serverData["gender"] = it }
            birthday?.let { serverData["birthday"] = it.format() }
        }

        return serverData
    }
}
