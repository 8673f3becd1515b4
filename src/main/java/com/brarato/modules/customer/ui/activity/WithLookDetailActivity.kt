/*
 * Shows one customer's detail screen, with the customer header, the follow-up history and
 * permission-gated action buttons. On every resume the presenter reloads the customer info and the
 * follow-up list, and replies arrive through customerInfo and followList. Sign and book first open
 * a house search, and the result comes back as an EventBus ActivityEvent that becomes either a
 * tenant contract or a reservation. customerData is shared state read by editing, giving up,
 * calling and both contract paths. EventBus registration in viewDidCreated is paired with
 * unregistration in onDestroy.
 */
package com.brarato.modules.customer.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.OnClick

import com.eightbitlab.rxbus.Bus
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.enumpackage.EventBusEnum
import com.brarato.modules.contract_tenant.activity.ReserveCreateActivity
import com.brarato.modules.contract_tenant.model.ContractAction
import com.brarato.modules.customer.service.event.CustomerStatusChangeEvent
import com.brarato.modules.customer.service.presenter.WithLookDetailPresenter
import com.brarato.modules.customer.service.presenter.view.WithLookDetailView
import com.brarato.modules.customer.ui.adapter.FollowUpListAdapter
import com.brarato.modules.house.ui.activity.SearchHouseActivity
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.CustomerInfo
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.common.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils

import kotlinx.android.synthetic.main.activity_with_look_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/**
 * Describe: 带看跟进 页面
 */
