/*
 * Receives the WeChat SDK's response, passes any auth code to the handler stored in WxLogin, then
 * closes itself. onCreate builds an API object and gives it this activity's launching intent with
 * itself as the event handler, so the SDK calls back into onResp. onResp sends every outcome to
 * onGetCode, with a code only on a successful auth response. onGetCode calls the stored handler
 * only when it has a code, and finishes the activity in every case.
 */
package com.brarato.wxapi

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

        override  fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) { //除 Android 8.0 外锁定竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }

            // The third argument turns off the SDK's signature check.
            val api = WXAPIFactory.createWXAPI(
                this,
                "YOUR_WECHAT_APP_ID",
                false
            )
            api.handleIntent(intent, this)
        }

        override  fun onResp(resp: BaseResp?) {

            // A null resp gives a null errCode, so it falls to the else branch and the activity
            // still finishes.
            when (resp?.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    // Only COMMAND_SENDAUTH responses are cast to SendAuth.Resp; any other successful type
                    // reports no code.
                    if (resp?.type == ConstantsAPI.COMMAND_SENDAUTH) {
                        val code = (resp as SendAuth.Resp).code
                        onGetCode(code)
                    } else {
                        onGetCode(null)
                    }
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> { // 用户取消
                    onGetCode(null)
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> { // 用户拒绝授权
                    onGetCode(null)
                }
                else -> { // 失败
                    onGetCode(null)
                }
            }
        }

    /// 获取code
    private fun onGetCode(code: String?) {
        // Cancel, denial and failure never reach the stored callback, so a caller of fetchCode
        // gets no reply in those cases. The callback is not cleared after use.
        if (code != null) {
            WxLogin.instance.callBack?.let { it(code) }
        }

        finish()
    }

        override  fun onReq(resp: BaseReq?) {

        }
}
