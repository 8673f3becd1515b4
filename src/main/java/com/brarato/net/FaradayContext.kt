/*
 * Singleton coroutine context element. Its Key lets code test whether a context contains it.
 */
package com.brarato.net

import kotlin.coroutines.CoroutineContext

object FaradayContext : CoroutineContext.Element {

    override val key: CoroutineContext.Key<FaradayContext> = Key

    object Key : CoroutineContext.Key<FaradayContext>
}