@RuntimePermissions
class WithLookDetailActivity : BaseMvpActivity<WithLookDetailView, BasePresenter<WithLookDetailView>>(),
        WithLookDetailView, SpringView.OnFreshListener {

    /**
     * The adapter keeps this same list instance, so followList refills it in place and the adapter
     * only sees the change after notifyDataSetChanged.
     */
    private val followUps = ArrayList<FollowUpInfoResponse>()
    /**
     * Read from the "customerId" extra and defaults to 0 when absent; every presenter call uses
     * it.
     */
    private var customerId = 0
    /**
     * Null until customerInfo runs, so until then the give-up and phone buttons do nothing and the
     * edit page and contract pages get null values.
     */
    private var customerData: CustomerInfo? = null

    private lateinit var emptyView: View

    private lateinit var followUpListAdapter: FollowUpListAdapter

    /**
     * Kept as the concrete presenter so its specific requests can be called; createPresenter
     * assigns it, so it must run before onResume.
     */
    private lateinit var present: WithLookDetailPresenter

    override fun createPresenter(): BasePresenter<WithLookDetailView> {
        present = WithLookDetailPresenter(this, this, this)
        return present
    }

    override fun buildView(): Int {
        return R.layout.activity_with_look_detail_layout
    }

    override fun onResume() {
        super.onResume()
        // Reloading both on every resume refreshes the header and the list after returning from
        // the edit or contract pages.
        present.getCustomerInfo(customerId)

        present.getFollowList(customerId)
    }

    override fun viewDidCreated() {
        // Without this registration onEventMainThread would never receive the house-search result.
        EventBus.getDefault().register(this)
        customerId = intent.getIntExtra("customerId", 0)
        initTitleBar()
        initEmptyView()
        initRecycleView()
        checkPermission()
    }

    private fun initTitleBar() {
        val editAction = findViewById<TitleBar>(R.id.title_bar)
                .defaultGrayStyle(this, "", "带看详情", "编辑",
                        object : TitleBar.TitleBarAction {
                            override fun execute() {
                                // Passes whatever customerData holds at click time, which is null
                                // if the info has not loaded yet.
                                startActivity<EditCustomerActivity>("customer" to customerData)
                            }
                        }
                )

        // The action object returned by defaultGrayStyle identifies the view built for it, so that
        // view can be hidden.
        val editTv = findViewById<TitleBar>(R.id.title_bar).getViewByAction(editAction) as TextView

        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_E")) editTv.visibility = View.GONE

        findViewById<TitleBar>(R.id.title_bar).setLeftImageResource(R.drawable.back_icon).setLeftClickListener({
            finish()
        })
    }

    private fun initEmptyView() {
        // Inflated with the recycler's parent for layout params but not attached; followList gives
        // it to the adapter when there are no follow-ups.
        emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView.parent as ViewGroup, false)
    }

    private fun initRecycleView() {
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        springView_content.type = SpringView.Type.FOLLOW
        springView_content.setListener(this)
        springView_content.header = DefaultHeader(this)
        followUpListAdapter = FollowUpListAdapter(R.layout.item_follow_up, followUps)
        recyclerView.adapter = followUpListAdapter
    }

    @OnClick(R.id.btn_sign, R.id.btn_book, R.id.btn_give_up, R.id.btn_follow_up, R.id.iv_phone_call)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.btn_sign -> toSearchHouse(4)
            R.id.btn_book -> toSearchHouse(5)
            R.id.btn_give_up -> {
                customerData?.let {
                    // recourceType is passed along because it also decides, in customerInfo,
                    // whether this button reads as giving up or converting.
                    present.giveUpFollow(it.recourceType, customerId)
                }
            }
            R.id.btn_follow_up -> present.followUp(customerId, main)
            // An empty number only shows a toast; otherwise dialing goes through the runtime
            // CALL_PHONE check.
            R.id.iv_phone_call -> customerData?.let {
                if (EmptyUtils.isEmpty(it.mobilePhone)) {
                    Toast.makeText(this, "电话号码为空", Toast.LENGTH_SHORT).show()
                } else
                    onOpenPhoneWithPermissionCheck()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        // Only the search-finish message is handled, and its payload is cast to
        // SearchHouseResponse.
        if (event.message == EventBusEnum.EVENETBUS_WITH_LOOK_SEARCH_HOUSE_FINISH) {
            val response = event.`object` as SearchHouseResponse
            // Customer name and phone go under "value"; only the booking branch passes this bundle
            // on, while signing hands the fields straight to ContractAction.create.
            val bundle = preData()
            bundle.putSerializable("searchHouse", response)
            when (response.searchType) {
                4 -> {
                    //签约
                    if (ContractPermission.hasCreateTenantPermission()) {
                        // A null addressFull is passed as an empty string; the name and phone may
                        // still be null.
                        ContractAction.create(this, response.bizType, response.houseId, response.roomId, response.buildingId,
                                response.addressFull ?: "", customerData?.fullName, customerData?.mobilePhone)
                    } else {
                        Toast.makeText(this, R.string.tip_no_add_tenant_contract_permission, Toast.LENGTH_SHORT).show()
                    }
                }

                5 -> {
                    //认购
                    if (ContractPermission.hasBookPermission()) {
                        // ReserveCreateActivity reads the house and the customer's name and phone from "data".
                        bundle.putString("data", Gson().toJsonTree(response).asJsonObject.apply {
                            addProperty("fullName", customerData?.fullName)
                            addProperty("mobilePhone", customerData?.mobilePhone)
                        }.toString())
                        skipActivity(ReserveCreateActivity::class.java, bundle)
                    } else {
                        Toast.makeText(this, R.string.tip_no_add_book_contract_permission, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * check permission about bottom button ui
     */
    private fun checkPermission() {
        //checkSign permission
        if (!UserManager.getInstance().hasPermission("FMCONINFO_A")) {
            // Signing is gated by the "FMCONINFO_A" check, while booking uses ContractPermission.
            btn_sign.visibility = View.GONE
        }
        //checkBook permission
        if (!ContractPermission.hasBookPermission()) {
            btn_book.visibility = View.GONE
        }
        //checkFollow permission
        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_U")) {
            btn_follow_up.visibility = View.GONE
        }
    }

    /**
     * searchType 4 or 5 matches the values onEventMainThread switches on for signing and booking.
     */
    private fun toSearchHouse(searchType: Int) {
        startActivity<SearchHouseActivity>("searchType" to searchType,
                "searchFrom" to 2)
    }

    /**
     * Bundle carrying the customer's name and phone for the contract page
     */
    private fun preData(): Bundle {
        // The name is stored under the key "firstName"; when customerData is null the map stays
        // empty.
        val map = HashMap<String, Any?>()
        customerData?.let {
            map["firstName"] = it.fullName
            map["mobilePhone"] = it.mobilePhone
        }

        return bundleOf("value" to map)
    }

    override fun customerInfo(customerInfo: CustomerInfo) {
        customerData = customerInfo
        customerData?.let {
            // Type 1 shows "放弃" under "FMPOTENTIAL_F"; any other type shows "转为私客" under
            // "FMPOTENTIAL_T". The button is only ever made visible here, never hidden.
            if (it.recourceType == 1) {
                if (UserManager.getInstance().hasPermission("FMPOTENTIAL_F")) {
                    btn_give_up.visibility = View.VISIBLE
                    btn_give_up.text = "放弃"
                }
            } else {
                if (UserManager.getInstance().hasPermission("FMPOTENTIAL_T")) {
                    btn_give_up.visibility = View.VISIBLE
                    btn_give_up.text = "转为私客"
                }

            }
        }
        fillCustomerInfo()
    }

    private fun fillCustomerInfo() {

        // States 1 to 4 each set a label and a color; any other value, or a null customer, shows
        // "未知" and keeps the previous color.
        when (customerData?.demandState) {
            1 -> {
                tv_status.text = "正常"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractMoveIn))
            }
            2 -> {
                tv_status.text = "急求"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractReserve))
            }
            3 -> {
                tv_status.text = "暂缓"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractRent))
            }
            4 -> {
                tv_status.text = "无效"
                tv_status.setTextColor(ContextCompat.getColor(this, R.color.contractMoveOut))
            }
            else -> {
                tv_status.text = "未知"
            }
        }

        var priceStart = "未填"
        var priceEnd = "未填"
        val demandStartPrice = customerData?.demandStartPrice
        val demandEndPrice = customerData?.demandEndPrice
        var demandDistrict = customerData?.demandDistrict

        // A price of 0f keeps "未填"; other values print as Float text, so 1500f shows as "1500.0".
        if (demandStartPrice != 0f) priceStart = demandStartPrice.toString()
        if (demandEndPrice != 0f) priceEnd = demandEndPrice.toString()
        if (EmptyUtils.isEmpty(demandDistrict)) demandDistrict = "商圈未填"

        customerData?.let {
            ImageLoaderManager.getInstance()
                    .showImage(ImageLoaderManager.getDefaultOptions(avatar, it.photoUrlFull))
        }

        tv_name.text = if (EmptyUtils.isNotEmpty(customerData?.fullName))
            customerData?.fullName else "姓名未填"
        tv_phone.text = customerData?.mobilePhone
        // For example, start 0f, end 3000f and an empty district give "¥底价未填-高价3000.0 | 商圈未填".
        tv_content.text = "¥底价${priceStart}-高价${priceEnd} | $demandDistrict"
    }

    override fun followList(follows: MutableList<FollowUpInfoResponse>) {
        // Ends the pull-to-refresh animation for both user refreshes and loads triggered by
        // resume.
        springView_content.onFinishFreshAndLoad()
        followUps.clear()
        if (follows.isNotEmpty())
            // Reverses the presenter's list in place, so items are shown in the opposite order to
            // how they arrived.
            follows.reverse()
        followUps.addAll(follows)
        if (followUps.isEmpty())
            // The empty view is attached only when nothing came back.
            followUpListAdapter.emptyView = emptyView
        followUpListAdapter.notifyDataSetChanged()
    }

    override fun giveUpSucceed() {
        // Posts on a separate bus so other screens learn the customer's status changed, then
        // closes this one.
        Bus.send(CustomerStatusChangeEvent())
        finish()
    }

    override fun onRefresh() {
        present.getFollowList(customerId)
    }

    /**
     * Load-more does nothing; every load replaces the whole list.
     */
    override fun onLoadmore() {
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun onOpenPhone() {
        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        // Reads the number at call time; ACTION_CALL dials directly and needs CALL_PHONE, hence
        // the permission-check wrapper.
        intent.data = Uri.parse("tel:${customerData?.mobilePhone}")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the dispatcher's two-argument extension, which calls onOpenPhone
        // once the permission is granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
