/*
 * Shows a lock screen where the user types a four-digit code on a keypad grid and sends it to the
 * server once every slot is filled. The slot text views in conInputPwd mark the cursor by their
 * selected state, while stringBuffer holds the digits and keeps '*' in empty slots. A failed check
 * lowers a persisted attempt counter and clears the input; at zero the user must log in again. A
 * successful check posts a user-info refresh notification, then either finishes or opens the main
 * activity.
 */
package com.brarato.lockScreen

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.brarato.MainActivity
import com.brarato.base.cache.UserCache
import com.brarato.base.context.AppProvider
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.pref
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.common.UserManager
import com.brarato.databinding.ActivityLockScreenBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.getBoolean
import com.brarato.ext.loadRoundImage
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.flutter.g_faraday.Faraday
import com.brarato.flutter.g_faraday.channels.postNotification
import com.brarato.lockScreen.adapter.InputKeysAdapter
import com.brarato.lockScreen.adapter.KeyItemClickListener
import com.brarato.modules.login.PrimaryLoginActivity
import com.brarato.modules.usercenter.service.LockScreenReq
import com.brarato.modules.usercenter.service.UserService
import com.brarato.net.Net
import com.brarato.net.network

import faraday.bridge.DataChannel
import faraday.utils.NotificationKey

class LockScreenActivity : BaseActivity() {
    /**
     * Read once from the launching intent; after a successful unlock it picks between finishing
     * this activity and opening the main activity.
     */
    private val isFinish: Boolean by lazy { intent.getBoolean("isFinish") }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val prefs: SharedPreferences by lazy { AppProvider.context.getSharedPreferences("flutter_cache", 0) }
    /**
     * Gson returns null for the empty default string, so with nothing cached initUserMsg leaves
     * the header views unfilled.
     */
    private val companyBean: CompanyBean? by lazy {
        Gson().fromJson(
            prefs.getString("YxrMyCompany", ""),
            CompanyBean::class.java
        )
    }

    private lateinit var binding: ActivityLockScreenBinding

    /**
     * Remaining attempts, stored per phone and company id with a default of 5. The value survives
     * restarts, so a user who failed twice and reopens the screen has 3 left.
     */
    var lockPhoneCount: Int by pref(
        "brarato_configs",
        "Yxr_lock_" + UserCache.userPhone + "_" + UserCache.companyId,
        5
    )

    // '*' marks a digit that has not been entered yet
    var stringBuffer: StringBuffer = StringBuffer("****")
    val charValue = '*'

