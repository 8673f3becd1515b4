/*
 * Shows a list of rent charge items handed in by the caller, lets the user delete, edit or add
 * items, and returns the edited list. actionStart packs the title, hasPay, rentEnd and the list
 * into intent extras, and registers a callback that reads a RentInfoBean from the "preListData"
 * result. onCreate copies the incoming list into prListBeanList, which the adapter displays.
 * Removals, and results from BillRentAddModifyActivity, change that list and set isChange. onSave
 * wraps the list in a RentInfoBean and finishes with RESULT_OK, while back press asks for
 * confirmation first whenever isChange is set.
 */
package com.brarato.modules.billcenter.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.fillArgs
import com.brarato.ext.onClick
import com.brarato.ext.push
import com.brarato.ext.setTxtColor
import com.brarato.modules.billcenter.ui.adapter.RentInfoAdapter
import com.brarato.service.entity.bean.RentInfoBean
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.adapter.decoration.CustomDividerDecoration
import kotlinx.android.synthetic.main.activity_rent_info.*

class BillRentInfoActivity : BaseActivity() {

    private val titleName: String? by lazy {
        intent.getStringExtra(EXTRA_TITLE)
    }

    // Defaults to 1 when the extra is absent. In initView, 1 selects the receivable label and any
    // other value selects the payable label.
    private val hasPay: Int by lazy {
        intent.getIntExtra(EXTRA_HASPAY, 1)
    }

    // Kept only if the extra is a List whose elements are all PrListBean, which an empty list also
    // passes. Otherwise it is null and the screen starts empty.
    private val preList: List<RentResponse.PrListBean>? by lazy {
        val obj = intent.getSerializableExtra(EXTRA_PRLIST)
        if (obj is List<*> && obj.all { it is RentResponse.PrListBean }) {
            obj as List<RentResponse.PrListBean>
        } else {
            null
        }
    }

    // Working copy the adapter displays. All edits change this list, never preList, and onSave
    // returns it.
    private val prListBeanList: ArrayList<RentResponse.PrListBean> = arrayListOf()

    private val rentEnd: String? by lazy {
        intent.getStringExtra(EXTRA_RENT_END)
    }

    //是否修改记录，为返回时弹窗提示
    private var isChange: Boolean = false



    private var mRentInfoAdapter: RentInfoAdapter? = null

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_HASPAY = "hasPay"
        private const val EXTRA_PRLIST = "prList"
        private const val EXTRA_RENT_END = "rentEnd"

        fun actionStart(context: BaseActivity, title: String, hasPay: Int, rentEnd: String, preList: List<RentResponse.PrListBean>, method: (rentInfoBean: RentInfoBean) -> Unit) {
            context.push(Intent(context, BillRentInfoActivity::class.java)
                    .fillArgs(EXTRA_TITLE to title,
                            EXTRA_HASPAY to hasPay,
                            EXTRA_RENT_END to rentEnd,
                            EXTRA_PRLIST to preList)) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    // The safe cast gives null for a missing extra or another type, and then the
                    // callback is skipped.
                    val rentInfoBean = data?.getSerializableExtra("preListData") as? RentInfoBean
                    rentInfoBean?.run {
                        method(this)
                    }
                }
            }
        }
    }
    override fun buildView(): Int {
        return R.layout.activity_rent_info
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleName?.run {
            setToolbar(this)
        }
        initView()
        initRecyclerView()
    }
    private fun initView() {
        cancelBtn.text = if (hasPay == 1) {
            "添加收款项"
        } else {
            "添加付款项"
        }
        cancelBtn.setTxtColor(R.color.fontDark)
        saveBtn.onClick {
            onSave()
        }
        cancelBtn.onClick {
            addNewItem()
        }

    }
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(CustomDividerDecoration())
        prListBeanList.clear()
        preList?.run {
            prListBeanList.addAll(this)
        }
        mRentInfoAdapter = RentInfoAdapter(prListBeanList)
        recyclerView.adapter = mRentInfoAdapter
        // The index passed to these handlers is used directly as a position in prListBeanList.
        mRentInfoAdapter?.onRemove { index, item -> onRemove(index, item) }
        mRentInfoAdapter?.onClick { index, item -> onItemClick(index, item) }
    }
    fun onRemove(index: Int, item: RentResponse.PrListBean) {
        // Items that refuse deletion only raise a toast, so neither the list nor isChange changes.
        if (item.canDelete()) {
            prListBeanList.removeAt(index)
            mRentInfoAdapter?.notifyDataSetChanged()
            isChange = true
        } else {
            toast("该费用项不可删除")
        }
    }
    fun onItemClick(index: Int, item: RentResponse.PrListBean){
        // The editor opens only when the rentEnd extra was supplied; otherwise a click does
        // nothing.
        rentEnd?.run {
            // false with the index opens edit mode. The item goes out as JSON, and the returned
            // JSON is parsed back into a bean.
            BillRentAddModifyActivity.actionStart(this@BillRentInfoActivity,hasPay,false,this,index,
                    Gson().toJson(item)) {
                isChange = true
               val bean: RentResponse.PrListBean =
                        Gson().fromJson(it, RentResponse.PrListBean::class.java)
                addAdapterData(bean)
            }
        }
    }
    fun addNewItem(){
        // Same rentEnd guard as onItemClick. true opens add mode, so no item JSON is passed.
        rentEnd?.run {
            BillRentAddModifyActivity.actionStart(this@BillRentInfoActivity,hasPay,true,this, preListString = null) {
                isChange = true
                val bean: RentResponse.PrListBean =
                        Gson().fromJson(it, RentResponse.PrListBean::class.java)
                addAdapterData(bean)
            }
        }
    }
    // The returned bean's isDel, isAdd and position flags choose the change. Delete and edit both
    // use bean.position, which must still be valid here. For example, adding to a 3-item list
    // appends at index 3, giving size 4. Editing position 1 replaces index 1.
    private fun addAdapterData(bean: RentResponse.PrListBean) {
        if (bean.isDel) {
            //删除逻辑
            prListBeanList.removeAt(bean.position)
            mRentInfoAdapter?.notifyDataSetChanged()
            isChange = true
        } else {
            //编辑or新增
            if (bean.isAdd) {
                //新增
                bean.subTypeId = 2
                prListBeanList.add(bean)
            } else {
                //编辑
                prListBeanList.set(bean.position, bean)
            }
            mRentInfoAdapter?.notifyDataSetChanged()
        }
    }
    fun onSave(){
        showMsg("保存成功")
        val resultIntent = Intent().apply {
            // The key must match the one read in actionStart's result callback.
            putExtra("preListData", RentInfoBean(hasPay, prListBeanList))
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onBackPressed() {
        // With no changes, back leaves at once. After a change, leaving happens only through the
        // lambda given to the dialog, which calls super.onBackPressed without saving.
        if(isChange){
            TipDialog(this@BillRentInfoActivity).apply {
                show("离开当前界面，数据将不保存哦"){
                    super.onBackPressed()
                }
            }
        }else{
            super.onBackPressed()
        }
    }

}
