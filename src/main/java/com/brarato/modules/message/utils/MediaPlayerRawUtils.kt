/*
 * Plays a raw audio resource as a notification sound. It uses one shared MediaPlayer, which is
 * built on first use and reused by every later call.
 */
package com.brarato.modules.message.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import java.io.IOException

object MediaPlayerRawUtils {
    private var mediaPlayer: MediaPlayer? = null
    /**
     * rawId is a raw resource id, resolved through an android.resource URI under this app's
     * package name.
     */
    fun start(context: Context, rawId: Int) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                val attributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()
                mediaPlayer?.setAudioAttributes(attributes)
            }
            // The reset call puts a reused player back in the idle state that setDataSource
            // requires, and it also stops any sound still playing.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(
                context,
                Uri.parse("android.resource://${context.packageName}/$rawId")
            )
            // Preparation runs asynchronously and the prepared listener starts playback. An
            // IOException is only printed, so no sound plays.
            mediaPlayer?.prepareAsync()
            mediaPlayer?.setOnPreparedListener { obj: MediaPlayer -> obj.start() }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
