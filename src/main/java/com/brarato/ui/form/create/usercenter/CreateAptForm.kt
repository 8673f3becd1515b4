/*
 * Fills a form for editing an apartment's brand, city and description from a CompanyInfoResponse.
 * create reads the three fields, builds the elements in display order, and swaps them into the
 * form in a single replaceElements call. Each element is keyed by one of the tag constants below.
 */
package com.brarato.ui.form.create.usercenter

import com.brarato.app.ext.getDefaultCity
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.service.entity.litepal.CityData
import com.brarato.service.entity.response.CompanyInfoResponse

import org.litepal.LitePal

object CreateAptForm {


    private const val ELEMENT_FLAT_DESC = "flatDesc"

    private const val ELEMENT_FLATNAME = "flatName"

    private const val ELEMENT_CITY_ID = "cityId"


    fun create(form: Form, companyInfoResponse: CompanyInfoResponse) {

        val flatName = companyInfoResponse.flatName
        val flatDesc = companyInfoResponse.flatDesc
        val cityId = companyInfoResponse.cityId



        // The order here is the on-screen order: a blank header, then name and city, another blank
        // header, then the description.
        val elements = ArrayList<Element<*>>()
        elements.add(Header.blank<Any>())
        elements.add(getFlatNameElement(flatName))
        elements.add(getCityElement(cityId))
        elements.add(Header.blank<Any>())
        elements.add(getDescElement(flatDesc))


        form.replaceElements(elements)
    }

    private fun getFlatNameElement(flatName: String?): Element<String> {
        return EditElement.eText(ELEMENT_FLATNAME)
            .setHint("必填")
            .setValue(flatName)
            .setTitle("公寓品牌")
    }

    /**
     * The options are every CityData row in the local LitePal store, and the starting choice comes
     * from the response's cityId through getDefaultCity. Only the chosen cityId is sent under the
     * tag, and the !! throws if no city is picked when values are collected.
     */
    private fun getCityElement(cityId: Int): Element<CityData> {
        return PickerElement.createInstance<CityData>(ELEMENT_CITY_ID)
            .setOptions(LitePal.findAll(CityData::class.java))
            .setOptionToString { t -> t.name }
            .setValueToServer { t -> hashMapOf<String, Any>(t.tag to t.value!!.cityId) }
            .setValue(cityId.getDefaultCity())
            .setTitle("所在城市")
    }

    /**
     * The description has a hint but no title, unlike the other two fields.
     */
    private fun getDescElement(flatDesc: String?): Element<String> {
        return TextAreaElement.createInstance(ELEMENT_FLAT_DESC)
            .setHint("公寓简介")
            .setValue(flatDesc)
    }

}
