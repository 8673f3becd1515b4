/*
 * Holds its own list of results and a search key, and both are replaced together through
 * replaceData. getView turns each result into text through toText. It then colours the first match
 * of the key in the theme colour. Each row reuses a recycled view when one is given.
 */
package com.brarato.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.brarato.base.cache.ThemeCache
import com.brarato.databinding.SearchListItemBinding
import com.brarato.form.model.helpers.Convert

/**
 * List adapter of the search dialogs (SearchElement, SearchHouseByBillActivity): one row
 * (search_list_item) per result, showing its text with the searched key in the theme colour.
 */
class SearchAdapter<T>(private val context: Context, private val toText: Convert<T, String>) : BaseAdapter() {

    /**
     * The adapter's own list. replaceData copies the given elements into it, so later changes to
     * the caller's list do not show up here.
     */
    private val data = ArrayList<T>()
    private var key = ""

    /**
     * A null list leaves the adapter empty. The key is stored for getView to highlight, and a
     * notify redraws the rows.
     */
    fun replaceData(list: List<T>?, key: String) {
        data.clear()
        list?.let { data.addAll(it) }
        this.key = key
        notifyDataSetChanged()
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): T = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is re-bound instead of inflated again.
        val binding = convertView?.let { SearchListItemBinding.bind(it) }
            ?: SearchListItemBinding.inflate(LayoutInflater.from(context), parent, false)
        // A null conversion shows as empty text.
        val text = toText.apply(data[position]) ?: ""
        // An empty key means nothing is highlighted. Otherwise only the first match is coloured.
        // For example, key "ab" in "xabab" colours the span from 1 to 3, with the end excluded.
        val start = if (key.isEmpty()) -1 else text.indexOf(key)
        binding.address.text = SpannableString(text).apply {
            if (start >= 0) setSpan(ForegroundColorSpan(ThemeCache.primary), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return binding.root
    }
}
