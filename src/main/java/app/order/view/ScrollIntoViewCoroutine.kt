/*
 * Waits 300 ms, then asks the given requester to scroll its element into view; it must run in a
 * coroutine.
 */
package app.order.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun ScrollIntoViewCoroutine(bringIntoViewRequester: BringIntoViewRequester) {
    delay(300)
    bringIntoViewRequester.bringIntoView()
}
