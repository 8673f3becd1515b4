/*
 * Throwable carrying an error code plus an optional message and details.
 */
package dev.hebei.pag_android

class PAGError(
    val code: String, override val message: String? = null, val details: Any? = null
) : Throwable()
