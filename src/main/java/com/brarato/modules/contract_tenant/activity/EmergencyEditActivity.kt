/*
 * Edits one emergency contact as a form. It fetches the relation options from ContractApi, builds
 * a relation picker plus name and phone inputs, and writes each change straight into the emergency
 * object. The form can only be built after the fetch, so create runs inside the loading block once
 * relations is filled. Saving validates the form and returns the edited contact as a serializable
 * extra with RESULT_OK. The delete menu instead returns RESULT_OK with no intent, which the list
 * screen treats as removal.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.onClick
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.rule.Rule
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Emergency
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.bean.BaseBean
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import kotlinx.android.synthetic.main.activity_simple_form.*

class EmergencyEditActivity : BaseActivity() {

    private val form: Form by lazy {
        Form(this, recyclerView)
    }

    // Taken from the "emergency" extra. If the extra is missing or is not an Emergency, a blank
    // contact with the list screen's default relation values is used, so create always has an
    // object to write into.
    private val emergency: Emergency by lazy {
        intent.getSerializableExtra("emergency") as? Emergency
            ?: Emergency("", "", "亲属", 25)
    }

    // Filled by getRelations and read by create for the picker's options and default value. It
    // stays empty until the fetch finishes.
    private val relations = ArrayList<BaseBean>()

    override fun buildView() = R.layout.activity_simple_form

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("紧急联系人")
        saveBtn.onClick {
            onSave()
        }
        getRelations()
    }

    private fun getRelations() {
        loading {
            val api = Net.jsonRetrofit.create(ContractApi::class.java)
            val ret = api.getRelations()
            val data = ret.contactrelationship
            // Each map key is parsed with toInt as the relation id, so keys must be numeric
            // strings. The map value becomes the display name.
            data.keys.forEach {
                relations.add(BaseBean(it.toInt(), data[it]!!))
            }
            create()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }

    // Any menu item asks for delete confirmation. Only confirming finishes, with RESULT_OK and a
    // null intent.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        TipDialog(this).show("确定删除紧急联系人？") {
            setResult(Activity.RESULT_OK, null)
            finish()
        }
        return true
    }

    fun create() {
        val list = mutableListOf<Element<*>>()
        list.add(DividerElement.gap())
        // Preselects the option whose id matches the contact's current relation id, otherwise the
        // first fetched option. For example, if id 25 is not among the fetched ids, relations[0]
        // is shown.
        val defaltValue =
            relations.firstOrNull { it.id == emergency.contactRelationship1 } ?: relations[0]
        val type = com.brarato.form.model.PickerElement.createInstance<BaseBean>(
            "relations"
        ).setOptions(relations)
            .setOptionToString { it.name }
            .valueChange {
                // A cleared selection resets the id to 25 and the name to null, so both fields
                // stay in step with the picker.
                emergency.contactRelationship1 = (it.value as BaseBean?)?.id ?: 25
                emergency.relationship = (it.value as BaseBean?)?.name
            }
            .setValue(defaltValue)
            .setTitle("关系")
        list.add(type)

        val name = InputElement.text("name")
            .setHint("请输入")
            .setValue(emergency.contactName1)
            .valueChange {
                emergency.contactName1 = it.value as String?
            }
            .setRequiredTitle(true)
            .addRule(Rule.required("请输入姓名"))
            .setTitle("姓名")
        list.add(name)

        val phone = InputElement.text("phone")
            .setHint("请输入")
            .setValue(emergency.contactMobile1)
            .valueChange {
                emergency.contactMobile1 = it.value as String?
            }
            .setTitle("手机号")
            .setRequiredTitle(true)
            .addRule(Rule.phone("请输入有效的手机号", false))
            .setDecoration(false)
        list.add(phone)

        form.replaceElements(list)
    }

    fun onSave() {
        // Every element loses focus first. Then the form's rules, a required name and a valid
        // phone, decide whether saving continues; an invalid form returns here and the screen
        // stays open.
        form.forEach {
            it.clearFocus()
        }
        if (form.extIsNotValid()) return


        val intent = Intent()
        // This is the same emergency instance the value listeners changed, so every edit made in
        // the form travels back in this extra.
        intent.putExtra("emergency", emergency)
        setResult(Activity.RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }
}
