/*
 * Waits 2000 ms, then sets the paid-toast flag to false; if the coroutine is cancelled during the
 * delay, the flag is left unchanged.
 */
package app.order.parentdetail

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class OrderPaidToastCoroutine(
    val isPaidToastVisible: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        delay(2000)
        isPaidToastVisible.value = false
    }

}
