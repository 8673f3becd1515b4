/*
 * Shows one transaction record as a form. actionStart puts the record into the intent under a
 * private key. viewDidCreated reads it back, builds a Form over the recycler view and fills it
 * with a title element and a detail element for that record. The form is released in onDestroy.
 */
package com.brarato.modules.flow.ui.activity

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.form.helper.Form
import com.brarato.modules.flow.service.entity.response.BillLogsResponse
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.BillDetailElement
import com.brarato.ui.form.BillTitleElement

import kotlinx.android.synthetic.main.form_layout.*

import org.jetbrains.anko.startActivity

/**
 * 交易详情: one record of the transaction flow (FlowBillFragment), shown with the bill elements
 * of the form (BillTitleElement, BillDetailElement).
 */
class TransactionsDetailActivity : BaseActivity() {

    private lateinit var form: Form

    override fun buildView(): Int = R.layout.form_layout

    override fun viewDidCreated() {
        title_bar.setNormalColor(this)
        title_bar.setTitle("交易详情")
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
        // When the activity is started without the extra, as happens outside actionStart, this
        // cast throws.
        val item = intent.getSerializableExtra(KEY_ITEM) as BillLogsResponse.DataBean
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        form.replaceElements(listOf(BillTitleElement.createInstance(item), BillDetailElement.createInstance(item)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // form is lateinit and set in viewDidCreated, which must have run before the activity is
        // destroyed.
        form.onDestroy()
    }

    companion object {
        private const val KEY_ITEM = "item"

        fun actionStart(context: Context, item: BillLogsResponse.DataBean) {
            context.startActivity<TransactionsDetailActivity>(KEY_ITEM to item)
        }
    }
}
