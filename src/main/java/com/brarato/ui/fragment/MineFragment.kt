/*
 * Shows the personal "mine" page as a Form list in recyclerView, and keeps its account row in sync
 * with account data from MinePresenter. viewDidCreated sets up the title bar, builds the form,
 * requests account info and subscribes to ModifyAccountEvent, which requests it again. The
 * MineView callbacks look up the account row in the lateinit form, so they depend on initFormItems
 * having run first. Account info is also re-requested whenever the fragment is unhidden. The
 * company id stored from showUserInfo feeds the shop row. onDestroyView drops the bus subscription
 * and the form.
 */
package com.brarato.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.Header
import com.brarato.modules.device.ui.activity.CleanActivity
import com.brarato.modules.device.ui.activity.MineDeviceActivity
import com.brarato.modules.device.ui.activity.RepairActivity
import com.brarato.modules.usercenter.service.presenter.MinePresenter
import com.brarato.modules.usercenter.service.presenter.view.MineView
import com.brarato.modules.usercenter.ui.activity.MineAboutActivity
import com.brarato.modules.usercenter.ui.activity.MineAccountManagerActivity
import com.brarato.modules.usercenter.ui.activity.MineFeedBackActivity
import com.brarato.modules.usercenter.ui.activity.MineShopActivity
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.manager.UserManager
import com.brarato.ui.base.BaseMvpFragment
import com.brarato.ui.form.ItemAccountElement
import com.brarato.ui.form.ItemCheckElement
import com.brarato.utils.ToastUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_mine_layout.*
import org.jetbrains.anko.startActivity

class MineFragment : BaseMvpFragment<MineView, MinePresenter>(), MineView {

    /**
     * Set by showUserInfo. It stays 0 until the first result arrives, so tapping the shop row
     * earlier passes 0 to MineShopActivity.
     */
    private var mCompanyId: Int = 0

    override fun buildView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_mine_layout, container, false)
    }

    /**
     * initFormItems must run before getUserInfo, because the showUserInfo and showCompanyIconLight
     * callbacks read form.
     */
    override fun viewDidCreated() {
        initTitleBar()
        initFormItems()
        getUserInfo()
        initObservable()
    }

    override fun createPresenter(): MinePresenter? {
        return MinePresenter(context, this, this)
    }

    /**
     * Refreshes the account row each time the fragment becomes visible again, so changes made
     * while it was hidden are shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            getUserInfo()
        }
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(context)
        title_bar.setTitle(getString(R.string.title_mine))
    }

    private fun initObservable() {
        // Every ModifyAccountEvent triggers a new account request. registerInBus(this) ties the
        // subscription to this fragment so that Bus.unregister(this) in onDestroyView can remove
        // it.
        val subscription = Bus.observe<ModifyAccountEvent>().subscribe {
            getUserInfo()
        }
        subscription.registerInBus(this)
    }

    private fun getUserInfo() {
        mPresenter.getAccountInfo()
    }

    /**
     * Created anew in initFormItems for each view and bound to that view's recyclerView, so it must
     * not be touched before the view exists.
     */
    private lateinit var form: Form

    /**
     * The list order is the row order. Rows behind a permission are left out entirely, not
     * disabled. Permissions are read only here, so a later change appears only after the view is
     * rebuilt.
     */
    private fun initFormItems() {
        val formItems = ArrayList<Element<*>>()
        // Tagged with ELEMENT_ACCOUNT so that showUserInfo and showCompanyIconLight can find this
        // row later.
        formItems.add(ItemAccountElement.createInstance(ELEMENT_ACCOUNT).onClick(Consumer {
            context.startActivity<MineAccountManagerActivity>()
        }))
        formItems.add(Header.blank())
        formItems.add(ItemCheckElement.createInstance().setTitle("我的微店").onClick(Consumer {
            MineShopActivity.actionStart(context, mCompanyId)
        }))
        formItems.add(ItemCheckElement.createInstance().setTitle("我的钱包").onClick(Consumer {
            // WALLET_Z is checked at tap time rather than when the list is built, so this row is
            // always shown.
            if (UserManager.getInstance().hasPermission("WALLET_Z"))
                mPresenter.getWalletState()
            else ToastUtils.showShort(context, context.getString(R.string.tip_no_wallet_permission))
        }))
        formItems.add(Header.blank())
        if (UserManager.getInstance().hasPermission("DEVICE_R")) {
            formItems.add(ItemCheckElement.createInstance().setTitle("设备管理").onClick(Consumer {
                context.startActivity<MineDeviceActivity>()
            }))
        }
        if (UserManager.getInstance().hasPermission("REPAIR_R")) {
            formItems.add(ItemCheckElement.createInstance().setTitle("报修管理").onClick(Consumer {
                context.startActivity<RepairActivity>()
            }))
        }
        if (UserManager.getInstance().hasPermission("CLEAN_R")) {
            formItems.add(ItemCheckElement.createInstance().setTitle("保洁管理").onClick(Consumer {
                context.startActivity<CleanActivity>()
            }))
        }
        if (UserManager.getInstance().hasPermission("COST_R")) {
            formItems.add(ItemCheckElement.createInstance().setTitle("手动抄表").onClick(Consumer {
                getMeterType()
            }))
        }
        formItems.add(Header.blank())
        formItems.add(ItemCheckElement.createInstance().setTitle("功能建议").onClick(Consumer {
            context.startActivity<MineFeedBackActivity>()
        }))
        // The "about" title depends on the app flavor
        formItems.add(ItemCheckElement.createInstance().setTitle("Brarato".run {
            when (this) {
                "Yingjia" -> getString(R.string.title_about_yingjia)
                "Brarato" -> getString(R.string.title_about)
                else -> getString(R.string.title_about_yuduoduo)
            }

        }).onClick(Consumer {
            context.startActivity<MineAboutActivity>()
        }))
        // A new Form is created for each view after all elements are collected. replaceElements
        // then installs the whole list at once.
        form = Form(context, recyclerView)
        form.replaceElements(formItems)
    }

    private fun getMeterType() {
        mPresenter.getMeterType()
    }

    override fun showUserInfo(entity: UserInfoZipResponse) {
        this.mCompanyId = entity.userInfoResponse.companyId
        // The nullable cast turns a missing tag into null and skips the update. It would still
        // throw if the tagged element were some other type.
        val accountElement = form.getElementByTag(ELEMENT_ACCOUNT) as ItemAccountElement?
        if (accountElement != null) {
            accountElement.name = entity.userInfoResponse.userName
            accountElement.setAvatar(entity.userInfoResponse.photoFull)
        }
    }

    override fun showCompanyIconLight() {

        val accountElement = form.getElementByTag(ELEMENT_ACCOUNT) as ItemAccountElement?
        if (accountElement != null) {
            // Uses the same lookup as showUserInfo; only this flag on the account row changes.
            accountElement.isLightCompany = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the subscriptions registered through registerInBus(this), then releases this
        // view's form. The next viewDidCreated builds a new form.
        Bus.unregister(this)
        form.onDestroy()
    }

    companion object {
        /**
         * The tag shared by the account row's creation and both lookups.
         */
        const val ELEMENT_ACCOUNT = "account"
    }
}
