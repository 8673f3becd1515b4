/*
 * Shows one house, room or building record in a detail fragment chosen by the "bizType" extra, and
 * swaps to an edit fragment pushed on the back stack when the popup menu asks for edit. The
 * title-bar menu opens a popup whose choice comes back as an EventBus event, which routes to
 * preview, edit or delete after permission checks. Back-stack changes drive the mode: a non-empty
 * stack means editing, with a save action that posts a save event, and an empty stack restores the
 * menu, buttons and title and posts a refresh event. Both fragments receive the activity's own
 * intent extras as arguments.
 */
package com.brarato.modules.house.ui.activity.detail

import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.enumpackage.ContractActionEnum
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.excute
import com.brarato.app.ext.extDialog
import com.brarato.modules.contract.ui.activity.ContractDetailActivity
import com.brarato.modules.contract.ui.activity.HistoryContractActivity
import com.brarato.modules.contract.ui.activity.TenantActivity
import com.brarato.modules.house.service.api.HouseService
import com.brarato.modules.house.ui.fragment.detail.HouseDetailBldFragment
import com.brarato.modules.house.ui.fragment.detail.HouseDetailEntireFragment
import com.brarato.modules.house.ui.fragment.detail.HouseDetailTenantFragment
import com.brarato.modules.house.ui.fragment.detail.HouseEditBldFragment
import com.brarato.modules.house.ui.fragment.detail.HouseEditEntireFragment
import com.brarato.modules.house.ui.fragment.detail.HouseEditTenantFragment
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.HouseContentResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.popupwindow.PopHouseDetailType
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DensityUtils
import com.brarato.utils.EqualUtils
import com.brarato.utils.ScreenUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_house_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity

/**
 * @desc 房源详情Activity
 */
class HouseDetailActivity : BaseActivity(), FragmentManager.OnBackStackChangedListener {

    /**
     * Selects which detail and edit fragment pair is used; if the extra is missing or not this
     * enum, no fragment is added.
     */
    private var bizTypeEnum: HouseBizTypeEnum? = null
    /**
     * May be null, in which case ids used for navigation and delete become null or 0.
     */
    private var houseInfo: HouseContentResponse.DataBean.ChildListBean? = null
    /**
     * True only when houseInfo exists with bizType 1; decides whether delete removes the whole
     * house by houseId or one room by roomId.
     */
    private var isEntireHouse: Boolean = false

    override fun buildView(): Int = R.layout.activity_house_detail

    /**
     * Registers for EventBus first so popup events reach this activity; the bundle must be read
     * before showDetailFragment, which depends on bizTypeEnum and houseInfo.
     */
    override fun viewDidCreated() {
        EventBus.getDefault().register(this)
        initTitleBar()
        initBundle()
        // The first fragment is added without a back-stack entry, so showing it does not trigger
        // this listener.
        supportFragmentManager.addOnBackStackChangedListener(this)
        showDetailFragment()
    }

    fun initBundle() {
        bizTypeEnum = intent.getSerializableExtra("bizType") as? HouseBizTypeEnum
        houseInfo = intent.getSerializableExtra("houseInfo") as? HouseContentResponse.DataBean.ChildListBean
        isEntireHouse = houseInfo != null && houseInfo?.bizType == 1
    }

    private fun initTitleBar() {
        title_bar.setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .defaultGrayStyle(this, "", "房源详情", "", null)
        // Starts in view mode with the menu icon as the only action.
        changeToMenuAction()
    }


