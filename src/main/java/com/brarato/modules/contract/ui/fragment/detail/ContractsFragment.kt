/*
 * Shows the contract list for one id taken from the fragment arguments, inside a pull-to-refresh
 * SpringView that wraps a vertical RecyclerView. viewDidCreated reads the id, starts the request
 * and sets up the views. Each pull-down calls onRefresh, which repeats the same request. On
 * success, loadSuccess stops the refresh animation and installs a new ContractsAdapter built from
 * the response; on error, the doOnError step stops the animation instead. All view access goes
 * through view!!, so these methods expect the fragment's view to exist whenever they run.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.app.ext.excute
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractResponse
import com.brarato.modules.contract.ui.adapter.ContractsAdapter
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.CommonResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseFragment
import io.reactivex.functions.Consumer

class ContractsFragment : BaseFragment(), SpringView.OnFreshListener {
    //合同的状态，带看还是已签约
    private var contractId: Int = 0

    companion object {

        /**
         * These are the two named argument values, 0 and 1; 0 is also the value contractId keeps
         * when no argument is given.
         */
        const val CONTRACT_STATUS_BOOK = 0
        const val CONTRACT_STATUS_SIGNED = 1

    }


    override fun buildView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.brarato.R.layout.fragment_spring_recyclerview, container, false)
    }

    override fun viewDidCreated() {
        // A missing bundle or key leaves contractId at 0, and that 0 is then sent in the request
        // and passed to the adapter.
        arguments?.apply { contractId = getInt("contractId", 0) }
        getContracts()
        initRecyclerView()
    }

    //初始化RecyclerView
    private fun initRecyclerView() {
        //新建一个LinearLayoutManager
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //给RecyclerView设置绘制方向
        view!!.findViewById<RecyclerView>(R.id.recyclerView_content).layoutManager = linearLayoutManager
        //设置固定大小
        view!!.findViewById<RecyclerView>(R.id.recyclerView_content).setHasFixedSize(true)
        //添加默认ItemDecoration
        view!!.findViewById<RecyclerView>(R.id.recyclerView_content).addItemDecoration(SimpleDividerDecoration(context, true))
        view!!.findViewById<SpringView>(R.id.springView_content).type = SpringView.Type.FOLLOW
        // Registering this fragment as the listener routes a pull-down to onRefresh and a pull-up
        // to onLoadmore.
        view!!.findViewById<SpringView>(R.id.springView_content).setListener(this)
        view!!.findViewById<SpringView>(R.id.springView_content).header = DefaultHeader(context)
    }

    private fun getContracts() {
        val observable = BaseHttpMethod.getInstance()
                .create(ContractService::class.java)
                .contracts(contractId)
                .doOnError {
                    // Stops the refresh animation when the request fails, because loadSuccess, the
                    // other place that stops it, runs only on success.
                    view!!.findViewById<SpringView>(R.id.springView_content).onFinishFreshAndLoad()
                }
        val subscribe = CommonSubscribe.newInstanceWithOutProgress(context,
                Consumer<CommonResponse<ContractResponse>> {
                    loadSuccess(it)
                })
        observable.excute(this, subscribe)
    }

    private fun loadSuccess(r: CommonResponse<ContractResponse>) {
        view!!.findViewById<SpringView>(R.id.springView_content).onFinishFreshAndLoad()
        // Every load builds a new adapter instead of updating the old one, so a refresh replaces
        // the whole list; contractId is passed to the adapter as well.
        view!!.findViewById<RecyclerView>(R.id.recyclerView_content).adapter = ContractsAdapter(context, contractId, com.brarato.R.layout.item_contracts_layout, r.getData())
    }

    override fun onRefresh() {
        getContracts()
    }

    override fun onLoadmore() {
    }
}
