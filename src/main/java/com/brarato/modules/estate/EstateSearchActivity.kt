/*
 * Shows a search screen over a list of estates. Each debounced query lists the estates whose
 * ename, name or shortName contains it, ignoring case. The estates come from the companion's
 * searchData when it is set, otherwise from the intent's "data" extra. RxSearch feeds SearchView
 * text through a 300 ms debounce into searchList, which wraps each match in IndexSection for
 * EstateAdapter. Tapping a result opens MeterCheckListActivity and closes this screen.
 */
package com.brarato.modules.estate

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.setCursorThemeColor
import com.brarato.databinding.ActivityEstateSearchBinding
import com.brarato.ext.onClick
import com.brarato.modules.meter.ui.activity.MeterCheckListActivity
import com.brarato.utils.RxSearch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit

class EstateSearchActivity : BaseActivity() {

    companion object {
        /**
         * Shared static list that takes priority over the intent extra. It must be set before the
         * first search reads data, and it is cleared in onDestroy once the activity finishes.
         */
        var searchData: List<Estate>? = null
    }

    /**
     * Evaluated on the first search, not at creation. Stays null when neither source gives a list
     * of Estate, which makes searchList hand the adapter a null list.
     */
    private val data by lazy {
        // API 33 adds a typed getSerializableExtra overload; older releases need the untyped call
        // and a cast.
        searchData ?: if (Build.VERSION.SDK_INT >= 33) {
            val serializable =
                intent.getSerializableExtra("data", Serializable::class.java)
            // Every element is checked before the unchecked cast. An empty list passes and gives
            // no results.
            if (serializable is List<*> && serializable.all { it is Estate }) {
                serializable as List<Estate>
            } else {
                null
            }
        } else {
            val serializable = intent.getSerializableExtra("data") as? Serializable
            if (serializable is List<*> && serializable.all { it is Estate }) {
                serializable as List<Estate>
            } else {
                null
            }
        }
    }

    private lateinit var binding: ActivityEstateSearchBinding

    private lateinit var adapter: EstateAdapter

    override fun buildView(): View {
        binding = ActivityEstateSearchBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initRecyclerView()
        initSearchView()

        // The cancel text only closes the screen.
        binding.cancelTxt.onClick {
            finish()
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        }
        adapter = EstateAdapter().apply {
            setOnItemClick {
                val intent = Intent()
                intent.run {
                    putExtra("id", it.id)
                    putExtra("name", it.name)
                    putExtra(
                        "estateStatus",
                        it.estateStatus
                    )
                    setClass(
                        this@EstateSearchActivity,
                        MeterCheckListActivity::class.java
                    )
                    // The screen finishes after launching, so going back skips the search screen.
                    startActivity(this)
                }
                finish()
            }
        }
        adapter.bindToRecyclerView(binding.recyclerView)

    }

    private fun initSearchView() {
        try {
            val cls = binding.searchView.javaClass
            // Reads private SearchView fields by reflection to restyle the search plate and
            // cursor. Any failure, such as a missing field, is only logged, and search still works
            // with the default look.
            val mSearchPlate: Field = cls.getDeclaredField("mSearchPlate")
            val mSearchSrcTextView: Field = cls.getDeclaredField("mSearchSrcTextView")
            //私有字段需先设为可访问
            mSearchPlate.isAccessible = true
            mSearchSrcTextView.isAccessible = true
            val searchPlateView =
                mSearchPlate.get(binding.searchView) as View
            searchPlateView.setBackgroundResource(R.drawable.bg_activitycolor_fillet)
            val mSearchSrcTextField =
                mSearchSrcTextView.get(binding.searchView) as SearchView.SearchAutoComplete
            mSearchSrcTextField.setCursorThemeColor()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.searchView.setIconifiedByDefault(true)
        // Expands the view at once so the text field shows without tapping the icon.
        binding.searchView.onActionViewExpanded()
        binding.searchView.queryHint = "搜索小区"
        setOnQueryText()
    }

    private fun setOnQueryText() {
        // Emits a query only after 300 ms without further typing, on the main thread so the
        // adapter can be updated directly.
        RxSearch.fromSearchView(binding.searchView)
            .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .switchMap { it ->
                Observable.just(it)
            }.subscribe(
                {
                    searchList(it)
                }, {

                })
    }

    private fun searchList(newText: String) {
        // Only the query's spaces are removed, not the names'. So "A B" becomes "AB" and will not
        // match a name "A B".
        var target = newText.replace(" ", "")
        if (target.isEmpty()) {
            // contains("") is true for any non-null name, so an empty query would otherwise list
            // every estate.
            target = "不需要筛选出数据，不匹配"
        }
        // A null name field never matches.
        val list =
            data?.filter { it.ename?.contains(target, true) == true || it.name?.contains(target, true) == true || it.shortName?.contains(target, true) == true }
                ?.map { IndexSection(it) }
        adapter.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a finishing activity clears searchData, so a recreated instance after a
        // configuration change still reads it.
        if (isFinishing) {
            searchData = null
        }
    }
}
