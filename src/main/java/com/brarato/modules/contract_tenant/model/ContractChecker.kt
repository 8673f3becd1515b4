/*
 * Runs the checks a contract must pass before it is signed, then hands the contract to a caller's
 * callback. A failing check shows a dialog and throws, and the catch in checkAll swallows the
 * exception, so the current pass stops at that check. The dialog's callback may later resume the
 * flow, either by calling the next step directly or by running checkAll again. The order is:
 * account and company authentication (online only), the ID binding check, the seal check (ID type
 * and online), real-name authentication, and finally next. The sealTipPassed flag lives on the
 * instance, so it carries across these reruns.
 */
package com.brarato.modules.contract_tenant.model

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.toast
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.base.widget.dialog.showTip
import com.brarato.common.UserManager
import com.brarato.ext.dial
import com.brarato.ext.hasPermission
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.ContractParam
import com.brarato.net.Net
import com.brarato.net.loading
import com.brarato.service.entity.response.CompanyInfoResponse

import faraday.bridge.FlutterRoute
import faraday.pushFlutter

class ContractChecker(private val activity: FragmentActivity) {
    /**
     * Read once at construction, so the flag keeps its value even if the preference changes while
     * this checker is alive.
     */
    private val isSealOn = UserManager.preference.comm?.bestSign == 1

    // Set once the user chooses to sign on although the electronic seal is off.
    private var sealTipPassed = false

    /**
     * Called again from the seal dialog's callback, so each check must return quietly when it
     * passes on a rerun.
     */
    fun checkAll(
        companyAuthed: Boolean,
        company: CompanyInfoResponse,
        result: ContractParam,
        next: (ContractParam) -> Unit,
        focus: () -> Unit
    ) {
        // Each check throws to abort this pass after showing its dialog, and the empty catch ends
        // the pass without further action.
        try {
            val online = result.isOnline
            if (online) {
                checkAccount(company)
                checkCompany(companyAuthed)
            }
            // If the user declines binding, the dialog's callback calls next with sendMsg set to 0
            // and skips the checks that follow.
            checkBinding(result, focus) { next(it) }
            //电子签章份额
            if (result.isIdType && online) {
                // After the user confirms, the whole chain runs again, and checkSeal then passes
                // the seal-off tip because sealTipPassed is set.
                checkSeal(company) { checkAll(companyAuthed, company, result, next, focus) }
            }
            checkAuth(result) {
                next(result)
            }
            // Reached only when no check threw, meaning every check passed in this pass.
            next(result)
        } catch (e: Exception) {
        }
    }

    /**
     * When authentication is needed, this starts the asynchronous server check and throws at once.
     * The flow then continues only from the callback, which stores the returned code as
     * certificateCode first.
     */
    private fun checkAuth(result: ContractParam, nextStep: (ContractParam) -> Unit) {
        if (result.needCheckAuth()) {
            checkAuth(
                result.flatmate.firstName ?: "",
                result.flatmate.idNum ?: "",
                result.contractType
            ) {
                result.flatmate.certificateCode = it
                nextStep(result)
            }
            throw Exception("实名认证校验")
        }
    }

    /**
     * Codes are handled as follows: 1 continues silently; 2 shows an error and stops; 4 shows a
     * notice with a dialable number and continues after it closes; any other code lets the user
     * choose to sign anyway.
     */
    fun checkAuth(
        name: String,
        idNum: String,
        contractType: Int,
        onNext: (code: Int) -> Unit
    ) {
        activity.loading {
            val code =
                Net.jsonRetrofit.create(ContractApi::class.java).checkAuth(name, idNum, contractType).code
            when (code) {
                1 -> onNext(code)
                2 -> {
                    showError("请填写正确的身份证信息")
                }

                else -> if (code != 4) {
                    TipDialog(activity)
                        .show(
                            "实名认证提示",
                            "身份证实名认证未通过，原因可能是身份证过期、录错等，请核对，或忽略本提示继续签约。",
                            "暂不签约",
                            "继续签约"
                        ) { onNext(code) }
                } else {
                    // The span bounds come from this text. The start is the character after "("
                    // and the end is the index of ")", which the span excludes, so only the digits
                    // between the parentheses are colored and clickable.
                    val msg = "该身份证未在公安系统备案，故无法通过实名认证，请联系客服(021-55501234)协助处理。联系前，请准备好身份证正面、背面及证件本人手持照片。"
                    val spanMsg = SpannableString(msg)
                    val startPos = msg.indexOf("(") + 1
                    val endPos = msg.indexOf(")")
                    spanMsg.setSpan(ForegroundColorSpan(Color.BLUE), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val clickSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The dialed number must match the one inside the message text above.
                            activity.dial("021-55501234")
                        }
                    }
                    spanMsg.setSpan(clickSpan, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    activity.showTip(
                        "实名认证提示",
                        spanMsg,
                        "",
                        "我知道了"
                    ) {
                        onNext(code)
                    }
                }
            }
        }
    }

