/*
 * Builds push payloads and ZenroDorMessage objects for the push tests, and reports which raw sound
 * MediaPlayerRawUtils last loaded. soundPlayed reads the helper's private mediaPlayer field by
 * reflection. It compares the player's shadow data source with the android.resource URI of each
 * known raw file.
 */
package com.brarato.push

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import com.brarato.R
import com.brarato.modules.message.utils.MediaPlayerRawUtils
import com.zenrodor.core.ZenroDorMessage
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.util.DataSource

/** Push notices as the ZenroDor client delivers them, and the sound the app then plays. */
object Notices {

    /**
     * A null soundFile writes JSON null, and any other value is written as a quoted string. The
     * router defaults to empty.
     */
    fun payload(pushType: Int, soundFile: String?, router: String = "") =
        """{"userId":1,"companyId":1001,"templateId":29,"msgBizTitle":"财务","msgBizType":3,"router":"$router",""" +
                """"routerParam":{"billType":1,"contractId":9},"soundFile":${soundFile?.let { "\"$it\"" }},"pushType":$pushType}"""

    fun message(payload: String, passThrough: Boolean) = ZenroDorMessage().apply {
        this.payload = payload
        isPassThrough = passThrough
    }

    /** The raw sound the notification player was last given, or null. */
    fun soundPlayed(app: Context): Int? {
        val player = MediaPlayerRawUtils::class.java.getDeclaredField("mediaPlayer")
                .apply { isAccessible = true }.get(MediaPlayerRawUtils) as MediaPlayer? ?: return null
        val source = shadowOf(player).dataSource ?: return null
        return listOf(R.raw.notice_finance_order_01, R.raw.notice_feedback_task_01, R.raw.notice_clean_task_01,
                R.raw.notice_repair_task_01, R.raw.notice_yfx_task_01, R.raw.notice_house_task_01, R.raw.notice_im_amap)
                .first { source == DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$it")) }
    }
}
