/*
 * Shows one of two fragments in R.id.frameLayout. The FMPOTENTIAL_R permission picks the first
 * one, and later DevelopTypeEvent messages on the Bus pick the rest. hideOrShowFragment turns each
 * event into a hide/add or hide/show transaction, and currentFragment tracks which fragment is
 * visible. Tapping the title opens the PopDevelopType popup and turns the arrow up; each event
 * turns it back down.
 */
package com.brarato.modules.customer.ui.activity

import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.modules.customer.service.enum_.DevelopEnum
import com.brarato.modules.customer.service.event.DevelopTypeEvent
import com.brarato.modules.customer.ui.fragment.CustomerFragment
import com.brarato.modules.customer.ui.fragment.HouseDevelopFragment
import com.brarato.modules.customer.ui.popupwindow.PopDevelopType
import com.brarato.common.UserManager
import com.brarato.ui.base.BaseTitleFragmentActivity
import com.brarato.ui.popupwindow.BasePop
import com.brarato.ui.popupwindow.PopupWindowManager
import com.brarato.ui.widget.TitleBar

class DevelopActivity : BaseTitleFragmentActivity() {


    /**
     * Set in loadFirstFragment before the bus subscription starts, so hideOrShowFragment can rely
     * on it with !!.
     */
    private var currentFragment: Fragment? = null
    /**
     * Lazy, so each fragment is created once and the same instance is later compared by reference
     * and checked for isAdded.
     */
    private val customerFragment: Fragment by lazy { CustomerFragment() }
    private val houseDevelopFragment: Fragment by lazy { HouseDevelopFragment() }

    override fun viewDidCreated() {
        super.viewDidCreated()
        loadFirstFragment()
        initObservable()
    }

    private fun loadFirstFragment() {
        var fragment = if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R")) {
            customerFragment
        } else {
            houseDevelopFragment
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()
        currentFragment = fragment
    }

    private fun initObservable() {

        // Each event first resets the arrow to point down, then switches to the fragment the enum
        // names.
        val subscribe = Bus.observe<DevelopTypeEvent>().subscribe {
            makeIconDown()
            when (it.enum) {
                DevelopEnum.CUSTOMER -> {
                    hideOrShowFragment(customerFragment)
                }
                DevelopEnum.HOUSEDEVELOP -> {
                    hideOrShowFragment(houseDevelopFragment)
                }
            }
        }

        // Ties the subscription to this activity so that Bus.unregister(this) in onDestroy ends
        // it.
        subscribe.registerInBus(this)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        makeIconDown()
        findViewById<TitleBar>(R.id.title_bar).setOnTitleClickListener {
            showPopupWindowTenementType(findViewById(R.id.title_bar))
            makeIconUp()
        }

        // If both permissions are held, the later FMPOTENTIAL_R check runs last and its title
        // wins; with neither, the title is left unchanged here.
        if (UserManager.getInstance().hasPermission("HOUSEPOTENTIAL_R")) {
            findViewById<TitleBar>(R.id.title_bar).setTitle("房源")
        }

        if (UserManager.getInstance().hasPermission("FMPOTENTIAL_R")) {
            findViewById<TitleBar>(R.id.title_bar).setTitle("客源")
        }
    }

    private var popupWindowDevelopType: PopupWindow? = null


    private var popDevelopType: BasePop? = null

    private fun showPopupWindowTenementType(titleBar: TitleBar) {
        // The popup content object is built once and reused on later taps; only the PopupWindow
        // returned by showPop is replaced each time.
        if (popDevelopType == null) {
            popDevelopType = PopDevelopType(this, titleBar)
        }
        popupWindowDevelopType = PopupWindowManager.getInstance().showPop(popDevelopType, R.layout.layout_popupwindow_tenementtype, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, titleBar, Gravity.TOP, 0, 0)
    }


    private fun makeIconUp() {
        findViewById<TitleBar>(R.id.title_bar).setCenterRightImageResource(R.drawable.arrow_up)
    }

    private fun makeIconDown() {
        findViewById<TitleBar>(R.id.title_bar).setCenterRightImageResource(R.drawable.arrow_down)

    }


    private fun hideOrShowFragment(mFragment: Fragment) {
        // Selecting the already visible type does nothing. Example: starting on the customer
        // fragment, HOUSEDEVELOP hides it and adds the house fragment. A later CUSTOMER event
        // finds the customer fragment already added, so it hides the house fragment and shows the
        // customer one again.
        if (mFragment != currentFragment) {
            if (!mFragment.isAdded) {
                supportFragmentManager
                        .beginTransaction()
                        .hide(currentFragment!!)
                        .add(R.id.frameLayout, mFragment)
                        .commit()
            } else {
                supportFragmentManager
                        .beginTransaction()
                        .hide(currentFragment!!)
                        .show(mFragment)
                        .commit()
            }
            currentFragment = mFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        popupWindowDevelopType?.dismiss()
        Bus.unregister(this)
    }

}
