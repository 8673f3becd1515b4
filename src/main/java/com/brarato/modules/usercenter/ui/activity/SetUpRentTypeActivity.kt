/*
 * Second setup step: the user picks a rental business type from three rows. Each row's click
 * stores the matching `HouseBizTypeEnum` under "bizType" in the extras carried from the previous
 * screen, which include "cityId". It then opens `SetUpAptInfoActivity` with those extras.
 */
package com.brarato.modules.usercenter.ui.activity

import android.os.Bundle
import android.view.View

import com.brarato.R
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_setup_rent_type_layout.*

class SetUpRentTypeActivity : BaseActivity(), View.OnClickListener {

    // Incoming extras, extended with "bizType" and passed on unchanged otherwise.
    private lateinit var bundle: Bundle

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initBundle() {
        bundle = this.intent.extras
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_choice_rent_type))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
    }

    private fun initView() {
        rl_room.onClick(this)
        rl_house.onClick(this)
        rl_building.onClick(this)
    }

    // Only the three registered row ids are handled. Because the same bundle is mutated, going
    // back and choosing again overwrites the earlier "bizType".
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_room -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.ROOM)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
            R.id.rl_house -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.HOUSE)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
            R.id.rl_building -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.BUILDING)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_setup_rent_type_layout
}
