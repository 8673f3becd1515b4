/*
 * Form value for a contract person's country, occupation and company. Country and job are looked
 * up by key from the person response at construction, and toServer writes back only the fields
 * that are not null.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.base.utils.EmptyUtils
import com.brarato.form.helper.FormValue
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData

class MoreInfoValue(p : ContractPersonResponse): FormValue{
    var countryData : CountryData ? = CountryData.findByKey(p.country)
    var jobData : JobData? = JobData.findByKey(p.occupation)
    var company : String ? = p.company

    fun isNull() : Boolean{
        // True only when all three are missing, so a person with just a company set does not count
        // as null.
        return countryData == null && jobData == null && EmptyUtils.isEmpty(company)
    }

    override fun toServer(): HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()
        countryData?.let {
            // The looked-up entry's key is sent, not the entry itself.
            hashMap["country"] = it.key
        }
        jobData?.let {
            hashMap["occupation"] = it.key
        }
        company?.let {
            hashMap["company"] = it
        }
        return hashMap
    }

}
