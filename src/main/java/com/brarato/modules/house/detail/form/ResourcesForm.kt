/*
 * Builds an editable form of a tenant's network and utility account numbers, prefilled from the
 * "tenant" intent extra, and saves it. The constructor fills the form right away. onSave then
 * checks the form, gathers each tagged element's value under its tag, and sends the map for
 * HouseModel.houseId inside the activity's loading block, closing with RESULT_OK.
 */
package com.brarato.modules.house.detail.form

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.ext.showMsg
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.EditElement
import com.brarato.form.model.Element
import com.brarato.modules.house.detail.api.HouseDetailApi
import com.brarato.modules.house.detail.bean.TenantRes
import com.brarato.modules.house.detail.model.HouseModel
import com.brarato.ui.form.DividerElement

class ResourcesForm(val activity: BaseActivity, recyclerView: RecyclerView) {
    private val form = Form(activity, recyclerView)

    /**
     * This is null when the extra is missing or is not a TenantRes, so every setValue gets null
     * and the fields start empty.
     */
    private val tenant = activity.intent.getSerializableExtra("tenant") as? TenantRes

    init {
        create()
    }

    private fun create() {
        val items = ArrayList<Element<*>>()
        items.add(DividerElement.gap())
        items.add(EditElement.eText("wifiName").setHint("请输入").setValue(tenant?.wifiName).setTitle("网络名称"))
        items.add(EditElement.eText("wifiPassword").setHint("请输入").setValue(tenant?.wifiPassword).setTitle("网络密码").setDecoration(false))
        items.add(DividerElement.gap())
        items.add(EditElement.eText("shuiNumber").setHint("请输入").setValue(tenant?.shuiNumber).setTitle("水户号"))
        items.add(EditElement.eText("dianNumber").setHint("请输入").setValue(tenant?.dianNumber).setTitle("电户号"))
        items.add(EditElement.eText("meiNumber").setHint("请输入").setValue(tenant?.meiNumber).setTitle("煤户号").setDecoration(false))

        form.replaceElements(items)
    }

    fun onSave() {
        // Returns without saving if the form reports an invalid field.
        if (form.extIsNotValid())
            return
        val map = HashMap<String, Any>()
        form.forEach {
            // Only elements with a non-empty tag are sent, and a null value is sent as an empty
            // string.
            if (EmptyUtils.isNotEmpty(it.tag)) {
                map[it.tag!!] = it.value ?: ""
            }
        }
        activity.loading {
            Net.jsonRetrofit.create(HouseDetailApi::class.java)
                .putTenantRes(HouseModel.houseId, map)
            // These steps come after the request in the same loading block, so the screen closes
            // only once the save call has returned.
            showMsg("保存成功")
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