    @OnClick(R.id.to_contract_button, R.id.to_register_contract_button, R.id.to_history_contract_button)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.to_contract_button ->//签约
            {
                // contractId may be null when houseInfo is absent.
                val contractId = houseInfo?.contractId
                skipActivity(ContractDetailActivity::class.java, bundleOf("contractId" to contractId))
            }
            R.id.to_register_contract_button//登记合约
            -> {
                if (ContractPermission.hasCreateTenantPermission())
                    rentRegister()
                else{
                    val toast = Toast.makeText(this, R.string.tip_no_add_tenant_contract_permission, Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            R.id.to_history_contract_button//历史合约
            -> skipActivity(HistoryContractActivity::class.java, bundleOf("houseId" to houseInfo?.houseId, "roomId" to houseInfo?.roomId))
        }
    }

    /**
     * Receives the popup menu's choice on the main thread; any other message is ignored, and the
     * message is compared by identity against the enum constant.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        if (event.message === EventBusEnum.EVENTBUS_POPUPWINDOW_HOUSE_ACTION)
        {
            // 1: preview, 2: edit, 3: delete
            when(event.`object` as Int)
            {
                1 -> previewHouse()
                // Edit needs "SPACE_E"; without it only a toast appears and the mode stays
                // unchanged.
                2 -> if(UserManager.getInstance().hasPermission("SPACE_E")) editHouse() else {
                    val toast = Toast.makeText(this, R.string.tip_no_edit_house_permission, Toast.LENGTH_SHORT)
                    toast.show()
                }
                // Delete needs "SPACE_D"; without it only a toast appears.
                3 ->
                    if(  UserManager.getInstance().hasPermission("SPACE_D"))deleteHouse() else {
                        val toast = Toast.makeText(this, R.string.tip_no_delete_house_permission, Toast.LENGTH_SHORT)
                        toast.show()
                    }
            }
        }
    }

    /**
     * Opens the tenant screen in create mode with houseId, roomId and bizType, each defaulting to
     * 0 when houseInfo is null.
     */
    private fun rentRegister() {
        val searchHouse = SearchHouseResponse(houseInfo?.houseId
                ?: 0, houseInfo?.roomId ?: 0, houseInfo?.bizType ?: 0)
        skipActivity(TenantActivity::class.java, bundleOf("searchHouse" to searchHouse,
                "actionType" to ContractActionEnum.ACTION_CREATE))
    }

    private fun previewHouse() {
        // Only isListed 0 blocks preview; a null houseInfo still opens the preview, with isEntire
        // false.
        if(houseInfo!=null&&houseInfo!!.isListed==0){
            val toast = Toast.makeText(this,"未发布房源，不能预览",Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        // isEntire repeats the isEntireHouse rule and decides which id the preview page uses.
        startActivity<HousePreviewActivity>("isEntire" to (houseInfo!=null && houseInfo!!.bizType==1), "houseId" to houseInfo?.houseId, "roomId" to houseInfo?.roomId)
    }

    /**
     * Hides buttons, renames the title and replaces the menu with a save action before pushing the
     * edit fragment; onBackStackChanged undoes all of this when the stack empties.
     */
    private fun editHouse() {
        showAndHideButtons(false)
        title_bar.title = "编辑房源"
        title_bar.removeAllActions()
        changeToSaveAction()
        changeToEditHouseFragment()
    }

    /**
     * delete() runs only from the confirm callback; cancelling does nothing.
     */
    private fun deleteHouse() {
        extDialog(context, "提示", "删除房源后，与该房源相关的合同、账单、及流水记录将被删除，请谨慎操作。", "确定", "取消",
                Consumer<String> { delete() }, null, showCancel =  true)
    }

    /**
     * Called with false on entering edit and true on returning to view; even with true each button
     * also needs its own permission, and the contract button also needs status 4 and a contractId
     * other than 0, so status 4 with contractId 0 stays hidden.
     */
    private fun showAndHideButtons(isShow: Boolean) {
        to_history_contract_button.visibility = if (isShow && UserManager.getInstance().hasPermission("FMCON_R")) View.VISIBLE else View.GONE
        to_contract_button.visibility = if (isShow && houseInfo?.status == 4 && (houseInfo?.contractId != 0) && ContractPermission.hasContractPermission(1)) View.VISIBLE else View.GONE
        to_register_contract_button.visibility = if (isShow && UserManager.getInstance().hasPermission("FMCONINFO_A")) View.VISIBLE else View.GONE
    }

    private fun delete() {

        // The endpoint follows isEntireHouse; a missing id is sent as 0.
        val houseObservable = if (isEntireHouse) BaseHttpMethod.getInstance().create(HouseService::class.java).deleteHouse(houseInfo?.houseId
                ?: 0)
        else BaseHttpMethod.getInstance().create(HouseService::class.java).deleteRoom(houseInfo?.roomId ?: 0)
        // Only a success consumer is given here; it finishes the activity through deleteSucceed.
        val subscribe = CommonSubscribe.newInstance(this, Consumer<EmptyResponse> { deleteSucceed() })
        excute(houseObservable, this, subscribe)
    }

    private fun deleteSucceed() {
        val toast = Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT)
        toast.show()
        // Closes the screen since the record it showed was deleted.
        finish()
    }

    /**
     * Places a 120dp-wide popup at the top of the title bar with its right edge 10dp from the
     * screen edge: x = screen width - 120dp - 10dp, e.g. 1080 - 360 - 30 = 690px at density 3; y
     * offset is 10dp.
     */
    private fun showHouseActionPop() {
        PopupWindowManager.getInstance().showPop(PopHouseDetailType(this)
                , R.layout.layout_popupwindow_house_action,
                DensityUtils.dip2px(context, 120f),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                title_bar,
                Gravity.TOP,
                ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 120f) - DensityUtils.dip2px(context, 10f),
                DensityUtils.dip2px(context, 10f))
    }

    /**
     * The detail fragment stays as the base layer that edit fragments hide; a null or unmatched
     * bizType leaves the container empty.
     */
    private fun showDetailFragment() {
        showAndHideButtons(true)
        when (bizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> showHouseDetailFragment(HouseDetailEntireFragment())
            HouseBizTypeEnum.ROOM -> showHouseDetailFragment(HouseDetailTenantFragment())
            HouseBizTypeEnum.BUILDING -> showHouseDetailFragment(HouseDetailBldFragment())
            else -> {
            }
        }
    }

    /**
     * Same mapping as showDetailFragment, but to edit fragments.
     */
    private fun changeToEditHouseFragment() {
        when (bizTypeEnum) {
            HouseBizTypeEnum.HOUSE -> showEditHouseFragment(HouseEditEntireFragment())
            HouseBizTypeEnum.ROOM -> showEditHouseFragment(HouseEditTenantFragment())
            HouseBizTypeEnum.BUILDING -> showEditHouseFragment(HouseEditBldFragment())
            else -> {
            }
        }
    }

    private fun showHouseDetailFragment(fragment: Fragment) {
        // The fragment reads the same extras the activity was started with, including bizType and
        // houseInfo.
        fragment.arguments = intent.extras
        supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()

    }

    /**
     * Hides the current top fragment instead of replacing it, so popping the "edit" entry reverses
     * the hide and the detail fragment reappears with its state kept.
     */
    private fun showEditHouseFragment(fragment: Fragment) {
        fragment.arguments = intent.extras
        supportFragmentManager
                .beginTransaction()
                .hide(topFragment())
                .add(R.id.frameLayout, fragment)
                .addToBackStack("edit")
                .commit()

    }

    /**
     * Clears any save action first so only the menu icon remains.
     */
    private fun changeToMenuAction() {
        title_bar.removeAllActions()
        val menuAction = object : TitleBar.ImageAction(R.drawable.icon_menu) {
            override fun performAction(view: View) {
                showHouseActionPop()
            }
        }
        title_bar.addAction(menuAction)
    }

    /**
     * Save only posts EVENTBUS_HOUSE_EDIT_SAVE; this activity does not subscribe to it, so the
     * saving happens in whichever subscriber handles it.
     */
    private fun changeToSaveAction() {
        val saveAction = object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_EDIT_SAVE))
            }
        }
        title_bar.removeAllActions()
        title_bar.addAction(saveAction)
        (title_bar.getViewByAction(saveAction) as TextView).setTextColor(Color.WHITE)
    }

    /**
     * Takes the last fragment in the manager's list as the visible one; null when none is added.
     */
    private fun topFragment(): Fragment? {
        val fragments = supportFragmentManager.fragments
        return if (fragments.isEmpty()) {
            null
        } else fragments[fragments.size - 1]
    }

    /**
     * Back pops an edit fragment first, so leaving edit returns to detail instead of closing; the
     * title bar's back arrow uses the same path.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Runs after every push or pop. With entries left, a top entry named "edit" restores the edit
     * title; with none left, view mode is rebuilt and a refresh event is posted so subscribers can
     * reload after an edit.
     */
    override fun onBackStackChanged() {
        val index = supportFragmentManager.backStackEntryCount
        if (index > 0) {
            val backStackEntry = supportFragmentManager.getBackStackEntryAt(index - 1)
            val tag = backStackEntry.name
            if (EqualUtils.equals(tag, "edit")) {
                title_bar.title = "编辑房源"
            }
        } else {
            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_REFRESH))
            showAndHideButtons(true)
            changeToMenuAction()
            title_bar.title = "房源详情"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in viewDidCreated so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }


}
