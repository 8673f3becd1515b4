/*
 * Shows a paged list of past contracts for the house and room given in the intent, with
 * pull-to-refresh and load-more. viewDidCreated sets up the title bar, the empty view and the
 * list, then fetches page 1. onRefresh and onLoadmore set isRefreshing and currentPageNum before
 * calling getHistoryContracts. Its success handler either replaces or appends to the shared data
 * list that the adapter displays. Tapping a row opens a Flutter contract detail page for that
 * row's id.
 */
package com.brarato.modules.contract.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.form.adapter.ElementDecoration
import com.brarato.modules.contract.service.entity.response.ContractContentResponse
import com.brarato.modules.contract.ui.adapter.ContactAdapter
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.ui.base.BaseActivity
import faraday.bridge.FlutterRoute
import faraday.pushFlutter
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_title_spring_recyclerview_layout.*

class HistoryContractActivity : BaseActivity(),SpringView.OnFreshListener {

    // Set to 1 on refresh and incremented on load-more, then rolled back if a load-more page comes
    // back empty.
    private var currentPageNum = 1

    // The adapter is given this same list instance, so it is changed in place and the adapter
    // notified rather than replaced.
    private val data = ArrayList<ContractContentResponse.DataBean>()
    private lateinit var contactAdapter: ContactAdapter
    private lateinit var emptyView:View
    // Tells getHistorySucceed whether to replace the rows or append to them; it starts true so the
    // first load behaves as a refresh.
    private var isRefreshing = true


    override fun buildView(): Int {
        return R.layout.activity_title_spring_recyclerview_layout
    }

    override fun viewDidCreated() {
        initTitleBar()
        initEmptyView()
        initRecyclerView()
        getHistoryContracts()
    }

    private fun initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
                .defaultGrayStyle(context, "", "历史租约", "", null)
    }

    private fun initEmptyView(){
        // Inflated against the recycler's parent for layout params but not attached; the adapter
        // shows it only after an empty refresh.
        emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(ElementDecoration())

        contactAdapter = ContactAdapter(R.layout.item_contact_type_layout, data)

        // position indexes data, the adapter's own list, so the id belongs to the tapped row.
        contactAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            pushFlutter(FlutterRoute.ContractDetailPage(data[position].id, 0))
        }
        recyclerView.adapter = contactAdapter

        springView.header = DefaultHeader(context)
        springView.footer = DefaultFooter(context)
        springView.setListener(this)
    }


    private fun getHistoryContracts() {
        val params = HashMap<String, Any>()
        // Missing extras fall back to 0 and are sent as they are.
        val houseId = intent.getIntExtra("houseId", 0)
        val roomId = intent.getIntExtra("roomId", 0)
        params["subType"] = "0"
        params["pageNum"] = currentPageNum
        params["pageSize"] = 10
        params["houseId"] = houseId
        params["roomId"] = roomId

        Net.rxRetrofit.create(ContractService::class.java).getContractContentData(params).excute(this, CommonSubscribe.newInstance(Consumer {
            getHistorySucceed(it)
        }))


    }

    private fun getHistorySucceed(r: ContractContentResponse) {
        // Ends both the header and footer animation, whichever one started the request.
        springView.onFinishFreshAndLoad()
        val data = r.data
        if (data.isEmpty()){
            if (isRefreshing){
                this.data.clear()
                contactAdapter.emptyView = emptyView
            } else{
                // Undoes the increment from onLoadmore so the next load-more asks for the same
                // page again; for example, an empty page 3 moves this back to 2.
                currentPageNum --
                Toast.makeText(this,"没有更多数据了",Toast.LENGTH_SHORT).show()
            }
        } else{
            if (isRefreshing){
                // Old rows are cleared only once the new rows have arrived.
                this.data.clear()
            }
            this.data.addAll(data)
        }
        contactAdapter.notifyDataSetChanged()
    }

    override fun onLoadmore() {
        isRefreshing = false
        // The page number advances before the request, so the response has to undo this if it is
        // empty.
        currentPageNum ++
        getHistoryContracts()
    }

    override fun onRefresh() {
        isRefreshing = true
        currentPageNum = 1
        getHistoryContracts()
    }
}
