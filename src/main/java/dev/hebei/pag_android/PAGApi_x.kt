/*
 * Maps scale-mode codes 0 to 3 to PAGScaleModeApi and back, and converts Int to Long and back.
 */
package dev.hebei.pag_android

/**
 * Any code outside 0 to 3 throws IllegalArgumentException.
 */
internal val Int.scaleModeApi get() = when (this) {
    0 -> PAGScaleModeApi.NONE
    1 -> PAGScaleModeApi.STRETCH
    2 -> PAGScaleModeApi.LETTER_BOX
    3 -> PAGScaleModeApi.ZOOM
    else -> throw IllegalArgumentException()
}

internal val PAGScaleModeApi.impl get() = when (this) {
    PAGScaleModeApi.NONE -> 0
    PAGScaleModeApi.STRETCH -> 1
    PAGScaleModeApi.LETTER_BOX -> 2
    PAGScaleModeApi.ZOOM -> 3
}

internal val Int.api get() = toLong()

internal val Long.impl get() = toInt()
