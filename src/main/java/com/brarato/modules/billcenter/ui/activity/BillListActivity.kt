/*
 * Shows one contract's bills in two tabs: pending first, then completed. Each tab is a
 * BillListFragment given the contract id and a status value. Launch extras set the title, contract
 * id and owner flag. An add-bill button checks the "FMCONPAY_A" permission at click time and opens
 * AddBillActivity with the contract id.
 */
package com.brarato.modules.billcenter.ui.activity

import android.widget.Toast

import com.brarato.R
import com.brarato.modules.billcenter.ui.fragment.BillListFragment
import com.brarato.common.UserManager
import com.brarato.ui.base.BaseViewpagerActivity

import android.view.View
import android.widget.Button
import org.jetbrains.anko.bundleOf

class BillListActivity : BaseViewpagerActivity() {


    var id: Int = 0

    var isOwner: Boolean = false

    private var address: String = ""


    override fun viewDidCreated() {
        super.viewDidCreated()


        // The button is shown only for non-owners, but the click listener below is attached either
        // way.
        if (!isOwner) {
            findViewById<Button>(R.id.btn_add_bill).visibility = View.VISIBLE
        }

        findViewById<Button>(R.id.btn_add_bill).setOnClickListener {
            if (UserManager.getInstance().hasPermission("FMCONPAY_A")) {
                skipActivity(AddBillActivity::class.java,
                        bundleOf("contractId" to id))
            } else {
                Toast.makeText(this@BillListActivity,R.string.tip_no_add_bill_permission,Toast.LENGTH_SHORT).show()
            }
        }


    }

    companion object {
        const val BILL_STATUS_COMPLETE = 1
        const val BILL_STATUS_PADDING = 2
    }


    override fun init() {
        // Extras are read before super.init(), so id, address and isOwner hold their values if the
        // base init uses the overrides below. Missing keys fall back to 0, "" and false.
        intent.extras?.let {
            address = it.getString("address", "")
            id = it.getInt("id", 0)
            isOwner = it.getBoolean("isOwner", false)
        }
        super.init()
    }


    override fun setTitleText() = address

    override fun setViewpagerTitleDataList() = arrayOf("待处理", "已完成")

    /**
     * The tab order matches setViewpagerTitleDataList: the first fragment gets status 2 and the
     * second gets status 1.
     */
    override fun createFragments() = arrayListOf(
            BillListFragment().apply {
                arguments = bundleOf("id" to id, "status" to BILL_STATUS_PADDING)
            },
            BillListFragment().apply {
                arguments = bundleOf("id" to id, "status" to BILL_STATUS_COMPLETE)
            })

    override fun buildView() = R.layout.activity_bill_list
}
