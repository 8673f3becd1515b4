/*
 * Holds one shared-tenancy signer's profile, serializable so it can be passed whole. Fields start
 * with defaults and can be filled from a FlatmateResponse through setAuthInfo. Equality and
 * hashing use only name and mobile phone, so collections treat signers sharing that pair as one.
 */
package com.brarato.modules.contract_tenant.bean

import com.brarato.image.ServerImage
import java.io.Serializable

/**
 * 合租租客未签约
 */
class FmSign : Serializable {
    /**
     * 绑定状态：1.完全账号绑定，0.未绑定，2.实名认证绑定
     */
    var authBinding = 0
    var certifsImages: List<ServerImage>? = null
    var disableFl: Int? = null
    var telephoneCode: String? = null
    var guId: String? = null

    var mobilePhone: String? = null
    var idNum: String? = null
    //是否有实名认证
    var truth = 0
    //实名认证
    var realNameFlag = 0
    //租客姓名
    var firstName: String? = null
    /**
     * 租客生日
     */
    var birthday: String? = null

    var gender = 1 //    1-男/0-女
    var idNumType: Int? = 1//证件类型 1-身份证/6-护照
    var country = 1 //国家地区

    var occupation: Int? = 32 //职业
    var constellation: Int? = null //星座
    var company: String? = null //公司
    /**
     * 兴趣爱好
     */
    var hobby: String? = null
    /**
     * 身份证地址
     */
    var idNumAddress: String? = null
    //邮箱
    var email: String? = null
    /**
     * 是否房客签约  true - 房客  false - 代签人
     */
    var isTenant = false


    /**
     * Always records the binding state, with null becoming 0, but copies profile fields only when
     * it is 1. For 2, 0 or null every other field keeps its value. Phone, guId, images and
     * telephone code are never touched.
     */
    fun setAuthInfo(auth: FlatmateResponse) {
        this.authBinding = auth.authBinding ?: 0
        when (auth.authBinding) {
            1 -> {
                this.truth = auth.truth ?: 0 //实名认证
                this.realNameFlag = auth.realNameFlag ?: 0 //实名认证
                firstName = auth.firstName //租客姓名
                birthday = auth.birthday //租客生日
                this.gender = auth.gender ?: 1    //    1-男/0-女
                idNum = auth.idNum
                this.idNumType = auth.idNumType ?: 1//证件类型 1-身份证/6-护照
                this.country = auth.country ?: 1 //国家地区
                constellation = auth.constellation //星座
                occupation = auth.occupation //职业
                company = auth.company //公司
                hobby = auth.hobby
                email = auth.email
                idNumAddress = auth.idNumAddress

            }
        }
    }

    /**
     * Compares only firstName and mobilePhone, so two signers differing just in idNum are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FmSign

        if (firstName != other.firstName) return false
        if (mobilePhone != other.mobilePhone) return false

        return true
    }

    override fun hashCode(): Int {
        // Mirrors equals; a null field adds 0, so both null gives 0.
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (mobilePhone?.hashCode() ?: 0)
        return result
    }
}
