/*
 * Hosts Flutter pages in a BoostFlutterActivity. Both buildIntent overloads produce an Intent for
 * this class with url, background mode and params packed in a SerializableMap under PARAMS.
 * Successful results from activities launched here are posted to EventBus as FaradayResultEvent
 * for subscribers to match by requestCode. Back presses go to the system until disableBack(true)
 * is called; after that they only notify Flutter.
 */
package com.brarato.ff.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.brarato.ff.utils.FaradayResultEvent
import com.brarato.ff.utils.NotificationKey
import com.brarato.ff.utils.notifyFlutter
import org.greenrobot.eventbus.EventBus

class FaradayFutureActivity : BoostFlutterActivity() {

    companion object {
        const val PARAMS = "params"

        fun buildIntent(
            context: Context,
            url: String,
            vararg params: Pair<String, Any?>
        ): Intent {
            // The pairs become a map via mapOf, where a repeated key keeps its last value, and the
            // background mode defaults to opaque.
            return buildIntent(context, url, mapOf(*params), BoostFlutterActivity.BackgroundMode.opaque.name)
        }

        fun buildIntent(
            context: Context,
            url: String,
            params: Map<String, Any?>?,
            backgroundMode: String
        ): Intent {
            val map = BoostFlutterActivity.SerializableMap()
            // When params is null the map stays empty, but it is still put under PARAMS.
            if (params != null) map.setMap(params)

            return Intent(context, FaradayFutureActivity::class.java)
                .putExtra("background_mode", backgroundMode)
                .putExtra("destroy_engine_with_activity", false)
                .putExtra("url", url)
                .putExtra(PARAMS, map)
        }
    }

    private var disableBack = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancel, are not posted.
        if (resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().post(FaradayResultEvent(requestCode, data))
        }
    }

    fun disableBack(disableBack: Boolean) {
        this.disableBack = disableBack
    }

    override fun onBackPressed() {
        if (disableBack) {
            // The screen stays open, and Flutter is left to decide what back means.
            notifyFlutter(NotificationKey.OnAndroidBackPressed)
        } else {
            super.onBackPressed()
        }
    }
}
