/*
 * Fills a form with country, occupation and company fields, preselecting values from an optional
 * MoreInfoValue and falling back to stored defaults where it has none; the country and job options
 * come from LitePal tables.
 */
package com.brarato.ui.form.create

import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.Header
import com.brarato.form.model.PickerElement
import com.brarato.modules.contract.ui.fragment.model.MoreInfoValue
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData
import org.litepal.LitePal

class CreateMoreInfoForm {
    companion object {
        /**
         * A null v leaves every field below at its default.
         */
        fun create(form: Form, v: MoreInfoValue?) {
            val elements = mutableListOf<Element<*>>()
            //国籍
            val countryData = v?.countryData ?: CountryData.findByKey(1)
            elements.add(Header.blank<Any>())
            // Every CountryData row is an option; the preselected country is v's, or the row from
            // CountryData.findByKey(1) when v or its country is null.
            elements.add(PickerElement.createInstance<CountryData>("country")
                .setOptions(LitePal.findAll(CountryData::class.java))
                .setOptionToString { it.name }
                .setValue(countryData)
                .setTitle("国籍"))

            //工作
            val sourceJobData = LitePal.findAll(JobData::class.java)
            var job = v?.jobData
            // The job falls back to the first JobData named 你猜 and stays null if no row has that
            // name.
            if (job == null) {
                job = sourceJobData.filter { it.name == "你猜" }.getOrNull(0)
            }
            // The picker holds a nullable JobData so that a null job renders as an empty string;
            // the later setValue(job) carries the fallback value.
            elements.add(
                PickerElement.createInstance<JobData?>("occupation")
                    .setOptions(sourceJobData)
                    .setOptionToString { it?.name ?: "" }
                    .setValue(v?.jobData)
                    .setValue(job)
                    .setTitle("工作")
            )

            //工作单位
            elements.add(
                EditElement.eText("company")
                    .setHint("选填")
                    .setValue(v?.company)
                    .setTitle("单位"))
            form.replaceElements(elements)
        }
    }
}
