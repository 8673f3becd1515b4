/*
 * Builds an about screen as a Form list shown in recyclerView. The rows are, in order: version,
 * rating, terms of service, privacy policy and update. Each row's click action is a Consumer
 * attached when the row is built. Tapping the version row ten times within ten seconds opens
 * MineFeedBackActivity in API-test mode. The Form is created in viewDidCreated and destroyed in
 * onDestroy.
 */
package com.brarato.modules.usercenter.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.View

import com.brarato.R
import com.brarato.app.ext.setNormalColor
import com.brarato.app.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.form.ItemCheckElement
import com.brarato.ui.form.ItemVersionElement
import com.brarato.utils.VersionUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_mine_about_layout.*

import org.jetbrains.anko.startActivity

class MineAboutActivity : BaseActivity() {

    /**
     * Assigned in initForm during viewDidCreated; onDestroy reads it, so it must have been set by
     * then.
     */
    private lateinit var form: Form

    /**
     * For version name 1.2.0 and code 12 this yields "版本 v 1.2.0 (Build 12)".
     */
    private fun getVersion(): String {
        return "版本 v ${VersionUtils.getVersionName(context)} (Build ${VersionUtils.getVersionNCode(context)})"
    }

    override fun buildView() = R.layout.activity_mine_about_layout

    override fun viewDidCreated() {
        initTitleBar()
        initForm()
        tv_copyright.setVisible("Brarato" == "Brarato")
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)

        // The subject is a literal, so the "Brarato" branch is always taken.
        title_bar.setTitle(
            when ("Brarato") {
                "Brarato" -> getString(R.string.title_about)
                "Yingjia" -> getString(R.string.title_about_yingjia)
                else -> getString(R.string.title_about_yuduoduo)
            }
        )
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onBackPressed()
                }
            })
    }

    private fun initForm() {
        val list = ArrayList<Element<String>>()
        list.add(getItemVersionElement())
        list.add(getItemScoreElement())
        // The condition compares equal literals, so the terms and privacy rows are always added,
        // between rating and update.
        if ("Brarato" == "Brarato") {
            list.add(getItemProvisionElement())
            list.add(getItemPrivacyElement())
        }
        list.add(getItemUpdateElement())
        // `run` makes the new Form the receiver, so it is stored in `form` before the rows are
        // handed to it.
        Form(
            context,
            recyclerView
        ).run {
            form = this
            replaceElements(list)
        }
    }

    private fun getItemScoreElement(): Element<String> {
        return ItemCheckElement.createInstance()
            .setTitle(
                "去评分"
            ).onClick(
                Consumer {
                    // The literal subject makes this always resolve to "com.brarato".
                    val appPkg = when ("Brarato") {
                        "Yingjia" -> "com.brarato.yingjia"
                        "Brarato" -> "com.brarato"
                        "Yuduoduo" -> "com.brarato.yuduoduo"
                        "YuduoduoSh" -> "com.brarato.yuduoduo.sh"
                        else -> "com.brarato.none"
                    }
                    launchAppDetail(appPkg, "com.tencent.android.qqdownloader")
                }
            )
    }

    /**
     * Opens the market details page for appPkg inside the store app named by marketPkg; if that
     * store is not installed, startActivity throws and the exception is only printed.
     */
    private fun launchAppDetail(appPkg: String, marketPkg: String) {
        if (appPkg.isEmpty()) return
        try {
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)

            intent.`package` = marketPkg
            // NEW_TASK starts the store in its own task rather than on this activity's stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getItemProvisionElement(): Element<String> {
        return ItemCheckElement.createInstance()
            .setTitle(
                "服务条款"
            ).onClick(
                Consumer {
                    startActivity<MineProvisionActivity>()
                }
            )
    }

    private fun getItemPrivacyElement(): Element<String> {
        return ItemCheckElement.createInstance()
            .setTitle(
                "隐私策略"
            ).onClick(
                Consumer {
                    startActivity<MinePrivacyActivity>()
                }
            )
    }

    private fun getItemUpdateElement(): Element<String> {
        return ItemCheckElement.createInstance()
            .setTitle(
                "版本升级"
            ).onClick(
                Consumer { }
            )
    }

    /**
     * Keeps the uptime of the last 10 taps on the version row, oldest first; unused slots stay 0.
     */
    private var mHits = LongArray(10)

    private fun getItemVersionElement(): Element<String> {
        return ItemVersionElement.createInstance()
            .setValue(
                getVersion()
            ).onClick(
                Consumer {
                    // Shifts every time one slot left, dropping the oldest, and stores the new tap
                    // last; if the oldest of the ten is under 10 000 ms old, ten taps fell in that
                    // window. The array is not cleared, so each further quick tap opens the screen
                    // again.
                    System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                    mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                    if (mHits[0] > SystemClock.uptimeMillis() - 10000) {
                        //连续点击版本号10次, 直接跳转API检测界面
                        startActivity<MineFeedBackActivity>("api_test" to true)
                    }
                }
            )
    }

    /**
     * Passes the destroy on to the Form created in initForm.
     */
    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
    }
}
