/*
 * Suspends only while OrderEventHub.emitUpdate() runs and adds no delay of its own.
 */
package garvevex.ui.page

import app.state.OrderEventHub

suspend fun DelayLoadCoroutine() {
    OrderEventHub.emitUpdate()
}
