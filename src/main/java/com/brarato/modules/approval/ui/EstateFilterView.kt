/*
 * A filter element whose value is an Estate chosen on a separate screen. Opening it launches
 * EstateIndexActivity with a type extra of 1 for approval use and 0 otherwise. On an OK result,
 * the returned estate becomes the value, even when it is null, and subscribers are notified
 * through valueChangeSubject. The helper is asked to hide whatever the result.
 */
package com.brarato.modules.approval.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.brarato.R
import com.brarato.ext.push
import com.brarato.filter.elements.FilterView
import com.brarato.modules.estate.Estate
import com.brarato.modules.estate.EstateIndexActivity

class EstateFilterView private constructor(
    val context: FragmentActivity,
    filterTag: Int,
    private val isApproval: Boolean
) :
    FilterView<Estate>(context, R.layout.filter_estate, filterTag) {

    override fun onOpen(): FilterView<Estate> {
        val intent = Intent(context, EstateIndexActivity::class.java).also {
            it.putExtra("type",if(isApproval) 1 else 0)
        }
        context.push(intent) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                value = data?.let {
                    // API 33 added the typed getSerializableExtra. Older versions use the untyped
                    // call with a safe cast, which gives null on a type mismatch.
                    if (Build.VERSION.SDK_INT >= 33) {
                        it.getSerializableExtra("estate", Estate::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializableExtra("estate") as? Estate
                    }
                }
                valueChangeSubject.onNext(this)
            }
            helper?.hide(false)
        }
        return this
    }

    /**
     * No further setup is needed, so the instance returns itself.
     */
    override fun build(): EstateFilterView = this

    companion object {
        /**
         * The constructor is private, so this is the only way to build an instance.
         */
        fun createInstance(context: FragmentActivity, filterTag: Int,isApproval:Boolean) =
            EstateFilterView(context, filterTag,isApproval)
    }
}
