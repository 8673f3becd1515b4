/*
 * Shows the outcome after a meter reading is saved and offers the next step. When meter-reading
 * approval is enabled in the stored preferences, the caller passed canApproval true and the user
 * holds COSTCHECK_R, the first button opens the approval list and the second opens estate choice.
 * Otherwise only the first button stays visible, and it opens estate choice. A tip appears when
 * approval applies but COSTCHECK_R is missing.
 */
package com.brarato.modules.meter.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.brarato.base.ui.BaseActivity
import com.brarato.common.UserManager
import com.brarato.databinding.ActivityMeterCheckResultBinding
import com.brarato.ext.clearTop
import com.brarato.ext.fillArgs
import com.brarato.ext.hasPermission
import com.brarato.ext.push
import com.brarato.ext.setVisible
import com.brarato.modules.estate.EstateIndexActivity

import faraday.pushFlutter

import faraday.bridge.FlutterRoute

/**
 * 抄表记录 填写结果
 */
class MeterCheckResultActivity : BaseActivity() {
    private lateinit var binding: ActivityMeterCheckResultBinding

    override fun buildView(): View {
        binding = ActivityMeterCheckResultBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("", binding.includeToolbar.toolbar)

        val isCanApproval = intent.getBooleanExtra("canApproval", false)
        val isOpenApproval = UserManager.preference.comm?.meterReadingApproval == 1 //租管设置已开启抄表审批

        if (isOpenApproval && isCanApproval && hasPermission("COSTCHECK_R")) { //有抄表审批的权限
            //(查看待审批/有审批权限去审批) && 选择其他小区抄表
            binding.firstClickView.text = when {
                // This affects only the label: COSTCHECK_A or COSTCHECK_D gives "去审批", but both
                // labels open the same approval list.
                hasPermission("COSTCHECK_A") || hasPermission("COSTCHECK_D") -> "去审批"
                else -> "查看待审批"
            }
            binding.firstClickView.setOnClickListener { toApproval() }
            binding.secondClickView.setOnClickListener { toChoiceEstate() }
        } else {
            //上传成功 选择其他小区抄表
            binding.secondClickView.visibility = View.INVISIBLE
            // The second button is hidden with INVISIBLE, so it keeps its layout space while the
            // first button takes over estate choice.
            binding.firstClickView.text = "选择其他小区抄表"
            binding.firstClickView.setOnClickListener { toChoiceEstate() }
        }
        binding.tipTxt.setVisible(isOpenApproval && isCanApproval && !hasPermission("COSTCHECK_R"))
    }

    /**
     * 跳转审批列表页
     */
    private fun toApproval() {
        context.pushFlutter(FlutterRoute.MeterApprovalListPage)
    }

    /**
     * 选择其他小区抄表
     */
    private fun toChoiceEstate() {
        // The estate screen is opened with type 2.
        val intent = Intent(this, EstateIndexActivity::class.java).fillArgs("type" to 2)
        intent.clearTop()
        push(intent)
    }

    companion object {
        /**
         * canApproval is the only extra passed, and onCreate reads it back with false as the
         * default; no result callback is registered.
         */
        fun actionStart(context: Context, canApproval: Boolean) {
            context.push(Intent(context, MeterCheckResultActivity::class.java).fillArgs("canApproval" to canApproval), null)
        }
    }
}
