package com.brarato.modules.house.detail.bean

import com.brarato.service.entity.litepal.Feature

import java.io.Serializable

/**
 * @description: 特色项目
 *               通用字段
 * */
data class Special(
    var specialList: List<Feature>?,
    var totalName: String?
) : Serializable
