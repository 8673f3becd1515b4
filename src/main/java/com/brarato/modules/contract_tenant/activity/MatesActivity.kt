/*
 * Shows the people checking in under a lease, lets the user edit them, and hands the result back
 * to the caller. start packs a FlatMateInfo and a contract type into the intent. initData builds
 * the rows from them, and the switch adds or removes the tenant's own row at index 0. Adding and
 * editing rows go through MatesEditActivity. On back, onSave serializes the rows to JSON and sets
 * them as the result. initData, the switch listener and onSave all rely on the tenant row sitting
 * at index 0 exactly while the switch is on.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.cache.ThemeCache
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.selector
import com.brarato.base.utils.shape
import com.brarato.base.utils.solid
import com.brarato.base.utils.ext.dp
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.fillArgs
import com.brarato.ext.findColor
import com.brarato.ext.getInt
import com.brarato.ext.push
import com.brarato.form.adapter.FormDecoration
import com.brarato.modules.contract_tenant.adapter.MateAdapter
import com.brarato.modules.contract_tenant.bean.FlatMateInfo
import com.brarato.modules.contract_tenant.bean.FmSign
import kotlinx.android.synthetic.main.activity_mate_list.*

/**
 * 入住人列表
 */
class MatesActivity : BaseActivity() {

    companion object {

        /**
         * The callback receives the result code and data that MatesEditActivity-style screens
         * return through push; mate must be Serializable because it is read back with
         * getSerializableExtra.
         */
        fun start(context: Context, mate: FlatMateInfo, contractType: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
            val pairs = arrayOf(
                    "mate" to mate,
                    "contractType" to contractType
            )
            context.push(Intent(context, MatesActivity::class.java).fillArgs(*pairs), callback)
        }
    }

    // Lazy, so the intent is read on first use in onCreate; the cast throws if the extra is
    // missing.
    private val mate: FlatMateInfo by lazy {
        intent.getSerializableExtra("mate") as FlatMateInfo
    }

    private val contractType: Int by lazy {
        intent.getInt("contractType")
    }

    private val adapter: MateAdapter = MateAdapter()

    override fun buildView(): Int {
        return R.layout.activity_mate_list
    }

    // Set once in initData, so the later null checks only matter before that call.
    private var tenant: FmSign? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("入住人")
        initData()
        initSwitcher()
        adapter.setOnModifyListener(::onEdit)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(FormDecoration())
    }

    private fun initData() {
        // The lease's own tenant, the row that the switch adds and removes.
        tenant = FmSign().also {
            it.firstName = mate.firstName
            it.gender = mate.gender
            it.mobilePhone = mate.mobilePhone
            it.realNameFlag = mate.realNameFlag
            it.isTenant = true
        }
        val list: MutableList<FmSign> = mutableListOf()
        // The tenant row is listed first only when checkInType is 1, matching the initial switch
        // state set in initSwitcher.
        if (mate.checkInType == 1) {
            tenant?.also { list.add(it) }
        }
        mate.fmSignList?.also { list.addAll(it) }
        adapter.setNewData(list)
    }

    private fun initSwitcher() {
        val primary = ThemeCache.getPrimary()
        val bg = findColor(R.color.background)
        // Thumb and track use the same two colours in opposite order, so they always contrast.
        switcher.thumbDrawable = selector(
                shape {
                    setSize(32.dp, 32.dp)
                    cornerRadius = 16f.dp
                    solid = primary
                },
                shape {
                    setSize(32.dp, 32.dp)
                    cornerRadius = 16f.dp
                    solid = bg
                })

        switcher.trackDrawable = selector(
                shape {
                    setSize(32.dp, 32.dp)
                    cornerRadius = 16f.dp
                    solid = bg
                },
                shape {
                    setSize(32.dp, 32.dp)
                    cornerRadius = 16f.dp
                    solid = primary
                })
        // Set before the listener is attached, so the initial state does not insert a second
        // tenant row or show the message.
        switcher.isChecked = mate.checkInType == 1
        switcher.setOnCheckedChangeListener { _, isChecked ->
            tenant?.also {
                if (isChecked) {
                    adapter.addData(0, it)
                } else {
                    adapter.remove(0)
                }
            }
            "保存成功".showMsg()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_add_text, menu)
        return true
    }

    // Every item, whatever its id, starts adding a new mate.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        createNewMate()
        return true
    }

    private fun createNewMate() {
        MatesEditActivity.start(this, true, FmSign(), contractType) { code, data ->
            if (code != Activity.RESULT_OK || data == null) return@start
            val mateOfNew = data.getSerializableExtra("mate") as FmSign
            adapter.addData(mateOfNew)
        }
    }

    private fun onEdit(position: Int, item: FmSign) {
        MatesEditActivity.start(this, false, item, contractType) { code, data ->
            if (code != Activity.RESULT_OK) return@start
            if (data != null) {
                val edit = data.getSerializableExtra("mate") as FmSign
                adapter.setData(position, edit)
            } else {
                // FmSign被删除了。
                adapter.remove(position)
            }
        }
    }

    override fun onBackPressed() {
        // onSave runs before super so the result is set before the activity finishes.
        onSave()
        super.onBackPressed()
    }

    private fun onSave() {
        val list: MutableList<FmSign> = adapter.data
        if (tenant != null && switcher.isChecked) {
            // Drops the tenant row so only the mates are serialized; whether the tenant checks in
            // travels separately as checkInType.
            list.removeAt(0)
        }
        // For example, with the switch on and the tenant plus two mates listed, two mates are
        // serialized and checkInType is 1.
        val gson = Gson().toJson(list)
        Intent().also {
            it.putExtra("FmSign", gson)
            it.putExtra("checkInType", if (switcher.isChecked) 1 else 0)
            setResult(Activity.RESULT_OK, it)
        }
    }

}
