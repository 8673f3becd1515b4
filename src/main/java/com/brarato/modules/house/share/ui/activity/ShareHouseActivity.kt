/*
 * Hosts a poster-share fragment and a link-share fragment in one frame and switches between them
 * from a two-tab title bar. Fragments are hidden and shown or added, never replaced, so each keeps
 * its state. Both receive the launching intent's extras as arguments. onCreate reuses fragments
 * found by tag after recreation, or makes new ones, then shows the poster. currentFragment records
 * what the next switch must hide, so every switch has to go through switchFragment.
 */
package com.brarato.modules.house.share.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.house.share.ui.fragment.LinkShareFragment
import com.brarato.modules.house.share.ui.fragment.PosterShareFragment
import com.brarato.modules.house.share.ui.widget.setCustomCenterTitle
import kotlinx.android.synthetic.main.activity_house_card.*

class ShareHouseActivity : BaseActivity() {

    private var currentFragment: Fragment? = null
    private lateinit var posterFragment: PosterShareFragment
    private lateinit var linkFragment: LinkShareFragment

    override fun buildView(): Int {
        return R.layout.activity_house_card
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitleBar()

        // The tag is the class name, the same tag switchFragment passes to add, so instances
        // restored after recreation are found here instead of being added twice.
        posterFragment = supportFragmentManager.findFragmentByTag(PosterShareFragment::class.java.name)
                as? PosterShareFragment ?: PosterShareFragment().apply {
            arguments = intent.extras
        }
        linkFragment = supportFragmentManager.findFragmentByTag(LinkShareFragment::class.java.name)
                as? LinkShareFragment ?: LinkShareFragment().apply {
            arguments = intent.extras
        }
        // A restored link fragment is already in the frame; marking it current lets the next
        // switch to the poster hide it.
        if (linkFragment.isAdded) {
            currentFragment = linkFragment
        }
        switchFragment(posterFragment).commit()
    }

    private fun initTitleBar() {
        titleBar.setLeftImageResource(R.drawable.icon_black_back)
        titleBar.setLeftClickListener {
            finish()
        }
        titleBar.setCustomCenterTitle(
            setCustomCenterTitle(
                context,
                listOf("海报分享", "链接分享"),
            {
                // Tab index 0 selects the poster; any other index selects the link fragment.
                val fragment = when (it) {
                    0 -> posterFragment
                    else -> linkFragment
                }

                switchFragment(fragment).commit()
            })
        )
    }


    // Returns an uncommitted transaction that the caller must commit; currentFragment is updated
    // at once, before that commit.
    private fun switchFragment(targetFragment: Fragment): FragmentTransaction {
        val transactionFm = supportFragmentManager.beginTransaction()
        // The first switch to a fragment adds it under its class-name tag; later switches only
        // show it.
        if (!targetFragment.isAdded) {
            currentFragment?.let {
                transactionFm.hide(it)
            }
            transactionFm.add(R.id.frameLayout, targetFragment, targetFragment.javaClass.name)
        } else {
            currentFragment?.let {
                transactionFm.hide(it)
            }
            transactionFm.show(targetFragment)
        }

        currentFragment = targetFragment
        return transactionFm
    }

}
