package com.brarato.modules.usercenter.ui

import android.os.Bundle

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.aboutService
import com.brarato.ext.checkPrivacy
import com.brarato.ext.market
import com.brarato.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.ui.form.ItemCheckElement
import com.brarato.ui.form.ItemVersionElement
import com.brarato.utils.VersionChecker

import kotlinx.android.synthetic.main.activity_mine_about.*

class MineAboutActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_mine_about

    /**
     * Form
     */
    private val form by lazy { Form(context, recyclerView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val title = getString(R.string.title_about_us)
        setToolbar(title)
        // Both literals are equal, so setVisible is always passed true here.
        tv_copyright.setVisible("Brarato" == "Brarato")
        initForm()
    }

    private fun initForm() {
        val elements = ArrayList<Element<*>>()
        // The displayed version is a fixed literal in this code.
        val version = "版本 v 9.1.4 (Build 9485)"
        // 版本
        elements.add(ItemVersionElement.createInstance().setValue(version).setDecoration(false))
        // 去评分
        elements.add(ItemCheckElement.createInstance().setTitle("去评分")
                .onClick {
                    this@MineAboutActivity.market()
                })

        // 服务条款
        elements.add(ItemCheckElement.createInstance().setTitle("服务条款")
                .onClick {
                    this@MineAboutActivity.aboutService()
                })
        // 隐私策略
        elements.add(ItemCheckElement.createInstance().setTitle("隐私策略")
                .onClick {
                    this@MineAboutActivity.checkPrivacy()
                })

        // 版本升级
        elements.add(ItemCheckElement.createInstance().setTitle("版本升级")
                .setDecoration(false)
                .onClick {
                    // A new VersionChecker is built on each tap and given true for its one flag.
                    VersionChecker(this@MineAboutActivity).checkUpdate(true)
                })

        // Hands the whole list to the form in one call after every row has been built.
        form.replaceElements(elements)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The form is released after the base teardown, and since it is lazy, touching it here
        // creates it if initForm never ran.
        form.onDestroy()
    }
}