    /**
     * 账号是否认证
     * 1.未认证账号不允许签合同
     */
    private fun checkAccount(companyInfo: CompanyInfoResponse) {
        // Only authStatus 2 counts as authenticated, and any other value blocks signing.
        val authed = companyInfo.authStatus == 2
        if (!authed) {
            // Users with this permission get an action button, which only shows a toast pointing
            // to the web side, while other users get a plain notice.
            if (hasPermission("SETTING_ENT")) {
                activity.showTip(
                    "提示",
                    "账号未认证，无法签约合同。",
                    "取消",
                    "去认证"
                ) {
                    if (it == true) {
                        toast("请前往网页端操作")
                    }
                }
            } else {
                activity.showTip("提示", "账号未认证，请联系管理员认证后再签约。", "", "我知道了")
            }
            // The throw aborts the flow whatever the user picks, because neither dialog resumes
            // signing.
            throw Exception("账号未认证")
        }
    }

    /**
     * 签约主体是否认证
     * 1.未认证账号不允许签合同
     */
    private fun checkCompany(isCompanyAuth: Boolean) {
        // The caller supplies the company's authentication state, and this check runs only for
        // online contracts.
        if (!isCompanyAuth) {
            //校验签约主要公司是否实名认证
            if (hasPermission("SETTING_SIGN")) {
                activity.showTip(
                    "提示",
                    "签约主体未认证，无法签约合同。",
                    "取消",
                    "去认证"
                ) {
                    if (it == true) {
                        toast("请前往网页端操作")
                    }
                }
            } else {
                activity.showTip("提示", "签约主体未认证，请联系管理员认证后再签约。", "", "我知道了")
            }
            throw Exception("账号未认证")
        }
    }

    /**
     * 电子签名余量
     * 1.判断份数
     */
    private fun checkSeal(companyInfo: CompanyInfoResponse, nextStep: () -> Unit) {
        val count = companyInfo.bestSignSurplusCount
        // With an account that is not authenticated, the seal check is skipped entirely.
        if (companyInfo.authStatus != 2) {
            return // 未认证不处理
        }
        // The flow waits on this dialog: continuing runs the checks again past it, from the
        // count check below.
        if (!isSealOn && !sealTipPassed) {
            activity.showTip(
                "电子签章提示",
                "电子签章未开启，请联系管理员开启。",
                "暂不签约",
                "继续签约"
            ) {
                // Declining only shows a toast, so the flow stays stopped.
                if (it != true) {
                    toast("电子签章未开启")
                } else {
                    sealTipPassed = true
                    nextStep()
                }
            }
            throw Exception("电子签章未开启")
        }
        // A count of zero or less blocks signing. With permission the confirm button opens the
        // recharge page, and the flow is not resumed in either case.
        if (count <= 0) {
            if (hasPermission("SYSCOSTLOG_M")) {
                TipDialog(activity)
                    .show(
                        "电子签章提示",
                        "电子签章份数不足，请充值后再签约。",
                        "暂不签约",
                        "充值"
                    ) {
                        activity.pushFlutter(FlutterRoute.PurchaseReplenish(TopUpType.SEAL.id, null))
                    }
            } else {
                activity.showTip(
                    "电子签章提示",
                    "电子签章份数不足，请联系管理员充值后再签约。",
                    "",
                    "我知道了"
                )
            }
            throw Exception("电子签章份数不足")
        }
    }

    private fun checkBinding(
        result: ContractParam,
        focus: () -> Unit,
        nextStep: (ContractParam) -> Unit,
    ) {
        // Only contract type 3 needs an ID number before the binding invitation SMS can be sent.
        if (result.contractType == 3) {
            if (result.flatmate.idNum.isNullOrEmpty()) {
                activity.showTip(
                    "信息完善",
                    "证件信息未填写完整，无法发送绑定邀请短信！请先去完善证件信息。",
                    "暂不绑定",
                    "去完善"
                ) {
                    if (it == true) {
                        // For a renewal, the flow opens the contract detail page using id 0 when
                        // the id is null; otherwise focus() returns the user to the ID field.
                        if (result.isRenew) {
                            activity.pushFlutter(
                                FlutterRoute.ContractDetailPage(result.contract.id ?: 0, 2)
                            )
                        } else {
                            focus()
                        }
                    } else {
                        // 不绑定
                        result.contract.sendMsg = 0
                        nextStep(result)
                    }
                }
                throw Exception("证件号未填写")
            }
        }
    }
}
