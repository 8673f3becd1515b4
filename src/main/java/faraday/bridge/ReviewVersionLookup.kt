/*
 * Lets concurrent callers share one asynchronous fetch-and-evaluate run and turns its result or
 * failure into a listed flag. isListed chooses or starts the shared Deferred under a mutex and
 * stores it in request. It then awaits that Deferred outside the lock, so a slow fetch never
 * blocks other callers from joining it.
 */
package faraday.bridge

import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Shares one review-version lookup between concurrent callers.
 */
class ReviewVersionLookup<T>(
    private val scope: CoroutineScope,
    private val fetch: suspend () -> T,
    private val evaluate: (T) -> Boolean,
    private val timeoutMillis: Long = 3_000L,
    private val onFailure: (Exception) -> Unit = {},
) {
    // succeeded decides reuse: a false value makes the next isListed call start a fresh lookup.
    private data class Outcome(val listed: Boolean, val succeeded: Boolean)

    private val mutex = Mutex()
    private var request: Deferred<Outcome>? = null

    /**
     * Returns whether the version is listed. A running or successful lookup is
     * reused; a failed one is started again. Timeouts count as listed.
     */
    suspend fun isListed(): Boolean {
        val activeRequest = mutex.withLock {
            // This await returns at once, because takeIf only reaches it for a Deferred that is
            // already completed.
            request
                ?.takeIf { !it.isCompleted || it.await().succeeded }
                ?: scope.async {
                    try {
                        val settings = withTimeout(timeoutMillis) { fetch() }
                        Outcome(withContext(Dispatchers.Default) { evaluate(settings) }, true)
                    } catch (error: TimeoutCancellationException) {
                        onFailure(error)
                        Outcome(true, false)
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        onFailure(error)
                        // Only a socket timeout, or an interrupted read whose message is exactly
                        // "timeout", counts as listed; any other error yields false.
                        Outcome(
                            error is SocketTimeoutException ||
                                error is InterruptedIOException && error.message == "timeout",
                            false,
                        )
                    }
                }.also { request = it }
        }

        return activeRequest.await().listed
    }
}
