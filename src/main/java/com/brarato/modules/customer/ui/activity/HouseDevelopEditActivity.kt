/*
 * Runs a form screen that edits an existing house development record or creates a new one,
 * depending on whether a HouseDevelopInfo arrived in the launching intent under "HouseInfo".
 * viewDidCreated builds the form, then reads the intent and fills the form, then sets the title
 * and button text, which depend on mInfo having been read. On submit, the validated form values go
 * to the edit or create call of HouseDevelopApi. Edit success shows a toast and closes the screen;
 * create success opens a dialog that offers a return to the main screen.
 */
package com.brarato.modules.customer.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.app.ext.extIsNotValid
import com.brarato.app.ext.setNormalColor
import com.brarato.form.model.helpers.DoubleValue
import com.brarato.modules.customer.service.api.HouseDevelopApi
import com.brarato.modules.customer.ui.form.CreateHouseDevelopForm
import com.brarato.net.callback.CommonSubscribe
import com.brarato.service.entity.litepal.HouseModelData
import com.brarato.service.entity.litepal.HouseStateData
import com.brarato.service.entity.response.HouseDevelopInfo
import com.brarato.net.Net
import com.brarato.MainActivity
import com.brarato.ui.base.BaseFormActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.ToastUtils
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

class HouseDevelopEditActivity: BaseFormActivity() {


    private var mInfo: HouseDevelopInfo? =null
    companion object {
        fun actionStart(context: Context, info: HouseDevelopInfo) {
            context.startActivity<HouseDevelopEditActivity>("HouseInfo" to info)
        }
    }

    override fun viewDidCreated() {
        super.viewDidCreated()
        // The form must exist before initBundle runs, because fillForm writes values into it.
        createForm()
        initBundle()
        // Runs after initBundle so that mInfo can pick between the edit and create wording for the
        // title and the button.
        initTitleBar()
        initView()
    }

    private fun initTitleBar() {
        titleBar.setNormalColor(this)
        titleBar.setTitle(if(mInfo != null) "房源编辑" else "录入房源")
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
    }

    private fun initView() {
        nextButton.text = if (mInfo != null) "完成" else "创建房源"
    }

    private  fun createForm() {
        CreateHouseDevelopForm.create(form)
    }

    private fun initBundle() {
        // The safe cast leaves mInfo null when the extra is missing or has another type, which
        // puts the screen into create mode.
        mInfo = intent.getSerializableExtra("HouseInfo") as? HouseDevelopInfo
        mInfo?.let { fillForm(it) }
    }

    private fun fillForm(info: HouseDevelopInfo) {
        val map = HashMap<String, Any?>()
        map["name"] = info.name
        map["phone"] = info.phone
        map["sourceType"] = info.sourceType
        map["priority"] = info.priority
        val channel = info.channel
        val status = info.status
        if (EmptyUtils.isNotEmpty(channel) && EmptyUtils.isNotEmpty(status)) {
            // Channel and status go into the form as one paired value, and only when both are
            // non-empty; otherwise the channel field stays unset.
            map["channel"] = DoubleValue.fromLR(channel, status)
        }
        // Each optional field is converted and set only when present, so absent values leave those
        // form fields untouched.
        info.area?.toFloat()?.let { map["area"] = it }
        info.years?.toInt()?.let { map["years"] = it }
        info.address?.let { map["address"] = it }

        // The last matching entry wins
        val houseModelData = LitePal.order("key asc").find(HouseModelData::class.java)
        var houseModel: HouseModelData? = null
        houseModelData.forEach {
            // Keys are compared through toString, so a null houseModel becomes "null" and matches
            // only an entry whose key also prints as "null".
            if (info.houseModel.toString() == it.key.toString()) {
                houseModel = it
            }
        }
        val houseStateData = LitePal.findAll(HouseStateData::class.java)
        var houseState: HouseStateData? = null
        houseStateData.forEach {
            if (info.houseState.toString() == it.key.toString()) {
                houseState = it
            }
        }
        // If no stored entry matched, the key is left out of the map rather than set to null.
        houseModel?.let { map["houseModel"] = it }
        houseState?.let { map["houseState"] = it }

        form.setValue(map)
    }

    override fun clickOnSure() {
        if (form.extIsNotValid()) {
            return
        }
        form.getValues(false).let {
                if (mInfo != null) {
                    // Editing sends mInfo's id, or 0 when that id is null, together with the
                    // collected form values.
                    Net.rxRetrofit
                        .create(HouseDevelopApi::class.java)
                        .edit(mInfo?.id ?: 0, it)
                        .excute(this, CommonSubscribe.newInstance {
                            doNextAfterEditSucceed()
                        })
                } else {
                    Net.rxRetrofit
                        .create(HouseDevelopApi::class.java)
                        .create(it)
                        .excute(this, CommonSubscribe.newInstance {
                            doNextAfterCreateSucceed()
                        })
                }
        }
    }

    internal fun doNextAfterEditSucceed() {
        ToastUtils.showShort(this, "修改成功")
        finish()
    }

    internal fun doNextAfterCreateSucceed() {
        showCreateSuccessDialog()
    }

    /**
     * Kept in a field so that onDestroy can dismiss it if the activity goes away while the dialog
     * is showing.
     */
    private var mCreateSuccessDialog: MaterialDialog? = null

    private fun showCreateSuccessDialog() {
        mCreateSuccessDialog = MaterialDialog
            .Builder(this)
            .title("录入房源成功")
            .content("录入房源成功，您可以返回列表或继续录入")
            .negativeText("返回")
            .negativeColor(Color.GRAY)
            .onNegative { _, _ ->
                skipActivity(MainActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // After navigating to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, this screen is
                // closed explicitly as well.
                finish()
            }
            .positiveText("继续创建")
            .canceledOnTouchOutside(false)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCreateSuccessDialog?.dismiss()
    }

}
