/*
 * Shows the three identity options (owner, staff, tenant) and acts on the chosen one according to
 * a mode read from the launch intent. In entry mode, choosing owner returns RESULT_OK to the
 * caller. In after-verify mode, the page needs a user that openAfterVerify places in the companion
 * before starting it, and choosing owner opens registration for that user. Staff and tenant only
 * reveal their guides; tenant also loads a QR image that can be tapped to retry. The stored user
 * is cleared on goLogin and when a finishing after-verify instance is destroyed.
 */
package com.brarato.modules.login

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.toast
import com.brarato.databinding.ActivityIdentitySelectBinding
import com.brarato.databinding.ItemIdentityOptionBinding
import com.brarato.ext.clearTask
import com.brarato.ext.fillArgs
import com.brarato.ext.newTask
import com.brarato.ext.push
import com.brarato.modules.login.model.LoginModel
import com.brarato.service.entity.response.User

/**
 * 身份选择页：业主 / 员工 / 租客
 */
class IdentitySelectActivity : BaseActivity() {

    enum class Identity {
        OWNER, STAFF, TENANT
    }

    private lateinit var binding: ActivityIdentitySelectBinding

    /**
     * A missing extra falls back to MODE_ENTRY, so only a launch through openAfterVerify takes the
     * after-verify path.
     */
    private val mode: Int by lazy { intent.getIntExtra(KEY_MODE, MODE_ENTRY) }

    private fun getBrandName(): String = "安居管家"

    /**
     * onCreate reads binding straight after super.onCreate, so this must have run by then or the
     * lateinit access throws.
     */
    override fun buildView(): View {
        binding = ActivityIdentitySelectBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.register_identity_title), binding.includeToolbar.toolbar)

        // pendingUser lives only in process memory, so an after-verify launch in a fresh process
        // finds it null and goes to login instead of showing choices it cannot complete.
        if (mode == MODE_AFTER_VERIFY && pendingUser == null) {
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs().clearTask().newTask())
            finish()
            return
        }

        bindOption(binding.optionOwner, Identity.OWNER, R.drawable.ic_identity_owner,
            R.string.register_identity_owner, R.string.register_identity_owner_desc)
        bindOption(binding.optionStaff, Identity.STAFF, R.drawable.ic_identity_staff,
            R.string.register_identity_staff, R.string.register_identity_staff_desc)
        bindOption(binding.optionTenant, Identity.TENANT, R.drawable.ic_identity_tenant,
            R.string.register_identity_tenant, R.string.register_identity_tenant_desc)

        binding.btnGoLogin.setOnClickListener { goLogin() }
        binding.btnCopyReminder.setOnClickListener { copyReminder() }
        binding.tenantQrcode.setOnClickListener { loadTenantQrcode() }
        binding.tenantQrcodeTip.setOnClickListener { loadTenantQrcode() }
    }

    private fun bindOption(
        option: ItemIdentityOptionBinding,
        identity: Identity,
        icon: Int,
        name: Int,
        desc: Int,
    ) {
        option.icon.setImageResource(icon)
        option.name.setText(name)
        option.desc.text = getString(desc, getBrandName())
        option.root.setOnClickListener { select(identity) }
    }

    /**
     * Exactly one option ends up selected and at most one guide is visible. Owner acts at once,
     * tenant starts the QR load, and staff only shows its guide.
     */
    private fun select(identity: Identity) {
        // Ignores taps that arrive after continueAsOwner or goLogin has already called finish, so
        // registration is not opened twice.
        if (isFinishing) return

        binding.optionOwner.root.isSelected = identity == Identity.OWNER
        binding.optionStaff.root.isSelected = identity == Identity.STAFF
        binding.optionTenant.root.isSelected = identity == Identity.TENANT

        binding.staffGuide.isVisible = identity == Identity.STAFF
        binding.tenantGuide.isVisible = identity == Identity.TENANT

        if (identity == Identity.OWNER) continueAsOwner()
        if (identity == Identity.TENANT) loadTenantQrcode()
    }

    /**
     * 加载租客小程序码，失败时可点击重试。
     */
    private fun loadTenantQrcode() {
        // Each call restarts the load. The tip moves from loading to either the retry text or the
        // placeholder, and the click listeners set in onCreate on both views make every failure
        // retryable.
        binding.tenantQrcodeTip.text = "小程序码加载中…"
        Glide.with(this)
            .load(TENANT_QRCODE_URL)
            .fitCenter()
            .into(object : DrawableImageViewTarget(binding.tenantQrcode) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding.tenantQrcodeTip.text = "小程序码加载失败，点击重试"
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    binding.tenantQrcodeTip.setText(R.string.register_tenant_qrcode_placeholder)
                }
            })
    }

    /**
     * Entry mode only reports RESULT_OK and closes. After-verify mode needs the stored user, and a
     * null one is treated as an expired session.
     */
    private fun continueAsOwner() {
        if (mode == MODE_ENTRY) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        val user = pendingUser
        if (user == null) {
            toast(getString(R.string.register_session_expired))
            goLogin()
            return
        }

        LoginModel().openRegistration(this, user)
        finish()
    }

    private fun goLogin() {
        // Cleared first, so no later open of this page can reuse the old user.
        pendingUser = null
        if (mode == MODE_ENTRY) {
            finish()
        } else {
            push(Intent(this, PrimaryLoginActivity::class.java).fillArgs().clearTask().newTask())
            finish()
        }
    }

    private fun copyReminder() {
        // If the service is not a ClipboardManager, it returns without copying or toasting.
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        cm.setPrimaryClip(
            ClipData.newPlainText(
                "reminder",
                getString(R.string.register_staff_reminder_text, getBrandName()),
            ),
        )
        toast(getString(R.string.register_staff_copied))
    }

    override fun onDestroy() {
        // Clearing only when really finishing keeps the user across a configuration-change
        // recreation. Entry-mode instances leave it untouched.
        if (isFinishing && mode == MODE_AFTER_VERIFY) {
            pendingUser = null
        }
        super.onDestroy()
    }

    companion object {
        private const val TENANT_QRCODE_URL =
            "https://cdn.example/appimg/5868cd61a31540bebdf1d3e7a5b57682.png"

        const val KEY_MODE = "identityMode"
        const val MODE_ENTRY = 0
        const val MODE_AFTER_VERIFY = 1

        // 验证通过后待注册的用户，由 openAfterVerify 传入
        private var pendingUser: User? = null

        /**
         * The user is stored before startActivity so the new instance can read it in onCreate. A
         * second call replaces any earlier user.
         */
        fun openAfterVerify(context: Context, user: User) {
            pendingUser = user
            context.startActivity(
                Intent(context, IdentitySelectActivity::class.java)
                    .putExtra(KEY_MODE, MODE_AFTER_VERIFY),
            )
        }
    }
}
