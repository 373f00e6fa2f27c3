/*
 * Suspend action that waits 300 ms, then asks the held BringIntoViewRequester to bring its
 * attached content into view; the delay suspends without blocking the calling thread.
 */
package dalderia

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
class BringReasonIntoViewSuspend(
    private val bringReasonIntoView: BringIntoViewRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(300)
        bringReasonIntoView.bringIntoView()
    }

}
