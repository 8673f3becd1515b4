package com.brarato.app.ext

import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.IdCardTypeData

import org.litepal.LitePal

//默认选中的国家
fun Int.getDefaultCountry(): CountryData? = LitePal.where("countryId = ?", this.toString())
    .findFirst(CountryData::class.java)


//默认选中的城市
fun Int.getDefaultCity(): CityData? =
    LitePal.where("cityId = ?", this.toString()).findFirst(CityData::class.java)

//默认的证件类型
fun String.getDefaultIdCardType(): IdCardTypeData? =
    LitePal.where("idcardTypeId = ?", this).findFirst(IdCardTypeData::class.java)
