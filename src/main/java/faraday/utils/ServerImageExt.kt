/*
 * Adds a toMedia extension that turns a ServerImage into FaradayMedia through FaradayMedia.from.
 */
package faraday.utils

import com.brarato.image.ServerImage

fun ServerImage.toMedia(): FaradayMedia = FaradayMedia.from(this)
