/*
 * Runs the app's main screen: four bottom tabs share one container, and a publish button opens a
 * popup whose choices come back as EventBus events. viewDidCreated registers for events, wires the
 * click handlers, highlights the home tab and adds the home fragment. From then on, tempFragment
 * and mTempImageView record the visible fragment and the highlighted tab, so a tab switch hides
 * one fragment and shows another instead of replacing it. Popup events check a permission and then
 * open a create screen or the house search; the search result returns as another event and picks a
 * contract screen. onDestroy unregisters the activity and releases the popup and drawables.
 */
package com.brarato.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import com.mikepenz.iconics.IconicsDrawable
import com.umeng.analytics.MobclickAgent
import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.app.enumpackage.BurialPointEnum
import com.brarato.app.enumpackage.ContractActionEnum
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.app.ext.initMainSelect
import com.brarato.app.ext.initMainUnSelect
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setTextColorResId
import com.brarato.app.ext.setVisible
import com.brarato.modules.contract.ui.activity.BookActivity
import com.brarato.modules.contract.ui.activity.OwnerActivity
import com.brarato.modules.contract.ui.activity.TenantActivity
import com.brarato.modules.customer.ui.activity.CreateCustomerActivity
import com.brarato.modules.customer.ui.activity.HouseDevelopEditActivity
import com.brarato.modules.house.ui.activity.CreateBuildingActivity
import com.brarato.modules.house.ui.activity.CreateEntireHouseActivity
import com.brarato.modules.house.ui.activity.CreateSharedHouseActivity
import com.brarato.modules.house.ui.activity.SearchHouseActivity
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.permission.AddAccountPermission
import com.brarato.ui.activity.account.AddAccountActivity
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.fragment.HomeFragment
import com.brarato.ui.fragment.HouseFragment
import com.brarato.ui.fragment.MessageFragment
import com.brarato.ui.fragment.MineFragment
import com.brarato.ui.popupwindow.weibo.MoreWindow2
import com.brarato.utils.LogUtil
import com.brarato.utils.SharedPreferencesUtils
import com.brarato.utils.ToastUtils
import com.brarato.utils.fonts.CustomFont

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_main_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask

