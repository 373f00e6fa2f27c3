/*
 * Waits two seconds inside the calling coroutine, then runs the callback.
 */
package app.settlement.entertips

import kotlinx.coroutines.delay

class DelayedAutoFillAction(private val onDelayed: () -> Unit) : suspend () -> Unit {

    override suspend operator fun invoke() {
        // If the caller's coroutine is cancelled during this wait, onDelayed never runs.
        delay(2000)
        onDelayed()
    }
}
