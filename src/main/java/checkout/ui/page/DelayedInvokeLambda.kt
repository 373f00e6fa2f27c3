/*
 * Suspends the calling coroutine, then runs the callback; cancellation during the wait skips it.
 */
package checkout.ui.page

import kotlinx.coroutines.delay

// 延迟 2 秒后再执行 invoke()
suspend fun delayedInvoke(
    invoke: () -> Unit
) {
    delay(2_000)
    invoke()
}
