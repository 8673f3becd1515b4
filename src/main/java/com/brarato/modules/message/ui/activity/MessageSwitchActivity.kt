/*
 * Shows six sound-notification switches and keeps them in step with the server. On start it
 * fetches the per-template sound states once and sets each switch from the matching template id.
 * Only after that load ends does it attach change listeners, so each later toggle sends that
 * template's new state back. Reading and writing share one status code, in which 1 means on and 2
 * means off.
 */
package com.brarato.modules.message.ui.activity

import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.net.Net
import com.brarato.net.callback.enqueue
import com.brarato.net.loading
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.rxbinding.RxToggleButton
import com.brarato.modules.message.data.api.MessageApi
import com.brarato.ui.widget.CustomItemSwitch
import io.reactivex.Observable
import okhttp3.ResponseBody
import java.util.concurrent.TimeUnit

/**
 * 描述：消息通知声音接收
 */

class MessageSwitchActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The state fetch starts here, and the toggle listeners are attached only when it finishes.
    setToolbar("声音通知", findViewById(R.id.toolbar))
    getSoundState()
  }

  /**
   * 初始化语音接收开关
   */
  private fun getSoundState() {
    loading {
      // Any template id missing from the returned list gives a null status, and null is not 1, so
      // its switch is shown off.
      val data = Net.rxRetrofit.create(MessageApi::class.java)
          .getMsgSoundState()
      val money = data.find { it.templateId == 29 }?.status
      val clean = data.find { it.templateId == 62 }?.status
      val repair = data.find { it.templateId == 61 }?.status
      val complaint = data.find { it.templateId == 63 }?.status
      val lookHouse = data.find { it.templateId == 32 }?.status
      val yfxReserve = data.find { it.templateId == 106 }?.status
      // For example, if template 29 comes back with status 2, money == 1 is false and the money
      // switch starts off.
      findViewById<CustomItemSwitch>(R.id.customSwitchMoney)
          .setToggleOn(money == 1)
      findViewById<CustomItemSwitch>(R.id.customSwitchClean)
          .setToggleOn(clean == 1)
      findViewById<CustomItemSwitch>(R.id.customSwitchRepair)
          .setToggleOn(repair == 1)
      findViewById<CustomItemSwitch>(R.id.customSwitchComplaint)
          .setToggleOn(complaint == 1)
      findViewById<CustomItemSwitch>(R.id.customSwitchLookHouse)
          .setToggleOn(lookHouse == 1)
      findViewById<CustomItemSwitch>(R.id.customSwitchYfxReserve)
          .setToggleOn(yfxReserve == 1)
    }.invokeOnCompletion { initView() }
  }

  /**
   * The layout is inflated with no parent; the base class is expected to attach the returned view.
   */
  override fun buildView(): View = layoutInflater.inflate(R.layout.activity_message_switch, null)

  /**
   * initView runs from invokeOnCompletion, so it runs after the load whether the load succeeded,
   * failed or was cancelled.
   */
  private fun initView() {
    // Debouncing means a burst of taps within 1.5 s sends only the last state. The true flag on
    // flatMap holds back errors until every inner request ends.
    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchMoney).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({
          modifyMsgSoundStateObservable(29, it)
        }, true)
        .enqueue(this, false) {}

    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchClean).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({ modifyMsgSoundStateObservable(62, it) }, true)
        .enqueue(this, false) {}

    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchRepair).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({
          modifyMsgSoundStateObservable(61, it)
        }, true)
        .enqueue(this, false) {}

    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchComplaint).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({
          modifyMsgSoundStateObservable(63, it)
        }, true)
        .enqueue(this, false) {}

    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchLookHouse).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({
          modifyMsgSoundStateObservable(32, it)
        }, true)
        .enqueue(this, false) {}

    RxToggleButton.checkedChange(findViewById<CustomItemSwitch>(R.id.customSwitchYfxReserve).toggleBtn)
        .debounce(1500, TimeUnit.MILLISECONDS)
        .flatMap({
          modifyMsgSoundStateObservable(106, it)
        }, true)
        .enqueue(this, false) {}

  }

  /**
   * The switch state maps to status 1 when checked and 2 when not, matching the read side, where
   * only 1 counts as on.
   */
  private fun modifyMsgSoundStateObservable(templateId: Int, isCheck: Boolean): Observable<ResponseBody> =
      Net.rxRetrofit.create(MessageApi::class.java)
          .modifyMsgSoundState(mutableMapOf(Pair("templateId", templateId), Pair("status", if (isCheck) 1 else 2)))
}
