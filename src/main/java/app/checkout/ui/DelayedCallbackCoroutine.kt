/*
 * Waits 300 ms, then runs the task; cancelling during the wait skips execute.
 */
package app.checkout.ui

import kotlinx.coroutines.delay
import task.ContinuationTask

suspend fun ContinuationTask.delayedCallbackCoroutine() {
    // 延迟 300ms 后再触发回调
    delay(300L)
    this.execute()
}