/**
 * 主页
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each tab fragment stays null until its tab is first chosen. After that it is kept and only
     * hidden or shown, so its state survives tab switches.
     */
    private var homeFragment: Fragment? = null//主页
    private var houseFragment: Fragment? = null//房源
    private var messageFragment: Fragment? = null//消息
    private var mineFragment: Fragment? = null//我的
    /**
     * Holds the fragment now on screen. hideOrShowFragment hides it with !!, so it must be set
     * before any tab switch; initFragments does this.
     */
    private var tempFragment: Fragment? = null

    /**
     * Layout resource handed to BaseActivity for this screen.
     */
    override fun buildView() = R.layout.activity_main_layout

    /**
     * 底部按钮 drawable
     */
    private val mDrawableHomeSelect: IconicsDrawable by lazy {
        // Selected and unselected icon pairs are built on first access. The message tab uses
        // drawable resources instead, so it has no pair here.
        initMainSelect(CustomFont.Icon.fon_room, this)
    }
    private val mDrawableHomeUnSelect: IconicsDrawable by lazy {
        initMainUnSelect(CustomFont.Icon.fon_room, this)
    }
    private val mDrawableHouseSelect: IconicsDrawable by lazy {
        initMainSelect(CustomFont.Icon.fon_building, this)
    }
    private val mDrawableHouseUnSelect: IconicsDrawable by lazy {
        initMainUnSelect(CustomFont.Icon.fon_building, this)
    }
    private val mDrawableMineSelect: IconicsDrawable by lazy {
        initMainSelect(CustomFont.Icon.fon_me, this)
    }
    private val mDrawableMineUnSelect: IconicsDrawable by lazy {
        initMainUnSelect(CustomFont.Icon.fon_me, this)
    }

    /**
     * Compared by reference in hideOrShowButton. It is null until the first call paints the tabs.
     */
    private var mTempImageView: ImageView? = null//之前点击的底部button
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Its start value of 0
     * makes the first press always show the hint.
     */
    private var mExitTime: Long = 0//退出程序时间
    /**
     * Lazy, so the popup is built on first use. onDestroy also touches it, which builds it there
     * if it was never shown.
     */
    private val mMoreWindow: MoreWindow2 by lazy { MoreWindow2(this) }

    /**
     * Registration comes first so popup events reach onEventMainThread. initBottomImages must run
     * while mTempImageView is still null, so that all four tabs get painted.
     */
    override fun viewDidCreated() {

        // Needs the @Subscribe method below and is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this)

        whetherIsDemoAccount()
        initView()
        initBottomImages()
        initFragments()
        initScreen()
    }


    /**
     * 初始化屏幕信息
     */
    private fun initScreen(){
        // Reads the display size and density only to log them; nothing else uses these values.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm
                .widthPixels
        val height = dm
                .heightPixels
        val density = dm.density
        val densityDpi = dm.densityDpi// 屏幕密度
        LogUtil.e("DisplayMetrics", "width = $width;height = $height;density = $density;densityDpi = $densityDpi")
    }

    /**
     * 是否为体验账号
     */
    private fun whetherIsDemoAccount() {
        // Reads the boolean "IS_DEMO" from shared preferences, defaulting to false. The demo
        // logout text is shown only when it is true.
        if (SharedPreferencesUtils[LocalApplication.getContext(), "IS_DEMO", false] as Boolean) {
            mDemoLogoutTv.setVisible(true)
        } else {
            mDemoLogoutTv.setVisible(false)
        }
    }


    /**
     * 初始化底部按钮样式
     */
    private fun initBottomImages() {
        //默认选中首页
        hideOrShowButton(mHomeIv)
        // Because mTempImageView was null, the call above painted every tab: home as selected and
        // the other three as unselected.
        mTempImageView = mHomeIv
    }

    /**
     * 初始化Fragment
     */
    private fun initFragments() {
        /** 主页Fragment */
        if (homeFragment == null) {
            // Checked first so an existing instance is reused rather than replaced.
            homeFragment = HomeFragment()
        }
        /** 默认加载主页Fragment*/
        supportFragmentManager
                .beginTransaction()
                .add(R.id.frameLayout, homeFragment!!)
                .commit()
        // Recording home as current means the first tab switch hides it. This first add uses
        // commit(), while later switches use commitAllowingStateLoss.
        tempFragment = homeFragment
    }

    /**
     * All six clickable views send their clicks to this activity's onClick, which dispatches on
     * view id.
     */
    private fun initView() {
        /** 首页 */
        mHomeVg.onClick(this)
        /** 资产 */
        mHouseVg.onClick(this)
        /** 发布 */
        mReleaseVg.onClick(this)
        /** 消息 */
        mMessageVg.onClick(this)
        /*我的*/
        mMineVg.onClick(this)
        /*体验退出*/
        mDemoLogoutTv.onClick(this)
    }

    /**
     * A tab click switches the fragment, then repaints the tab bar. Tapping the tab that is
     * already current changes nothing, because both helpers compare against the tracked current
     * value. The release button only opens the popup and leaves the selected tab unchanged.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.mHomeVg -> {//首页
                changeToHomeFragment()
                hideOrShowButton(mHomeIv)
            }
            R.id.mHouseVg -> {//资产
                changeToHouseFragment()
                hideOrShowButton(mHouseIv)
            }
            R.id.mReleaseVg -> {//发布
                showMoreWindow(v)
            }
            R.id.mMessageVg -> {//消息
                changeToMessageFragment()
                hideOrShowButton(mMessageIv)
            }
            R.id.mMineVg -> {//我的
                changeToSettingFragment()
                hideOrShowButton(mMineIv)
            }
            R.id.mDemoLogoutTv -> {
                logoutDemo()
            }
            else -> {

            }
        }
    }

    /**
     * When logout succeeds, the consumer starts WelcomeActivity with NEW_TASK and CLEAR_TASK
     * flags. This clears the task, so this activity does not stay in the back stack.
     */
    private fun logoutDemo() {
        UserManager.getInstance().logout()
                .subscribe(CommonSubscribe.newInstance(context, Consumer {
                    startActivity(intentFor<WelcomeActivity>().newTask().clearTask())
                }))
    }

    /**
     * 弹出发布房源
     *
     * @param view 按钮
     */
    private fun showMoreWindow(view: View) {
        // The popup is anchored to the release button view that was clicked.
        mMoreWindow.showMoreWindow(view)
    }

    /**
     * 首页
     */
    private fun changeToHomeFragment() {
        // Every tab switch first logs an analytics event with a BurialPointEnum id, then creates
        // the fragment if needed.
        MobclickAgent.onEvent(this, BurialPointEnum.NAV_HOME.id)
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        hideOrShowFragment(homeFragment!!)
    }

    /**
     * 资产
     */
    private fun changeToHouseFragment() {

        // Same pattern as the home tab, with the housing id and HouseFragment.
        MobclickAgent.onEvent(this, BurialPointEnum.NAV_HOUSING.id)
        if (houseFragment == null) {
            houseFragment = HouseFragment()
        }
        hideOrShowFragment(houseFragment!!)

    }

    /**
     * 消息
     */

    private fun changeToMessageFragment() {
        // The message tab logs the NAV_REPAIR id.
        MobclickAgent.onEvent(this, BurialPointEnum.NAV_REPAIR.id)
        if (messageFragment == null) {
            messageFragment = MessageFragment()
        }

        hideOrShowFragment(messageFragment!!)
    }

    /**
     * 我的
     */
    private fun changeToSettingFragment() {
        // The "mine" tab is backed by MineFragment.
        MobclickAgent.onEvent(this, BurialPointEnum.NAV_MINE.id)
        if (mineFragment == null) {
            mineFragment = MineFragment()
        }
        hideOrShowFragment(mineFragment!!)
    }

    /**
     * 隐藏当前Fragment并显示目标Fragment
     */
    private fun hideOrShowFragment(fragment: Fragment) {
        // Equal to the current fragment means a repeated tap, so no transaction is made.
        if (fragment != tempFragment) {
            // A fragment not yet added is added to the container on its first display and only
            // shown on later ones. In both cases the current fragment is hidden in the same
            // transaction. commitAllowingStateLoss does not throw if state is already saved, but
            // the change can then be lost.
            if (!fragment.isAdded) {
                supportFragmentManager
                        .beginTransaction()
                        .hide(tempFragment!!)
                        .add(R.id.frameLayout, fragment)
                        .commitAllowingStateLoss()
            } else {
                supportFragmentManager
                        .beginTransaction()
                        .hide(tempFragment!!)
                        .show(fragment)
                        .commitAllowingStateLoss()
            }
            // Updated only after a real switch, so the next call hides the correct fragment.
            tempFragment = fragment
        }
    }

    /**
     * 切换底部按钮的状态和字体颜色
     */
    private fun hideOrShowButton(imageView: ImageView) {
        // Skips work when the same tab is clicked again. Otherwise all four icons and labels are
        // repainted, so exactly one tab looks selected. Example: tapping the house tab gives
        // mHouseIv the select drawable and mHouseTv the select color, while home, message and mine
        // get the unselect versions.
        if (imageView != mTempImageView) {
            mHomeIv.setImageDrawable(if (imageView == mHomeIv) mDrawableHomeSelect else mDrawableHomeUnSelect)
            mHouseIv.setImageDrawable(if (imageView == mHouseIv) mDrawableHouseSelect else mDrawableHouseUnSelect)
            // The message icon switches between two drawable resources rather than IconicsDrawable
            // instances.
            mMessageIv.setImageResource(if (imageView == mMessageIv) R.drawable.main_repair_red else R.drawable.main_repair)
            mMineIv.setImageDrawable(if (imageView == mMineIv) mDrawableMineSelect else mDrawableMineUnSelect)

            mHomeTv.setTextColorResId(this, if (imageView == mHomeIv) R.color.homeButtonSelectColor else R.color.homeButtonUnSelectColor)
            mHouseTv.setTextColorResId(this, if (imageView == mHouseIv) R.color.homeButtonSelectColor else R.color.homeButtonUnSelectColor)
            mMessageTv.setTextColorResId(this, if (imageView == mMessageIv) R.color.homeButtonSelectColor else R.color.homeButtonUnSelectColor)
            mMineTv.setTextColorResId(this, if (imageView == mMineIv) R.color.homeButtonSelectColor else R.color.homeButtonUnSelectColor)
            mTempImageView = imageView
        }
    }


    //处理发布按钮的Eventbus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        // Every popup choice follows the same steps: log analytics, check a permission, then
        // either open a screen or show a toast. The popup is dismissed whatever the outcome.
        when (event.message) {
            EventBusEnum.EVENTBUS_WINDOW_RENT_ENTIRE -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_RENT_WHOLE.id)
                // Whole rent, joint rent and single building all check the same permission key,
                // "SPACE_A".
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateEntireHouseActivity::class.java)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_RENT_JOINT -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_RENT_JOINT.id)
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateSharedHouseActivity::class.java)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_BUILDING_SINGLE -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_SINGLE_BUILDING.id)
                if (UserManager.getInstance().hasPermission("SPACE_A")) {
                    skipActivity(CreateBuildingActivity::class.java)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_OWNER -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_CONTRACT_OWNER.id)
                if (UserManager.getInstance().hasPermission("FLCONINFO_A")) {
                    // The owner, tenant and booking branches open the house search with types 3, 4
                    // and 5. The same number returns in SearchHouseResponse.searchType to choose
                    // the contract screen.
                    toSearchHouse(3)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_owner_contract_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_RENT -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_CONTRACT_TENANT.id)
                // Tenant and booking checks go through ContractPermission rather than a permission
                // key string.
                if (com.brarato.service.permission.ContractPermission.hasCreateTenantPermission()) {
                    toSearchHouse(4)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_RESERVE -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_RESERVE.id)
                if (com.brarato.service.permission.ContractPermission.hasBookPermission()) {
                    toSearchHouse(5)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_book_contract_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_CUSTOMER_NEW -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_NEW_CUSTOMER.id)
                if (UserManager.getInstance().hasPermission("FMPOTENTIAL_A")) {
                    skipActivity(CreateCustomerActivity::class.java)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_customer_permission))
                }
                mMoreWindow.dismiss()
            }
            EventBusEnum.EVENTBUS_WINDOW_ACCOUNTING -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_BOOKKEEPING.id)
                // The accounting check uses AddAccountPermission. This branch has no braces, but
                // the dismiss below still runs in both cases.
                if (AddAccountPermission.hasAddAccountPermission())
                    skipActivity(AddAccountActivity::class.java)
                else
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_account_permission))
                mMoreWindow.dismiss()
            }

            // The payload is cast to SearchHouseResponse, so any other type throws
            // ClassCastException. No popup is dismissed here, since the search was started from an
            // already dismissed popup.
            EventBusEnum.EVENETBUS_MAIN_SEARCH_HOUSE_FINISH -> {
                //从搜索房源页面过来
                val searchHouseResponse = event.getObject() as SearchHouseResponse
                // Both screens receive the search result and ContractActionEnum.ACTION_CREATE
                // under the keys "searchHouse" and "actionType".
                val bundle = Bundle()
                bundle.putSerializable("searchHouse", searchHouseResponse)
                bundle.putSerializable("actionType", ContractActionEnum.ACTION_CREATE)
                // Any searchType other than 3, 4 or 5 opens nothing.
                when (searchHouseResponse.searchType) {
                    3 // 房东签约
                    -> {
                        skipActivity(OwnerActivity::class.java, bundle)
                    }
                    4 // 租客签约
                    -> {
                        skipActivity(TenantActivity::class.java, bundle)
                    }
                    5 // 预定
                    -> {
                        skipActivity(BookActivity::class.java, bundle)
                    }
                }
            }


            // New house requires "HOUSEPOTENTIAL_A" but reuses the add-house permission toast.
            EventBusEnum.EVENTBUS_WINDOW_NEWHOUSE -> {
                MobclickAgent.onEvent(this, BurialPointEnum.ADD_NEW_HOUSE.id)
                if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_A")) {
                    skipActivity(HouseDevelopEditActivity::class.java)
                } else {
                    ToastUtils.showShort(this, getString(R.string.tip_no_add_house_permission))
                }
                mMoreWindow.dismiss()
            }
            else -> {
            }
        }
    }

    /**
     * 跳转到搜索房源界面，需要传入 类型
     *@param searchType 搜索房源类型 3 房东签约 4 租客签约 5 预定
     */
    private fun toSearchHouse(searchType : Int) {
        // "searchType" travels to the search screen. The matching value is read back from the
        // response in the search-finish handler.
        skipActivity(SearchHouseActivity::class.java,
                Bundle().apply {
                    putInt("searchType", searchType)
                    //searchFrom 1,主页添加搜索
                    putInt("searchFrom", 1)
                }
        )
    }

    /**
     * For the back key, super is skipped and false is returned, so the default back handling does
     * not finish this activity. exit() decides what happens instead.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 退出程序
     */
    private fun exit() {
        // Example: mExitTime is 0 and the user presses at 10000, a gap over 2000, so the hint
        // shows and 10000 is stored. A press at 11500 is 1500 later, so the home screen opens. A
        // press at 12500 instead is 2500 later, so the hint shows again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            ToastUtils.showShort(this, "再按一次退出程序")
            mExitTime = System.currentTimeMillis()
        } else {
            // Opens the launcher home screen. The app goes to the background without being
            // finished.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
        }
    }

    /**
     * Unregistering stops events reaching a destroyed activity. The popup is dismissed before it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mMoreWindow.dismiss()
        mMoreWindow.destroy()

        // Clearing each drawable's callback drops its reference to the view it was set on. All six
        // exist by now, because the first tab painting reads every pair.
        mDrawableHomeSelect.callback = null
        mDrawableHouseSelect.callback = null
        mDrawableMineSelect.callback = null

        mDrawableHomeUnSelect.callback = null
        mDrawableHouseUnSelect.callback = null
        mDrawableMineUnSelect.callback = null
    }

}
