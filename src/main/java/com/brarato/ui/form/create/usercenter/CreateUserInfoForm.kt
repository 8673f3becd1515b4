/*
 * Fills a profile form from a UserInfoZipResponse. create reads the avatar, real name, nickname,
 * gender, country and ID number from its userInfoResponse, builds one element per field in display
 * order, and replaces the form's elements in one call. The pickers take their options from a fixed
 * list or the local LitePal store. The country picker converts the stored int key to a CountryData
 * on the way in and back to the key on the way out.
 */
package com.brarato.ui.form.create.usercenter

import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.form.rule.Rule
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.ui.form.SingImagePickerElement
import com.brarato.service.image.Image
import com.brarato.service.image.URLImage

import org.litepal.LitePal

object CreateUserInfoForm {


    private const val ELEMENT_FIRST_NAME = "firstName"


    private const val ELEMENT_COUNTRY = "country"

    private const val ELEMENT_PHOTO = "photo"

    private const val ELEMENT_ID_CARD = "idCard"

    private const val ELEMENT_USER_NAME = "userName"

    private const val ELEMENT_GENDER = "gender"

    fun create(form: Form, it: UserInfoZipResponse) {

        val gender = it.userInfoResponse.gender
        val country = it.userInfoResponse.country
        val photo = it.userInfoResponse.photo
        val firstName = it.userInfoResponse.firstName
        val userName = it.userInfoResponse.userName
        val idCard = it.userInfoResponse.idCard


        val elements = ArrayList<Element<*>>()
        // The avatar sits alone between two blank headers, and the five text and picker fields
        // follow it with no separator.
        elements.add(Header.blank<Any>())
        elements.add(getAvatarElement(photo))
        elements.add(Header.blank<Any>())
        elements.add(getFirstNameElement(firstName))
        elements.add(getUserNameElement(userName))
        elements.add(getGenderElement(gender))
        elements.add(getCountryElement(country))
        elements.add(getIdCardElement(idCard))

        form.replaceElements(elements)
    }


    /**
     * The photo string is wrapped in a URLImage so the single-image picker can show the current
     * avatar, and it is passed through even when null.
     */
    private fun getAvatarElement(photo: String?): Element<Image> {
        return SingImagePickerElement.createElement(ELEMENT_PHOTO)
            .setValue(URLImage(photo, "", ""))
            .setTitle("头像")
    }


    /**
     * Unlike the nickname, this field has no required hint and no rule attached.
     */
    private fun getFirstNameElement(firstName: String): Element<String> {
        return EditElement.eText(ELEMENT_FIRST_NAME)
            .setHint("真实姓名")
            .setValue(firstName)
            .setTitle("姓名")
    }

    private fun getUserNameElement(userName: String): Element<String> {
        return EditElement.eText(ELEMENT_USER_NAME)
            .setHint("必填")
            .setValue(userName)
            .setTitle("昵称")
    }

    /**
     * setValue takes the raw stored gender even when it is neither of the two options.
     */
    private fun getGenderElement(gender: Int): Element<Int> {
        return PickerElement.createInstance<Int>(ELEMENT_GENDER)
            .setOptions(listOf(0, 1))
            // Only 0 shows as female. 1 or any other value shows as male, so a stored gender
            // outside 0 and 1 still reads as male.
            .setOptionToString { t -> if (t == 0) "女" else "男" }
            .setValue(gender)
            .setTitle("性别")
    }


    /**
     * The options are every CountryData row in LitePal, and the starting selection is
     * CountryData.findByKey on the stored int. The key sent back is therefore the same kind of
     * value that was read in.
     */
    private fun getCountryElement(country: Int): Element<CountryData> {
        return PickerElement.createInstance<CountryData>(ELEMENT_COUNTRY)
            .setOptions(LitePal.findAll(CountryData::class.java))
            .setOptionToString { t -> t.name }
            // Only the country key is sent under the element tag, not the CountryData. If no
            // country is selected when values are collected, the !! throws.
            .setValueToServer { t -> hashMapOf<String, Any>(t.tag to t.value!!.key) }
            .setValue(CountryData.findByKey(country))
            .setTitle("国家")
    }

    /**
     * A null and an empty idCard both become null, so the field starts unset.
     * Rule.idIdentityCard(true) is the only validation rule added anywhere in this form.
     */
    private fun getIdCardElement(idCard: String?): Element<String> {
        return EditElement.eText(ELEMENT_ID_CARD)
            .setHint("选填")
            .setValue(if (idCard.isNullOrEmpty()) null else idCard)
            .setTitle("证件")
            .addRule(Rule.idIdentityCard(true))
    }

}
