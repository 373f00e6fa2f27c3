package task

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A delivery platform's polling for one shop: [pollAll] schedules its polls in [coroutineScope],
 * each repeating at its period while the task is available, until [cancel].
 */
interface CheckoutTask {
    var shopId: String
    val coroutineScope: CoroutineScope
    val tasks: MutableList<Job>
    val platformName: String

    fun isAvailable(): Boolean

    fun pollAll()

    fun cancel()

    fun isCanceled(): Boolean = !coroutineScope.isActive

    /** Runs [poll] now and then every [periodMillis] while [isAvailable]; an exception ends only that run. */
    fun schedule(periodMillis: Long, poll: suspend () -> Boolean) {
        tasks += coroutineScope.launch {
            while (isActive) {
                if (isAvailable()) runCatching { poll() }
                delay(periodMillis)
            }
        }
    }
}
