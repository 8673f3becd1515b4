/*
 * Collects apartment details and submits them for approval. The user id, business type, city and
 * phone number come from the launching intent, and the rest comes from the form fields. submit
 * checks the fields in order and stops at the first failure with a toast. It then builds a map of
 * request fields, posts it through LoginService.submitApproveInfo, and the callback opens
 * ApproveActivity in a fresh task.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Intent
import com.brarato.R
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.excute
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.modules.usercenter.service.entity.response.CommitAptInfoResponse
import com.brarato.net.Net
import com.brarato.net.callback.CommonSubscribe
import com.brarato.base.utils.KeyBoardUtils
import com.brarato.base.utils.PhoneJudgeUtils
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.ToastUtils
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_setup_apt_info_layout.*

class SetUpAptInfoActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_setup_apt_info_layout
    }

    private var userId: Long = 0
    private var bizType: HouseBizTypeEnum? = null
    private var cityId: String? = null
    private var mobilePhone: String? = null

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initBundle() {
        // The id is read as an int and widened to Long. A missing extra, or one stored under
        // another type such as Long, reads as the default 0.
        userId = intent.getIntExtra("userId", 0).toLong()
        // This is null when the extra is absent, and submit dereferences it with !!, so the caller
        // must supply it.
        bizType = intent.getSerializableExtra("bizType") as HouseBizTypeEnum?
        cityId = intent.getStringExtra("cityId")
        mobilePhone = intent.getStringExtra("mobile_phone")
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar.setTitle(getString(R.string.title_apt_info)).setLeftImageResource(R.drawable.back_icon).setLeftClickListener {
            onBackPressed()
        }
    }

    private fun initView() {
        whole.onClick {
            KeyBoardUtils.closeKeyboard(context, mAptNameEt)
        }
        mBtn.onClick {
            submit()
        }
    }

    private fun submit() {
        // The predicate strips every char up to the space character, control chars included, from
        // both ends, so "\t 12 \n" becomes "12".
        val aptName = mAptNameEt.text.toString().trim { it <= ' ' }
        val houseNum = mCountEt.text.toString().trim { it <= ' ' }
        // Unlike the other fields, the contact name is not trimmed.
        val linkName = mConnectNameEt.text.toString()
        val userNo = mRecommendPhoneEt.text.toString().trim { it <= ' ' }
        // The house count is only checked for emptiness, not number format, and the apartment name
        // is not checked at all.
        if (EmptyUtils.isEmpty(houseNum)) {
            ToastUtils.showShort(context, "请填写正确的房源数量")
            return
        }
        if (EmptyUtils.isEmpty(linkName)) {
            ToastUtils.showShort(context, "请填写联系人")
            return
        }
        // The recommender number is optional and is validated only when something was typed.
        if (EmptyUtils.isNotEmpty(userNo) && !PhoneJudgeUtils.isPhoneNum(userNo)) {
            ToastUtils.showShort(context, "请输入有效的号码")
            return
        }
        val hashMap = HashMap<String,Any>()
        // cityId, bizType and mobilePhone are all forced non-null, so a missing intent extra
        // throws here before any request is sent.
        hashMap["cityId"] = cityId!!
        hashMap["flatName"] = aptName
        hashMap["houseNum"] = houseNum
        hashMap["bizType"] = bizType!!.typeId
        hashMap["linkManName"] = linkName
        hashMap["linkManTel"] = mobilePhone!!
        // An empty recommender number is still sent as an empty string.
        hashMap["userNO"] = userNo
        Net.rxRetrofit.create(LoginService::class.java).submitApproveInfo(userId, hashMap).excute(this, CommonSubscribe.newInstanceWithOutProgress<CommitAptInfoResponse> {
            commitSuccess()
        })
    }

    private fun commitSuccess() {
        val intent = Intent(this@SetUpAptInfoActivity, ApproveActivity::class.java)
        // CLEAR_TASK together with NEW_TASK empties the current task, so Back from ApproveActivity
        // does not return to this form or to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
