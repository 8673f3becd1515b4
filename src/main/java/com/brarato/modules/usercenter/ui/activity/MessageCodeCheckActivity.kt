/*
 * Verifies a phone number with an SMS code, for a flow picked by the LoginEnum passed in the
 * "type" extra. As the MVP view, it passes field text and `type` to MessageCodeCheckPresenter, and
 * the presenter calls back the showX/resultSession/showTimeX methods. Sending a code goes: tap the
 * countdown text, then the presenter's requestShowDialogPicCode, then showDialogPicCode, then the
 * dialog's positive button, then sendMessageCode. That last call uses the session stored by
 * resultSession and the picture code typed into the dialog. `type` must be read in initBundle
 * before any click is handled, because the picture-code and send paths are skipped while it is
 * null.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.afollestad.materialdialogs.MaterialDialog
import com.freeler.iosdialog.IOSDialog
import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setTextColorResId
import com.brarato.app.ext.setVisible
import com.brarato.ext.checkPrivacy
import com.brarato.modules.login.LoginActivity
import com.brarato.modules.usercenter.service.presenter.MessageCodeCheckPresenter
import com.brarato.modules.usercenter.service.presenter.view.MessageCodeCheckView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.base.utils.KeyBoardUtils

import kotlinx.android.synthetic.main.activity_message_code_check_layout.*

import org.jetbrains.anko.startActivity

class MessageCodeCheckActivity :
    BaseMvpActivity<MessageCodeCheckView, MessageCodeCheckPresenter>(), MessageCodeCheckView,
    View.OnClickListener {

    /**
     * Null when the extra is missing or is not a LoginEnum; checkMessageCode still passes it on,
     * but requestShowDialogPicCode, sendMessageCode and the picture refresh do nothing.
     */
    private var type: LoginEnum? = null
    private var errorDialog: MaterialDialog? = null
    private var picDialog: IOSDialog? = null
    /**
     * Null until the presenter reports a session through resultSession; it is sent with the SMS
     * request as it stands at that moment.
     */
    private var mSession: String? = null

    override fun createPresenter(): MessageCodeCheckPresenter {
        return MessageCodeCheckPresenter(this, this, this)
    }

    /**
     * initBundle runs before initView, so `type` is set and the title chosen before any click
     * listener is attached.
     */
    override fun viewDidCreated() {
        makeDifferentWithYuduoduo()
        initBundle()
        initTitleBar()
        initView()
    }

    private fun makeDifferentWithYuduoduo() {
        mSecretTv.setVisible("Brarato" == "Brarato")
    }

    override fun buildView() = R.layout.activity_message_code_check_layout

    private fun initBundle() {
        // `run` works on the result of `let`, so showViewByType is called whether or not the extra
        // exists, with null when it is absent.
        intent.getSerializableExtra("type")?.let {
            type = it as? LoginEnum
        }.run {
            mPresenter.showViewByType(type)
        }
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
        title_bar
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
    }

    private fun initView() {
        whole.onClick(this)
        mNextTBtn.onClick(this)
        mCountDownTv.onClick(this)
        mLoginByPswTv.onClick(this)
        mSecretTv.onClick(this)
    }

    /**
     * One listener serves all five views, dispatched by id; a tap on the root `whole` only hides
     * the keyboard.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.mLoginByPswTv -> jumpToLogin()
            R.id.mNextTBtn -> checkMessageCode()
            R.id.mCountDownTv -> requestShowDialogPicCode()
            R.id.mSecretTv -> jumpToPrivacyPolicy()
            R.id.whole -> hideKeyBoard()
            else -> {
            }
        }
    }

    private fun jumpToLogin() {
        hideKeyBoard()
        startActivity<LoginActivity>()
    }

    private fun jumpToPrivacyPolicy() {
        hideKeyBoard()
        checkPrivacy()
    }

    private fun requestShowDialogPicCode() {
        val mobile = mMobileEt.text.toString()
        type?.let {
            mPresenter.requestShowDialogPicCode(mobile, it.typeId)
        }
    }

    private fun checkMessageCode() {
        val pswCode = mPswCodeEt.text.toString()
        mPresenter.checkMessageCode(mMobileEt.text.toString(), pswCode, type)
    }

    override fun hideKeyBoard() {
        KeyBoardUtils.closeKeyboard(context, mPswCodeEt)
    }

    override fun showDialogPicCode() {
        // The earlier dialog is closed first so at most one picture-code dialog is open; it is not
        // cancelable, so img_close is the only way out besides submitting.
        picDialog?.dismiss()
        picDialog = IOSDialog.Builder(this).setTitle("请输入下方图形验证码")
            .setContentView(R.layout.dialog_pic_code).setCancelable(false)
            .setOnPositiveClickListener(object : IOSDialog.OnClickPositiveListener {
                override fun onClick(v: View, alertDialog: AlertDialog) {
                    sendMessageCode()
                }
            }).show()
        picDialog?.setChildViewClick(R.id.img_close, object : View.OnClickListener {
            override fun onClick(v: View) {
                picDialog?.dismiss()
            }
        })
        // Tapping the picture asks the presenter for a fresh picture code for the current type.
        picDialog?.setChildViewClick(R.id.mCodeIv, object : View.OnClickListener {
            override fun onClick(v: View) {
                type?.let {
                    getPicCode(it.typeId)
                }
            }
        })
    }

    private fun sendMessageCode() {
        val mobile = mMobileEt.text.toString()
        val picCode =
            (picDialog?.getView(R.id.mCodeEt) as EditText?)?.text.toString()
        type?.let {
            mPresenter.sendMessageCode(mSession, mobile, it.typeId, picCode)
        }
    }

    private fun getPicCode(typeId: Int) {
        mPresenter.getPicCode(typeId)
    }

    override fun showErrorDialog(message: String) {
        errorDialog?.dismiss()
        errorDialog = MaterialDialog.Builder(this).title("错误")
            .content(message).positiveText("确定").show()
    }

    override fun resultSession(session: String) {
        mSession = session
    }

    /**
     * Needs picDialog to exist, since the `!!` throws otherwise; a null bitmap leaves the current
     * image in place.
     */
    override fun showPicCode(body: Bitmap?) {
        (picDialog?.getView<ImageView>(R.id.mCodeIv))!!.let {
            body?.run {
                it.setImageBitmap(this)
            }
        }
    }

    override fun dismissDialogPicCode() {
        picDialog?.dismiss()
    }

    override fun showTimeTick(millisUntilFinished: Long) {
        // Blocks repeat requests while counting down; showTimeFinish makes the view clickable
        // again.
        mCountDownTv.isClickable = false
        // Integer division truncates, so 59 500 ms left shows as 59 seconds.
        mCountDownTv.text = String.format(resources.getString(R.string.format_time_second), millisUntilFinished / 1000)
        mCountDownTv.setTextColorResId(context, R.color.gray)
    }

    override fun showTimeFinish() {
        mCountDownTv.isClickable = true
        mCountDownTv.text = "重发"
        mCountDownTv.setTextColorResId(context, R.color.themeColor)
    }

    /**
     * Each showCurrentX sets the title and toggles the privacy and password-login links, so one
     * layout can serve every LoginEnum flow.
     */
    override fun showCurrentRegister() {
        makeDifferentWithYuduoduo()
        title_bar.setTitle(getString(R.string.title_register_by_code))
        mSecretTv.setVisible(true)
        mLoginByPswTv.setVisible(false)
    }

    override fun showCurrentLogin() {
        makeDifferentWithYuduoduo()
        title_bar.setTitle(getString(R.string.title_login_by_code))
        mSecretTv.setVisible(true)
        mLoginByPswTv.setVisible(true)
    }

    override fun showCurrentForgetPsw() {
        makeDifferentWithYuduoduo()
        title_bar.setTitle(getString(R.string.title_forget_by_code))
        mSecretTv.setVisible(false)
        mLoginByPswTv.setVisible(false)
    }

    /**
     * Only the title changes here, so the links keep their current visibility.
     */
    override fun showCurrentBindPhone() {
        title_bar.setTitle(getString(R.string.title_phone_check_by_code))
    }

    /**
     * Dismissing both dialogs keeps them from outliving the activity's window.
     */
    override fun onDestroy() {
        super.onDestroy()
        picDialog?.dismiss()
        errorDialog?.dismiss()
    }

    companion object {
        fun actionStart(context: Context, type: LoginEnum) {
            // The "type" key must match the one read in initBundle.
            context.startActivity<MessageCodeCheckActivity>("type" to type)
        }
    }
}
