/*
 * Holds one tenant's profile as a mutable, serializable record: identity document, contact
 * details, images, signatures, emergency contacts and status codes. setAuthInfo fills the
 * real-name fields from a FlatmateResponse, and clear resets that same set of fields to the
 * defaults used there.
 */
package com.brarato.modules.contract_tenant.bean

import com.brarato.image.ServerImage
import java.io.Serializable

/**
 * 租客信息
 */
class FlatMateInfo : Serializable {

    // 租客实名信息绑定状态(0未绑定 1已绑定)
    var authBinding = 0

    //1=未成年，2=成年
    var lesseeType: Int = 1

    var origin: Int = 0//: null 租客注册来源（0：手动添加，1：APP，2：[问卷中心]，3：[房东二维码]，4：[客来哉]）

    var birthday: String? = null
    var flatmateId = 0
    var userId: Int? = null

    //    truth : 1		实名认证状态：1=已实名，0=未实名；int
    var truth = 0

    //    realNameFlag : 1	实名认证要认证标志位：1=要认证，0=不要认证；int
    var realNameFlag = 0

    var firstName: String? = null
    var mobilePhone: String? = null
    var telephoneCode: String? = null
    var email: String? = null

    var sign = 1 //签名
    var idNumType = 1 //证件类型：1=身份证, 2 = 户口本，3 = 一代身份证，4 = 士官证，5=军官证，6=港澳通行证，7=台胞证, 8 = Visa证 10 = 中国护照 11 = 其他
    var idNum: String? = null
    var country = 1

    var gender = 1
    var constellation: Int? = null
    /**
     * Starts at 32, but setAuthInfo copies occupation with no fallback and clear sets it to null,
     * so readers must allow null.
     */
    var occupation: Int? = 32//职业默认其他
    var company: String? = null
    var hobby: String? = null

    var idNumAddress: String? = null
    var certifsImages: List<ServerImage>? = null  //证件照切换新版根据证件类型由后台配置上传证件数量
    var fmSignList: ArrayList<FmSign>? = null //签名照
    var payee: String? = null //付款方
    var contactPersonName: String? = null //紧急联系人

    var contact: ArrayList<Emergency>? = null //紧急联系人

    //0=正常，1=黑名单
    var status: Int? = null
    var statusStr: String? = null
    var originStr: String? = null

    var photoUrl: String? = null
    var photoUrlFull: String? = null

    // 入住详情的id
    var checkInId: Int? = null

    //0=个人，1=机构
    var checkInType: Int = 1

    //证件编码
    var certificateCode = 0

    /**
     * authBinding is always overwritten, with a null source giving 0. The other fields change only
     * when the source binding is 1. For example, a null or 0 binding sets authBinding to 0 and
     * leaves everything else as it was. When copying, nullable strings take the source value even
     * if it is null, gender, idNumType and country fall back to 1, and realNameFlag and truth fall
     * back to 0.
     */
    fun setAuthInfo(auth: FlatmateResponse){
        this.authBinding = auth.authBinding?:0
        auth.authBinding?.let {
            if(it == 1){//1=已绑定
                this.realNameFlag = auth.realNameFlag?:0
                this.truth = auth.truth?:0
                this.firstName = auth.firstName
                this.birthday = auth.birthday
                this.gender =auth.gender?:1
                this.idNum =auth.idNum
                this.idNumType = auth.idNumType?:1
                this.country = auth.country?:1
                this.constellation = auth.constellation
                this.occupation = auth.occupation
                this.company = auth.company
                this.hobby = auth.hobby
                this.email  = auth.email
                this.idNumAddress = auth.idNumAddress
            }
        }
    }

    /**
     * Uses the same defaults as the fallbacks in setAuthInfo. authBinding, mobilePhone, images and
     * contacts are left unchanged.
     */
    fun clear(){
        this.realNameFlag = 0
        this.truth = 0
        this.firstName = null
        this.birthday = null
        this.gender =1
        this.idNum =null
        this.idNumType = 1
        this.country = 1
        this.constellation = null
        this.occupation = null
        this.company = null
        this.hobby = null
        this.email  = null
        this.idNumAddress = null
    }
}
