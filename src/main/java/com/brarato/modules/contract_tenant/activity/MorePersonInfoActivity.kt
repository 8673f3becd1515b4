/*
 * Lets the user view and edit extra identity and personal details of the flatmate passed in the
 * intent, then returns the edited object to the caller. The form's value-change callbacks write
 * straight into the shared `mate` object, so the form and `mate` stay in step as the user edits.
 * On save, the form is validated first. The chosen certificate images are then uploaded inside a
 * `network` block, the resulting server images are stored on `mate`, and `mate` is sent back as
 * the activity result.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.format
import com.brarato.ext.toDate
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.PickerElement
import com.brarato.form.model.TextAreaElement
import com.brarato.form.model.TextElement
import com.brarato.form.rule.Rule
import com.brarato.image.ImageManager
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.model.constellation
import com.brarato.modules.contract_tenant.model.constellationKey
import com.brarato.net.network
import com.brarato.service.entity.litepal.CountryData
import com.brarato.service.entity.litepal.JobData
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.InputElement
import faraday.utils.FaradayMedia
import faraday.utils.convertToServerImage
import java.io.Serializable
import java.util.Date
import org.litepal.LitePal

//更多证件信息
class MorePersonInfoActivity : BaseActivity() {

    /**
     * Looks up the RecyclerView on first access, which happens in createForm after super.onCreate
     * has run.
     */
    private val form: Form by lazy { Form(this, findViewById<RecyclerView>(R.id.recyclerView)) }
    private val isRenew by lazy { intent.getBooleanExtra("isRenew", false) }
    /**
     * The extra must be present and be a FlatMateInfo, or the cast throws; this one object is
     * mutated by every callback and returned in onUploadFinish.
     */
    private val mate by lazy {
        intent.getSerializableExtra("FlatMateInfo") as FlatMateInfo
    }
    /**
     * When true, the image selector gets a required rule, so onSave refuses an empty selection.
     */
    private val isIdPhotoRequired by lazy {
        intent.getBooleanExtra("isIdPhotoRequired", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("更多证件信息")

        // Derives the constellation key from the stored birthday, so the returned object carries a
        // key even if the date is never touched; a null birthday gives a null key.
        mate.constellation = mate.birthday?.toDate("yyyy-MM-dd")?.constellationKey()
        createForm()
        findViewById<TextView>(R.id.saveBtn).setOnClickListener { onSave() }
    }

    /**
     * When authBinding is 1 or the activity is a renewal, every field except the image selector is
     * disabled; for example, authBinding 0 and isRenew false leave them all editable.
     */
    fun lock(): Boolean {
        val authBinding = mate.authBinding //是否是认证租客
        return authBinding == 1 || isRenew
    }

    fun createForm() {
        form.replaceElements(ArrayList<Element<*>>().apply {

            add(DividerElement.gap())

            add(
                ImageSelectorElement("img").setTitle("承租人证件").setValue(
                    mate.certifsImages?.flatMap { FaradayMedia.fromServer(it.name) }
                ).setDecoration(false).apply {
                    if (isIdPhotoRequired) {
                        setRequiredTitle(true)
                        addRule(Rule.required("请上传证件照"))
                    }
                }
            )

            add(DividerElement.gap())

            // Offers the values 1 and 0; if the picked value is null, gender is set to 1.
            add(
                PickerElement.createInstance<Int>("gender").setOptions(listOf(1, 0))
                    .setOptionToString { if (it == 1) "男" else "女" }
                    .valueChange({ mate.gender = it.value as Int? ?: 1 })
                    .setValue(mate.gender)
                    .disable(lock())
                    .setTitle("性别")
            )

            add(
                PickerElement.createInstance<CountryData>("country")
                    .setOptions(CountryData.findAllSort())
                    .setOptionToString { it.name }
                    .valueChange({
                        // If the selection is null, the country key falls back to 1.
                        mate.country = (it.value as CountryData?)?.key ?: 1
                    })
                    .setValue(CountryData.findByKey(mate.country) ?: LitePal.findFirst(CountryData::class.java))
                    .setTitle("国籍").disable(lock())
            )

            // Saves the picked date as a formatted string, then parses that string back to get the
            // constellation key and name.
            add(
                DatePickerElement.createInstance("date")
                    .valueChange({ element ->
                        mate.birthday = (element?.value as Date?)?.format()
                        val date = mate.birthday?.toDate()
                        val cons = date?.constellation()
                        mate.constellation = date?.constellationKey()

                        (form.getElementByTag("constellation") as? TextElement)?.value = cons
                    })
                    .setValue(mate.birthday?.toDate()).setTitle("出生年月").disable(lock())
            )

            // Display only; it is refreshed by the date callback.
            add(
                TextElement.createInstance("constellation")
                    .setTitle("星座")
                    .setValue(mate.birthday?.toDate()?.constellation())
                    .disable(true).setDecoration(false)
            )

            add(DividerElement.gap())

            // If the selection is null, occupation falls back to 0.
            add(
                PickerElement.createInstance<JobData>("job")
                    .setOptions(JobData.findAllSort())
                    .setOptionToString { it.name }
                    .setValue(JobData.findByKey(mate.occupation))
                    .valueChange({ mate.occupation = (it.value as JobData?)?.key ?: 0 })
                    .disable(lock()).setTitle("职业类型")
            )

            add(
                InputElement.text("company")
                    .setHint("请输入").setTitle("工作单位")
                    .setValue(mate.company).disable(lock())
                    .valueChange({ mate.company = it.value as String? })
            )

            add(
                InputElement.text("hobby").setHint("请输入").setTitle("兴趣爱好")
                    .setValue(mate.hobby).disable(lock())
                    .valueChange({ mate.hobby = it.value as String? })
            )

            add(
                InputElement.text("idNumAddress").setHint("请输入").setTitle("户籍地址")
                    .setValue(mate.idNumAddress).disable(lock())
                    .valueChange({ mate.idNumAddress = it.value as String? })
            )

            // Stored in mate.email, limited to 50 characters.
            add(
                TextAreaElement.createInstance("email").setMaxLength(50).setHint("请输入")
                    .setValue(mate.email)
                    .valueChange({ mate.email = it.value as String? })
                    .disable(lock())
                    .setTitle("其他联系方式")
            )

        })

    }

    fun onSave() {

        // Makes any element still being edited drop focus before the values are validated and
        // read.
        form.forEach { it.clearFocus() }

        // Stops the save when any rule fails, such as the required certificate image.
        if (form.extIsNotValid()) return

        val imgList = (form.getElementByTag("img") as? ImageSelectorElement)?.value as List<FaradayMedia>?
        network {
            // With no images chosen, the existing list is emptied in place, but only if it is a
            // MutableList.
            if (imgList.isNullOrEmpty()) {
                (mate.certifsImages as? MutableList<*>)?.clear()
            } else {
                // Uploads the chosen media and replaces the list with the converted server images.
                mate.certifsImages =
                    ImageManager.uploadAsync("certifs_photo", imgList).map {
                        it.convertToServerImage()
                    }.toMutableList()
            }

            // Runs inside the network block, after the image list has been updated.
            onUploadFinish()
        }
    }

    private fun onUploadFinish() {
        // Returns the edited object under the same key it was passed in with.
        setResult(Activity.RESULT_OK, Intent().putExtra("FlatMateInfo", mate as Serializable))
        showMsg("保存成功")
        finish()

    }

    override fun buildView(): Int = R.layout.activity_simple_form

}
