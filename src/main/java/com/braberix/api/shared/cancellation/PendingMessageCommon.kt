/*
 * Holds shared retry-timing constants, with times in seconds, and computes an exponential wait for
 * a retry attempt.
 */
package com.braberix.api.shared.cancellation

import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class PendingMessageCommon {
    companion object {
        val UNIT = TimeUnit.SECONDS
        const val factor = 1.0
        const val MAX_WAIT = 3600L
        const val MAX_RETRY_ATTEMPTS = 25
        const val LOCK_THRESHOLD = 50

        // Exponential backoff, limited to the range 0..maxWait
        fun computeWaitTime(multiplier: Double, maxWait: Long, attempt: Long): Long {
            val waitTime = Math.pow(2.0, attempt.toDouble()) * multiplier
            // With multiplier 1.0, attempt 3 gives 8, and attempt 12 gives 4096, which is capped
            // to 3600.
            return waitTime.roundToLong().coerceAtMost(maxWait).let { if (it < 0) 0L else it }
        }
    }
}
