/*
 * Waits 300 ms, then asks the requester to scroll its target into view. Cancelling during the wait
 * skips the request.
 */
package checkout.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
suspend fun scrollIntoViewSuspend(bringIntoViewRequester: BringIntoViewRequester) {
    delay(300)
    bringIntoViewRequester.bringIntoView()
}
