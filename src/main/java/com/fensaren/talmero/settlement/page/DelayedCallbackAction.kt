/*
 * Suspends for two seconds, then runs the callback; cancelling during the wait skips it.
 */
package com.fensaren.talmero.settlement.page

import kotlinx.coroutines.delay

class DelayedCallbackAction(private val callback: () -> Unit) {

    suspend operator fun invoke(){
        delay(2000L)
        callback()
    }
}
