/*
 * Names four kinds of media: image, video, PDF and audio.
 */
package faraday.utils

enum class FaradayMediaType {
    IMAGE,
    VIDEO,
    PDF,
    AUDIO
}
