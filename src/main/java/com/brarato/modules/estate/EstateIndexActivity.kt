/*
 * Shows a list of estates grouped by the first letter of each estate's ename, with a side letter
 * index bar that follows scrolling and also scrolls the list when a letter is picked. The integer
 * type extra picks the data source: all estates flattened from a three-level area tree, bill
 * estates, or meter estates (the default, 2). Loaded data is turned into header and item sections
 * for the adapter. Picking an item either returns it as the activity result or opens the meter
 * check list.
 */
package com.brarato.modules.estate

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.dp
import com.brarato.cache.GuideCache
import com.brarato.databinding.ActivityEstateIndexBinding
import com.brarato.ext.firstLetter
import com.brarato.ext.fillArgs
import com.brarato.ext.getInt
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.modules.meter.ui.activity.MeterCheckListActivity
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.utils.GuideHelper
import com.brarato.utils.TopScroller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 小区列表, 0-全部小区 1-账单小区 2-抄表小区
 */
class EstateIndexActivity : BaseActivity() {

    private lateinit var binding: ActivityEstateIndexBinding

    private val adapter = EstateAdapter()
    /**
     * Mode read from the intent in onCreate; 2 (meter) shows the tip, drops the pinned all-estates
     * row and is the only mode that inflates the search menu.
     */
    private var type = 2
    /**
     * Raw list from the last successful load, kept unsectioned so the search screen receives plain
     * estates.
     */
    private val data = mutableListOf<Estate>()

    /**
     * Assigns binding while returning the root, so every later binding access depends on this
     * having run first.
     */
    override fun buildView() = ActivityEstateIndexBinding.inflate(layoutInflater)
        .apply { binding = this }.root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showGuide()
        setToolbar("选择小区", binding.includeToolbar.toolbar)

        type = intent.getInt("type", 2)
        val isMeter = type == 2

        binding.tipTxt.setVisible(isMeter)

        adapter.setOnItemClick(this::onItemClick)
        binding.recyclerView.adapter = adapter
        // The group id is the character code of the first letter, so rows sharing a letter share
        // an id.
        binding.recyclerView.addItemDecoration(EstateDecoration(this, isMeter, object : EstateDecorationCallback {
            override fun getGroupFirstLine(position: Int) = getGroupChar(position)?.toString()
            override fun getGroupId(position: Int) = getGroupChar(position)?.toInt()
        }))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val position = manager.findFirstVisibleItemPosition()
                val char = getGroupChar(position) ?: return
                // the pinned 全部小区 item on top keeps the first letter selected
                val pos = if (!isMeter && position == 0 && char.toString() == "Q") 0
                else binding.indexBar.letters.indexOf(char.toString())
                binding.indexBar.setSelected(pos)
            }
        })

        val scroller = TopScroller(context)
        binding.indexBar.onIndexChange { _, letter ->
            val position = adapter.data.indexOfFirst { it.isHeader && it.header == letter }
            if (position != -1) {
                scroller.setTargetPosition(position)
                binding.recyclerView.layoutManager?.startSmoothScroll(scroller)
            }
        }
        getData()
    }

    private fun showGuide() {
        // The guide is shown only on the first visit, because the flag is cleared right after
        // showing it.
        if (!GuideCache.isEstateFirst()) return
        GuideHelper().showSingle(this, R.drawable.guide_estate, topOffset = 44.dp)
        GuideCache.setEstateFirst(false)
    }

    private fun getData() = loading {
        // An unknown type or a null response ends the load early, leaving data and the displayed
        // list as they were.
        val list = when (type) {
            0 -> allEstate()
            1 -> Net.jsonRetrofit.create(EstateApi::class.java).getBillEstates().data
            2 -> Net.jsonRetrofit.create(EstateApi::class.java).getMeterEstates().data
            else -> null
        } ?: return@loading
        data.clear()
        data.addAll(list)
        setData(data)
    }

    private suspend fun allEstate() = withContext(Dispatchers.IO) {
        val list = arrayListOf<Estate>()
        // Only third-level areas become estates; the name falls back to ename, then to an empty
        // string, and fields the area tree does not carry are null or 0.
        Net.jsonRetrofit.create(EstateApi::class.java).getAllEstates().forEach { area1 ->
            area1.areaList?.forEach { area2 ->
                area2.areaList?.forEach { area3 ->
                    val name = area3.name ?: area3.ename ?: ""
                    list.add(Estate(area3.id, name, area3.ename, null, null, null, null, 0))
                }
            }
        }
        list
    }


    /**
     * Returns the letter for the row at position. A header row takes the letter of the row after
     * it, using ename or else name. Out-of-range positions or a missing estate give null.
     */
    private fun getGroupChar(position: Int): Char? {
        if (position !in 0 until adapter.data.size) {
            return null
        }
        val section = adapter.data[position]
        val estate = if (section.isHeader) adapter.data.getOrNull(position + 1)?.t else section.t
        return estate?.let { (it.ename ?: it.name).firstLetter() }
    }


    /**
     * Groups by the first letter of ename, sorts the letters, and within each letter sorts estates
     * by ename. For enames Bay, Ash, Birch this gives header A, Ash, header B, Bay, Birch, and the
     * index bar gets A and B.
     */
    fun setData(list: List<Estate>) {
        val sections = arrayListOf<IndexSection>()
        val map = mutableMapOf<String, MutableList<Estate>>()
        list.forEach { map.getOrPut(it.ename.firstLetter().toString()) { arrayListOf() }.add(it) }
        val letters = map.keys.sorted()
        binding.indexBar.setLetters(letters.toTypedArray())
        letters.forEach {
            sections.add(IndexSection(true, it))
            map[it]?.sortedBy { estate -> estate.ename }?.forEach { item ->
                sections.add(IndexSection(item))
            }
        }
        if (type != 2) {
            // Outside meter mode a pseudo estate with id 0 is pinned at index 0, shifting every
            // section down by one; the scroll listener's position 0 case accounts for it.
            sections.add(0, IndexSection(Estate(0, "全部小区", null, "", null, null, null, 0)))
        }
        adapter.setNewData(sections)
    }

    internal fun onItemClick(item: Estate) {
        val intent = Intent()
        when (type) {
            // Bill and all-estate modes hand the whole Estate back to the caller and close. Meter
            // mode stays open and starts the check list, and any other type does nothing.
            0, 1 -> {
                intent.putExtra("estate", item)
                setResult(RESULT_OK, intent)
                finish()
            }
            2 -> {
                intent.putExtra("id", item.id).putExtra("name", item.name)
                intent.putExtra("estateStatus", item.estateStatus)
                intent.setClass(this, MeterCheckListActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (type != 2) return super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected menu item opens search, passing the raw list through a static field rather
        // than the intent.
        EstateSearchActivity.searchData = data
        push(Intent(this, EstateSearchActivity::class.java).fillArgs(emptyArray()), null)
        return true
    }
}
