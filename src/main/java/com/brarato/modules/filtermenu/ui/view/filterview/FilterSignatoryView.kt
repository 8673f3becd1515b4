/*
 * Shows a filter panel where the user picks one signatory from a searchable employee list, and
 * keeps the choice as a pair of employee id and name. create sets up how the value is displayed
 * and sent to the server, then build connects the list, the search box and the all option. Typed
 * text waits 300 ms and is then sent to autoEmployee. Search results and resets both go through
 * refreshSignDataAdapter, which refills the shared mutableNames list that the adapter reads.
 * Tapping a row or the all option updates value and emits valueChange only when the value differs,
 * then hides the panel and keyboard.
 */
package com.brarato.modules.filtermenu.ui.view.filterview

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.trello.rxlifecycle3.LifecycleProvider
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.common.UserManager
import com.brarato.ext.onClick
import com.brarato.filter.elements.FilterView
import com.brarato.filter.models.ListEntity
import com.brarato.modules.filtermenu.ui.adapter.FilterTimeAdapter
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.service.entity.response.Employee
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@SuppressLint("ViewConstructor")
class FilterSignatoryView private constructor(context: Context) :
        FilterView<Pair<Int, String>>(context, R.layout.view_filter_signatory, 0) {

    /**
     * Assigned in build; refreshSignDataAdapter dereferences it, so it must not run before build.
     */
    private lateinit var signatoryAdapter: FilterTimeAdapter
    /**
     * Holds the last debounced search text, which build puts back into the search box with the
     * cursor at the end.
     */
    private var searchContent = ""
    /**
     * The adapter holds this exact list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val mutableNames: MutableList<ListEntity<Pair<Int, String>>> = ArrayList()

    companion object {

        fun create(context: Context, titleName: String): FilterView<Pair<Int, String>> {
            // An id of 0 stands for the all option, so the title is displayed instead of a name;
            // with no selection the server map carries null under "sginUserId".
            return FilterSignatoryView(context)
                    .setDisplayValue { if (it.first == 0) titleName else it.second }
                    .setValueToServer { hashMapOf("sginUserId" to it?.first) }
                    .setTitle(titleName)
                    .build()
        }
    }

    override fun build(): FilterView<Pair<Int, String>> {

        val recyclerView = findViewById<RecyclerView>(R.id.rv_signatory_name)
        val editText: EditText = findViewById(R.id.edt_search)
        val allTextView: TextView = findViewById(R.id.tv_all)

        //签约人
        signatoryAdapter = FilterTimeAdapter(mutableNames).apply {
            // Only the tapped row ends up checked; every other entry is unchecked.
            setOnItemClickListener { adapter, _, position ->
                mutableNames.forEachIndexed { index, listEntity ->
                    listEntity.isChecked = index == position
                }
                adapter.notifyDataSetChanged()
                // Re-tapping the current employee only closes the panel and emits nothing.
                if (isValueChange(value, mutableNames[position].data)) {
                    value = mutableNames[position].data
                    valueChange.onNext(this@FilterSignatoryView)
                }
                helper?.hide(false)
                KeyBoardUtils.closeKeyboard(context, editText)
            }
        }
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            adapter = signatoryAdapter
        }

        // The first list comes from the employees cached in UserManager, before any search runs.
        refreshSignDataAdapter(UserManager.getInstance().employees)
        editText.setText(searchContent)
        editText.setSelection(searchContent.length)
        onIconClickEmpty(editText)
        setOnQueryText(editText)
        allTextView.onClick {

            // Uses id 0, which the display lambda in create turns into the title.
            val data = Pair(0, "全部")
            if (isValueChange(value, data)) {
                value = data
                valueChange.onNext(this@FilterSignatoryView)
            }

            // This also fires textChanges, so a search for the empty string runs 300 ms later; the
            // next line shows the cached list in the meantime.
            editText.setText("")
            //清空后查找一次
            refreshSignDataAdapter(UserManager.getInstance().employees)
            helper?.hide(false)
            KeyBoardUtils.closeKeyboard(context, editText)

        }
        return this
    }

    override fun onOpen(): FilterView<Pair<Int, String>> {
        return this
    }

    @SuppressLint("CheckResult")
    private fun setOnQueryText(editText: EditText) {
        // textChanges also emits the current text on subscribe, so the restored searchContent is
        // searched once after build.
        RxTextView.textChanges(editText)
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribe({
                    searchContent = it.toString()
                    getFilterEmployee(it.toString())
                }, {
                    // errors are ignored
                })
    }

    /**
     * 根据输入请求新数据并设置显示
     */
    private fun getFilterEmployee(searchContent: String) {
        // The view's context must implement LifecycleProvider, or this cast throws.
        Net.rxRetrofit.create(LoginService::class.java)
                .autoEmployee(searchContent)
                .enqueue(context as LifecycleProvider<*>, false) {
                    refreshSignDataAdapter(it.data)
                }
    }

    /**
     * 根据获取到的数据进行刷新
     */
    private fun refreshSignDataAdapter(data: List<Employee>) {
        // The old entries are replaced by new ones, so checked marks set on them are discarded
        // too.
        mutableNames.clear()
        data.forEach {
            mutableNames.add(ListEntity(Pair(it.employeeId, it.firstName)))
        }
        signatoryAdapter.notifyDataSetChanged()
    }

    private fun onIconClickEmpty(editText: EditText) {
        editText.setOnTouchListener { _, motionEvent ->
            setEditTextEmpty(motionEvent, editText)
        }
    }

    private fun setEditTextEmpty(motionEvent: MotionEvent, editText: EditText): Boolean {
        // Index 2 is the right-side drawable, used here as the clear icon.
        val top = editText.compoundDrawables[2]
        if (top != null) {
            when (motionEvent.action) {
                MotionEvent.ACTION_UP ->
                    if (motionEvent.x > editText.width - editText.paddingRight - top.intrinsicWidth) {
                        editText.setText("")
                        refreshSignDataAdapter(UserManager.getInstance().employees)
                    }
                else -> return false
            }
        }
        // Returns false so the EditText still handles the touch itself, for focus and cursor
        // placement.
        return false
    }
}
