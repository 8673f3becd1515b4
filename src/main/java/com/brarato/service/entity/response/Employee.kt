/*
 * Serializable employee record with a shortcut constructor for when only the user name and
 * employee id are known.
 */
package com.brarato.service.entity.response

import java.io.Serializable

data class Employee(
    val employeeId: Int,
    val userId: Int,
    val userName: String,  //用户名称
    val firstName: String,      //用户真实姓名
    val mobilePhone: String,
    val postId: Int,  //岗位id
    val postName: String, //岗位名称
    val fullDesc: String,
    val gender : Int,
    val photo:String,
    val wechatheadimgurl:String
):Serializable {

    /**
     * Fills every other field with zero or an empty string, so firstName stays empty and toString
     * returns an empty string.
     */
    constructor(userName: String,employeeId: Int) : this(
        employeeId = employeeId,
        userId = 0,
        userName = userName,
        firstName = "",
        mobilePhone = "",
        postId = 0,
        postName = "",
        fullDesc = "",
        gender = 0,
        photo = "",
        wechatheadimgurl = "",
    )

    /**
     * Replaces the generated data-class text, so converting an employee to a string gives only
     * firstName.
     */
    override fun toString(): String {
        return firstName
    }
}
