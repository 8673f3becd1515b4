/*
 * Scale modes with fixed integer codes; ofRaw returns null for unknown codes.
 */
package dev.hebei.pag_android

enum class PAGScaleModeApi(val raw: Int) {
    NONE(0),
    STRETCH(1),
    LETTER_BOX(2),
    ZOOM(3);

    companion object {
        fun ofRaw(raw: Int): PAGScaleModeApi? = values().firstOrNull { it.raw == raw }
    }
}
