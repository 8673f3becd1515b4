/*
 * Keeps one shared WxLogin. fetchCode stores the caller's code handler before WXUtils.wxLogin
 * starts the request, and WXEntryActivity later calls that handler.
 */
package com.brarato.wxapi

import com.brarato.utils.WXUtils

class WxLogin private constructor() {
    private object SingletonHolder {
        val holder = WxLogin()
    }

    companion object {
        val instance = SingletonHolder.holder
    }

    //回调
    var callBack: ((String) -> Unit)? = null

    /// 获取code授权
    fun fetchCode(callBack: (String) -> Unit)  {
        this.callBack = callBack
        WXUtils.wxLogin()
    }
}
