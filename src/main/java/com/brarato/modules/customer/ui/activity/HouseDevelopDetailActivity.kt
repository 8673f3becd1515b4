/*
 * Shows one potential house listing with its follow-up history, and lets the user edit, give up or
 * convert, add a follow-up, start a tenant contract or call the owner. The listing passed in the
 * intent is shown first; the presenter then fetches a fresh copy and the follow-up list on each
 * resume and on pull-to-refresh, and reports back through the show methods. Wherever the listing
 * is needed, the fetched copy is used ahead of the intent copy. The contract path leaves through
 * SearchHouseActivity and returns as an EventBus event, so the screen stays registered with
 * EventBus from viewDidCreated until onDestroy.
 */
package com.brarato.modules.customer.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.eightbitlab.rxbus.Bus
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.brarato.R
import com.brarato.enumpackage.ContractActionEnum
import com.brarato.enumpackage.EventBusEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setVisible
import com.brarato.modules.contract.ui.activity.OwnerActivity
import com.brarato.modules.customer.service.event.HouseDevelopStatusChangeEvent
import com.brarato.modules.customer.service.presenter.HouseDevelopDetailPresenter
import com.brarato.modules.customer.service.presenter.view.HouseDevelopDetailView
import com.brarato.modules.customer.ui.adapter.FollowUpListAdapter
import com.brarato.modules.house.ui.activity.SearchHouseActivity
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.FollowUpInfoResponse
import com.brarato.service.entity.response.HouseDevelopInfo
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.common.UserManager
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_with_look_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.internals.AnkoInternals

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class HouseDevelopDetailActivity : BaseMvpActivity<HouseDevelopDetailView, HouseDevelopDetailPresenter>(),
    HouseDevelopDetailView, View.OnClickListener {

    companion object {
        const val INFO = "HouseInfo"
        /**
         * Puts the listing in the intent under INFO, where initBundle reads it back.
         */
        fun actionStart(context: Context,info:HouseDevelopInfo){
            AnkoInternals.internalStartActivity(
                context, HouseDevelopDetailActivity::class.java, arrayOf(
                    INFO to info
                )
            )
        }
    }

    /**
     * Copy passed in the intent; it is shown until the fetched copy arrives and stands in if none
     * arrives.
     */
    private var mPreInfo: HouseDevelopInfo? = null
    /**
     * Copy fetched by the presenter; when it is set, readers take it ahead of mPreInfo.
     */
    private var mNetInfo: HouseDevelopInfo? = null

    override fun createPresenter() = HouseDevelopDetailPresenter(this, this, this)

    private val followUps = ArrayList<FollowUpInfoResponse>()
    private lateinit var mFollowUpAdapter: FollowUpListAdapter
    /**
     * Id used for both presenter requests; it stays 0 when the intent carried no listing.
     */
    private var mInfoId: Int = 0

    /**
     * Reloads the listing and the follows each time the screen returns to the foreground,
     * including after the edit screen closes.
     */
    override fun onResume() {
        super.onResume()
        getHouseDevelopFollows()
    }

    private fun getHouseDevelopFollows() {
        mPresenter.getHouseDevelopFollows(mInfoId)
        mPresenter.getHouseDevelopInfo(mInfoId)
    }

    /**
     * initBundle must run first because later steps and the requests use mInfoId. initEmptyView
     * and initRecycleView must run before showFollows, which needs mEmptyView and the adapter.
     */
    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        initBundle()
        initTitleBar()
        initEmptyView()
        initRecycleView()
        checkPermission()
        initView()
    }

    private fun initBundle() {
        mPreInfo = intent.getSerializableExtra(INFO) as? HouseDevelopInfo
        mInfoId = mPreInfo?.id ?: 0
    }

    private fun initTitleBar() {
        val editAction = object : TitleBar.TextAction("编辑") {
            override fun performAction(view: View?) {
                val info = mNetInfo ?: mPreInfo
                // Sends the freshest copy available to the edit screen.
                skipActivity(HouseDevelopEditActivity::class.java, bundleOf(INFO to info))
            }
        }
        title_bar.setNormalColor(this)
        title_bar.setTitle("房源")
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener { finish() }
            .addAction(editAction)

        (title_bar.getViewByAction(editAction) as? TextView)?.setVisible(UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_E"))
    }

    private lateinit var mEmptyView: View

    private fun initEmptyView() {
        val parent = recyclerView.parent as ViewGroup
        // Inflated against the list's parent for layout params but not attached; showFollows hands
        // it to the adapter when the list is empty.
        mEmptyView = layoutInflater.inflate(R.layout.empty_view, parent, false)
    }

    private fun initRecycleView() {
        springView_content.setType(SpringView.Type.FOLLOW)
        springView_content.setHeader(DefaultHeader(this))
        // Pulling down reloads both the listing and the follows; load-more does nothing.
        springView_content.setListener(object : SpringView.OnFreshListener {
            override fun onRefresh() {
                getHouseDevelopFollows()
            }

            override fun onLoadmore() {
            }
        })

        mFollowUpAdapter = FollowUpListAdapter(R.layout.item_follow_up, followUps)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mFollowUpAdapter
    }

    private fun checkPermission() {
        // The sign button ends up visible exactly when FLCONINFO_A is held. Without
        // HOUSEPOTENTIAL_U the follow-up button is hidden; with it, the button keeps its layout
        // visibility.
        if (!UserManager.getInstance().hasPermission("FLCONINFO_A"))
            btn_sign.setVisible(false)
        if (!UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_U"))
            btn_follow_up.setVisible(false)
        btn_sign.setVisible(UserManager.getInstance().hasPermission("FLCONINFO_A"))
    }

    private fun initView() {
        btn_book.setVisible(false)
        btn_sign.onClick(this)
        btn_book.onClick(this)
        btn_give_up.onClick(this)
        btn_follow_up.onClick(this)
        img_call_phone.onClick(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_give_up -> {
                // Needs at least one copy of the listing, because the !! throws when both are
                // null.
                mPresenter.giveUpFollow(mNetInfo ?: mPreInfo!!)
            }

            R.id.btn_follow_up -> {
                mPresenter.followUp(mInfoId, main)
            }

            R.id.btn_sign -> {
                // Type 3 is returned as houseInfo.searchType in the search-finished event and
                // selects the tenant-contract branch.
                toSearchHouse(3)
            }

            R.id.img_call_phone -> onOpenPhoneWithPermissionCheck()
        }
    }

    private fun toSearchHouse(searchType: Int) {
        skipActivity(
            SearchHouseActivity::class.java,
            bundleOf("searchType" to searchType, "searchFrom" to 2)
        )
    }

    /**
     * Only the search-finished message is handled. Its object must be a SearchHouseResponse or the
     * cast throws, and search types other than 3 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        if (event.message == EventBusEnum.EVENETBUS_WITH_LOOK_SEARCH_HOUSE_FINISH) {
            //获取房源信息
            val houseInfo = event.`object` as SearchHouseResponse
            val bundle = preData()
            bundle.putSerializable("searchHouse", houseInfo)
            when (houseInfo.searchType) {
                3 -> {
                    if (ContractPermission.hasCreateTenantPermission()) {
                        bundle.putSerializable("actionType", ContractActionEnum.ACTION_CREATE)
                        // The owner screen receives the bundle with three entries: the owner's
                        // name and phone under "value", the chosen house under "searchHouse", and
                        // the create action.
                        skipActivity(OwnerActivity::class.java, bundle)
                    } else {
                        ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission))
                    }
                }
            }
        }
    }

    /**
     * Builds a map with firstName and mobilePhone from the freshest listing; if there is no
     * listing, the map is empty but still sent.
     */
    private fun preData(): Bundle {
        val data = HashMap<String, Any?>()
        (mNetInfo ?: mPreInfo)?.let {
            data["firstName"] = it.name
            data["mobilePhone"] = it.phone
        }

        return bundleOf("value" to data)
    }

    override fun showHouseDevelopInfo(info: HouseDevelopInfo) {
        mNetInfo = info
        setHouseDevelopInfo(info)
    }

    /**
     * Shows the intent copy, and does nothing when the intent carried none.
     */
    override fun showLocalHouseDevelopInfo() {
        mPreInfo?.let {
            setHouseDevelopInfo(it)
        }
    }

    private fun setHouseDevelopInfo(info: HouseDevelopInfo) {
        // An empty name and a null address each get a placeholder, so the content line reads, for
        // example, "model | state | 地址未填".
        tv_name.text = if (info.name.isEmpty()) "姓名未填" else info.name
        tv_phone.text = info.phone
        tv_content.text = "${info.houseModelStr} | ${info.houseStateStr} | ${info.address ?: "地址未填"}"
        tv_status.text = info.statusStr
        avatar.setImageResource(R.drawable.default_house)
        tv_status.setTextColor(
            ContextCompat.getColor(
                this,
                when(info.status){
                    1 -> R.color.contractMoveIn
                    2 -> R.color.contractReserve
                    3 -> R.color.contractRent
                    else -> R.color.contractMoveOut
                }
            )
        )
        // With sourceType 1 the button gives the listing up and needs HOUSEPOTENTIAL_F; any other
        // source converts it to a private house and needs HOUSEPOTENTIAL_T. Without the
        // permission, the button's visibility is not changed here.
        if (info.sourceType == 1) {
            if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_F")) {
                btn_give_up.setVisible(true)
                btn_give_up.text = "放弃"
            }
        } else {
            if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_T")) {
                btn_give_up.setVisible(true)
                btn_give_up.text = "转为私房"
            }
        }
    }

    override fun showFollows(follows: MutableList<FollowUpInfoResponse>) {
        // Stops the pull-to-refresh animation before the list is replaced.
        springView_content.onFinishFreshAndLoad()
        this.followUps.clear()
        // Reverses the caller's list in place, so a list received as a, b, c is shown as c, b, a.
        if (follows.isNotEmpty()) follows.reverse()
        this.followUps.addAll(follows)
        // The empty view is set only when nothing came back.
        if (this.followUps.isEmpty()) mFollowUpAdapter.setEmptyView(mEmptyView)
        mFollowUpAdapter.notifyDataSetChanged()
    }

    override fun giveUpSucceed() {
        // Notifies other screens over the RxBus before closing, since this listing's status has
        // changed.
        Bus.send(HouseDevelopStatusChangeEvent())
        finish()
    }

    /**
     * Reached only through the permission check, so CALL_PHONE is held here. ACTION_CALL places
     * the call directly instead of opening the dialer.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    internal fun onOpenPhone() {
        val phoneNumber = (mNetInfo ?: mPreInfo)?.phone
        // Shows a toast and stops when neither copy has a phone number.
        if (phoneNumber.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
            return
        }

        val intent = Intent()
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the dispatcher extension, which checks the request code and reopens
        // the call when permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in viewDidCreated, so a closed screen receives no events.
        EventBus.getDefault().unregister(this)
    }

    override fun buildView() = R.layout.activity_with_look_detail_layout
}
