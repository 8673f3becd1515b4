/*
 * Shows the emergency contacts passed in as a JSON string extra, lets the user add, edit or delete
 * them through EmergencyEditActivity, and returns the whole list as JSON on save. The lazy data
 * list is parsed once and handed to the adapter, and onSave serializes that same list instance.
 * Each add or edit opens the editor through push and applies its result to the adapter in the
 * callback. From an edit, a RESULT_OK with no intent means the contact is removed.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.GsonType
import com.brarato.ext.fillArgs
import com.brarato.ext.getString
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.form.adapter.FormDecoration
import com.brarato.modules.contract_tenant.adapter.EmergencyAdapter
import com.brarato.modules.contract_tenant.bean.Emergency
import kotlinx.android.synthetic.main.activity_emergency.*
import java.lang.reflect.Type

class EmergencyActivity : BaseActivity() {
    /**
     * Parsed on first access. An empty "data" extra gives an empty list; otherwise the JSON is
     * read with a parameterized GsonType, so Gson builds Emergency elements instead of generic
     * maps.
     */
    private val data: ArrayList<Emergency> by lazy {
        val gson = Gson()
        val data: String = intent.getString("data")
        if (data.isEmpty()) ArrayList()
        else gson.fromJson(
            data,
            GsonType(ArrayList::class.java, arrayOf<Type>(Emergency::class.java))
        )
    }
    private val adapter = EmergencyAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("紧急联系人")
        adapter.setNewData(data)
        adapter.setOnModifyListener(this::edit)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(FormDecoration())

        saveBtn.onClick {
            onSave()
        }
        // With no contacts yet, the editor opens at once so the user starts by adding one.
        if (data.isEmpty()) {
            add()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_text, menu)
        return true
    }

    /**
     * Any menu item, whichever was tapped, opens an editor for a new contact.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        add()
        return true
    }

    private fun add() {
        // The new contact starts with two empty strings and the same default relation values that
        // EmergencyEditActivity falls back to. Only a RESULT_OK that carries an intent appends the
        // returned contact.
        push(
            Intent(this, EmergencyEditActivity::class.java).fillArgs(
                "isAdd" to true,
                "emergency" to Emergency("", "", "亲属", 25)
            )
        ) { resultCode: Int, intent: Intent? ->
            if (resultCode == Activity.RESULT_OK && intent != null) {
                val e = intent.getSerializableExtra("emergency") as Emergency
                adapter.addData(e)
            }
        }
    }

    fun edit(index: Int, e: Emergency) {
        push(
            Intent(this, EmergencyEditActivity::class.java).fillArgs(
                "isAdd" to false,
                "emergency" to e
            )
        ) { resultCode: Int, intent: Intent? ->
            if (resultCode == Activity.RESULT_OK) {
                // A successful result without data means the contact was deleted
                if (intent != null) {
                    val edited = intent.getSerializableExtra("emergency") as Emergency
                    // index is the position captured when the editor was opened, so the returned
                    // contact replaces that row.
                    adapter.setData(index, edited)
                } else {
                    adapter.remove(index)
                }
            }
        }

    }

    fun onSave() {
        val intent = Intent()
        // Serializes the list held by data, the instance given to setNewData, as the "data" extra
        // for the caller.
        intent.putExtra("data", Gson().toJson(data))
        setResult(Activity.RESULT_OK, intent)
        showMsg("保存成功")
        finish()
    }

    override fun buildView() = R.layout.activity_emergency
}
