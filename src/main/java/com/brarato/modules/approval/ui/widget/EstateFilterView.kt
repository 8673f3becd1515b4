/*
 * Filter element for choosing an Estate. On open it starts EstateIndexActivity for a result. The
 * returned estate becomes the filter value, the change is pushed to valueChangeSubject, and then
 * the helper is hidden.
 */
package com.brarato.modules.approval.ui.widget

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.ext.startForResult
import com.brarato.filter.elements.FilterView
import com.brarato.modules.estate.Estate
import com.brarato.modules.estate.EstateIndexActivity
import org.jetbrains.anko.internals.AnkoInternals

class EstateFilterView private constructor(private val context: FragmentActivity, filterTag: Int, private val isApproval: Boolean) : FilterView<Estate>(context, R.layout.filter_estate, filterTag) {
    companion object {
        fun createInstance(context: FragmentActivity, filterTag: Int, isApproval: Boolean): EstateFilterView = EstateFilterView(context, filterTag, isApproval)
    }

    override fun onOpen(): FilterView<Estate> {
        // The "type" extra is 1 when isApproval is true and 0 otherwise.
        context.startForResult(AnkoInternals.createIntent(context, EstateIndexActivity::class.java, arrayOf("type" to if (isApproval) 1 else 0))) { requestCode, intent ->
            if (requestCode == Activity.RESULT_OK) {
                // A missing or non-Estate extra gives null, which is still stored and emitted.
                val estate = intent?.getSerializableExtra("estate") as? Estate
                value = estate
                valueChangeSubject.onNext(this)
            }
            // This runs on every result, including cancellation, so the panel closes either way.
            helper?.hide(false)
        }
        return this
    }

    override fun build() = this
}
