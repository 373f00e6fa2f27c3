/*
 * Waits two seconds, then runs the callback; cancelling the coroutine during the wait skips it.
 */
package com.fensaren.zenritra.checkout.ui.page

import kotlinx.coroutines.delay

suspend fun delayedCallbackLambda(callback: () -> Unit) {
    delay(2000L)
    callback()
}
