/*
 * Shows the employees held by UserManager as a letter-indexed list and returns the one the user
 * picks. setData groups employees into sorted letter headers, each followed by its rows, and gives
 * the same letters to the side bar. bindIndexBar maps side-bar touches to the matching header, and
 * maps the scroll position back to a highlighted letter. Picks from a row, the optional "不限" row
 * or the search pop all go through onPicked, which returns the employee and finishes.
 */
package com.brarato.modules.contract_tenant.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordaza.adapter.adapter
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.ext.firstLetter
import com.brarato.ext.getBoolean
import com.brarato.ext.getString
import com.brarato.ext.setVisible
import com.brarato.ext.smoothScroll
import com.brarato.ext.onScroll
import com.brarato.ext.toJsonString
import com.brarato.modules.contract_tenant.view.EmployeePop
import com.brarato.service.entity.response.Employee
import com.brarato.ui.widget.IndexSideBar

import faraday.utils.pop

class EmployeesActivity : BaseActivity() {

    private val pageTitle by lazy { intent.getString("name") }

    private val noLimit by lazy { intent.getBoolean("noLimit") }

    private val isNative by lazy { intent.getBoolean("isNative") }

    /**
     * Rows are matched to layouts by item type: a plain Any for the optional "不限" row, a String
     * for each letter header and an Employee for each person.
     */
    private val adapter by lazy {
        adapter {
            if (noLimit) {
                addType<Any>(R.layout.item_index_bar_text) { holder, _ ->
                    holder.itemView.findViewById<TextView>(R.id.estateTxt).run {
                        text = "不限"
                        setOnClickListener {
                            // The "不限" row has no real employee behind it, so it sends one built
                            // from the same text and 0.
                            onPicked(Employee("不限", 0))
                        }
                    }
                }
                // Added while the adapter is first built, so it stays at position 0, ahead of
                // every header that setData adds later.
                add(Any())
            }
            addType<String>(R.layout.item_index_bar_head) { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.indexTxt).text = item
            }
            addType<Employee>(R.layout.item_index_bar_text) { holder, item ->
                holder.itemView.findViewById<TextView>(R.id.estateTxt).run {
                    text = item.userName
                    setOnClickListener {
                        onPicked(item)
                    }
                }
            }
        }
    }

    override fun buildView() = R.layout.activity_estate_index

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(pageTitle)
        findViewById<TextView>(R.id.tipTxt).setVisible(false)
        findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = adapter
        // Both side-bar callbacks read adapter.data, so the list is filled first.
        setData(UserManager.employees)
        bindIndexBar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // activity_estate_index includes the toolbar as include_toolbar, which replaces its id.
        EmployeePop(this).show(findViewById(R.id.include_toolbar)) {
            onPicked(it)
        }
        return true
    }

    private fun bindIndexBar() {
        findViewById<IndexSideBar>(R.id.indexBar)
            .onIndexChange { _, letter ->
                val index = adapter.data.indexOfFirst {
                    it == letter
                }
                if (index != -1) {
                    findViewById<RecyclerView>(R.id.recyclerView)
                        .smoothScroll(index)
                }
            }

        findViewById<RecyclerView>(R.id.recyclerView)
            .onScroll { _, _ ->
                val position = (findViewById<RecyclerView>(R.id.recyclerView)
                    .layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: 0

                // The top visible row decides the letter. A header gives its own text, an employee
                // gives the first letter of its name, and the "不限" row gives "#".
                val title = when (val item = adapter.data[position]) {
                    is String -> item
                    is Employee -> item.userName.firstLetter().toString()
                    else -> "#"
                }
                val index = findViewById<IndexSideBar>(R.id.indexBar).letters.indexOfFirst {
                    it == title
                }
                // The bar only changes when the derived title is one of its letters.
                if (index >= 0) {
                    findViewById<IndexSideBar>(R.id.indexBar).setSelected(index)
                }
            }
    }

    internal fun onPicked(employee: Employee) {
        val result = Intent()
        result.putExtra("employee", employee)
        // With isNative the employee goes back as a Parcelable-style extra via setResult.
        // Otherwise only id and name are sent, as JSON under "json" through pop.
        if (isNative) {
            setResult(Activity.RESULT_OK, result)
        } else {
            val json = mapOf(
                "id" to employee.employeeId,
                "name" to employee.userName
            ).toJsonString()
            pop("json" to json)
        }
        finish()
    }

    private fun setData(list: List<Employee>) {
        // An empty list shows the empty view and leaves the side bar letters unset. The include's
        // id (include_empty) names empty_view's root.
        if (list.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.include_empty).setVisible(true)
            return
        }
        // groupBy keeps each group in list order, and the keys are then sorted as strings. For
        // example, Bob, Ann, Amy give the keys A and B, so the adapter receives "A", Ann, Amy,
        // "B", Bob.
        list
            .groupBy {
                it.userName.firstLetter().toString()
            }.let {
                it.keys.sorted().toTypedArray()
                    .let { keys ->
                        findViewById<IndexSideBar>(R.id.indexBar)
                            .setLetters(keys)
                        keys.forEach { key ->
                            adapter.add(key)
                            // The key comes from the grouped map's own key set, so the lookup is
                            // never null.
                            adapter.addAll(it[key]!!)
                        }
                    }
            }
    }
}