    /**
     * Twelve entries fill four rows of the three-column grid.
     */
    private val data: ArrayList<Int> by lazy {
        arrayListOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 0, 0)
    }

    override fun buildView(): View {
        binding = ActivityLockScreenBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setImmersiveBar()
        initUserMsg()
        initInputPwd()
        initRecyclerView()
        binding.tvForgetPwd.setOnClickListener {
            showTipDialog()
        }
        // Attempts already used up in an earlier session force the login dialog at once.
        if (lockPhoneCount == 0) {
            mustLogin()
        }
        onBackPressed(this, true) {
        }
    }

    private fun initUserMsg() {
        companyBean?.let {
            binding.imgUserLogo.loadRoundImage(UserCache.photo ?: "")
            binding.tvCompanyName.text = it.flatName
            binding.tvUserName.text = UserCache.userName
        }
    }

    private lateinit var adapter: InputKeysAdapter

    private fun initRecyclerView() {
        val manager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        binding.rlvInputKey.layoutManager = manager
        // Sets the starting cursor before any key is pressed.
        binding.btFirst.isSelected = true
        adapter = InputKeysAdapter(data, object : KeyItemClickListener {
            override fun onItemClick(num: Int, isDelete: Boolean) {
                // Only the selected slot takes the key, and the break below limits each press to
                // one slot.
                for (index in 0 until binding.conInputPwd.childCount) {
                    val textView = binding.conInputPwd.getChildAt(index) as TextView
                    if (textView.isSelected) {
                        textView.text = if (isDelete) "" else "●"
                        // A single digit from 0 to 9 gives exactly one character.
                        val pwdChar = num.toString()[0]
                        stringBuffer.setCharAt(index, if (isDelete) charValue else pwdChar)
                        if (isDelete) {
                            textView.isSelected = false
                            // Deleting clears the current slot and moves the cursor back. For
                            // example, deleting at slot 2 clears it and selects slot 1, while slot
                            // 0 keeps the cursor.
                            if (index > 0) {
                                val preTextView = binding.conInputPwd.getChildAt(index - 1) as TextView
                                preTextView.isSelected = true
                            } else {
                                textView.isSelected = true
                            }
                        } else {
                            textView.isSelected = false
                            if (index + 1 < binding.conInputPwd.childCount) {
                                val nextTextView = binding.conInputPwd.getChildAt(index + 1) as TextView
                                nextTextView.isSelected = true
                            }
                            // The code is sent only when the last slot is filled and no '*'
                            // remains. A buffer of "12*4", left after tapping past slot 2, is not
                            // sent.
                            if (index + 1 == binding.conInputPwd.childCount) {
                                if (!stringBuffer.contains(charValue)) {
                                    checkPwd()
                                }
                            }
                        }
                        break
                    }
                }
            }

        })
        binding.rlvInputKey.adapter = adapter
    }

    private fun checkPwd() {
        network {
            val req = LockScreenReq(stringBuffer.toString())
            val response = Net.rxRetrofit.create(UserService::class.java).unLockScreen(req)
            // The response data field is a Boolean that says whether the server accepted the code.
            if (response.data) {
                "验证成功".toast()
                Faraday.postNotification(NotificationKey.RefreshUserInfoRefresh.event, null)
                if (isFinish) {
                    finish()
                } else MainActivity.open(this@LockScreenActivity)
            } else {
                // Hides the general warning and shows the error warning in its place.
                if (binding.tvLockWarning.visibility == View.VISIBLE) {
                    binding.tvLockWarning.visibility = View.GONE
                }
                if (binding.tvLockErrorWarning.visibility == View.GONE) {
                    binding.tvLockErrorWarning.visibility = View.VISIBLE
                }
                // The delegate stores the new count. Starting from 5, the message then reports 4.
                lockPhoneCount -= 1
                binding.tvLockErrorWarning.text =
                    String.format("密码不正确，%s次验证失败后自动退出登录", lockPhoneCount.toString())
                "验证失败".toast()
                // Resets the buffer and the slots so the next attempt starts at slot 0.
                clearPwdChar()
                if (lockPhoneCount == 0) {
                    mustLogin()
                }
            }
        }
    }

    /**
     * Tapping a slot moves the cursor there. Every slot is deselected first so that only one stays
     * selected.
     */
    private fun initInputPwd() {
        for (index in 0 until binding.conInputPwd.childCount) {
            val textView = binding.conInputPwd.getChildAt(index) as TextView
            textView.setOnClickListener {
                for (itemIndex in 0 until binding.conInputPwd.childCount) {
                    binding.conInputPwd.getChildAt(itemIndex).isSelected = false
                }
                textView.isSelected = true
            }
        }
    }

    private fun clearPwdChar() {
        // Indices 0 to 4 cover all four characters, which all return to '*'.
        stringBuffer.replace(0, 4, "****")
        for (index in 0 until binding.conInputPwd.childCount) {
            val textView = binding.conInputPwd.getChildAt(index) as TextView
            if (index == 0) {
                textView.isSelected = true
            }
            textView.text = ""
        }
    }

    /**
     * A forgotten code can only be dealt with by logging out, and the user may also cancel.
     */
    private fun showTipDialog() {
        TipDialog(this)
            .show(
                "是否重新登录", "忘记锁屏保护密码需重新登录，登录后前往“账号与安全”可重新设置截屏密码",
                "取消", "重新登录"
            ).onPositive {
                logout()
            }
    }

    /**
     * A single-button dialog whose only action is logout.
     */
    private fun mustLogin() {
        TipDialog(this).showTip("请您重新登录", "锁屏保护密码次数已用完，请选择登录", "重新登录").onPositive {
            logout()
        }
    }

    /**
     * The bridge logout runs first. The login screen then opens with clearTask and newTask so the
     * back stack is cleared, and this activity finishes.
     */
    private fun logout() {
        DataChannel.faradayLogout()
        UserManager.logout(this) {
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs().clearTask().newTask())
            finish()
        }
    }

}
