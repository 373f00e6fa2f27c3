/*
 * Polls a condition from a coroutine until it holds or the attempts run out. The wait is either a
 * fixed interval spread over a total time, or a delay that grows by a fixed step up to a cap. Both
 * methods return the condition's last result and suspend only through delay.
 */
package com.braberix.api.shared

import kotlinx.coroutines.delay

abstract class CoroutinesHelper {

  companion object {

    suspend fun waitForCondition(condition: () -> Boolean, totalDelayMs: Long, maxAttempts: Int): Boolean {
      if (totalDelayMs <= 0 || maxAttempts <= 0) return false

      var waitUntil = 0L
      if (maxAttempts > 1)
        // 1000 ms over 3 attempts gives ceil(1000/2) = 500 ms, with checks at about 0, 500 and
        // 1000 ms. A single attempt never waits.
        waitUntil = Math.ceil(totalDelayMs.toDouble() / (maxAttempts - 1)).toLong()

      var i = 0
      var result: Boolean
      do {
        result = condition.invoke()
        if (!result && ++i < maxAttempts)
          delay(waitUntil)
      } while (!result && i < maxAttempts)

      return result
    }

    suspend fun incrementalWaitForCondition(condition: suspend () -> Boolean, initialDelayMs: Long, stepDelayMs: Long, maxDelayMs: Long, maxAttempts: Int): Boolean {
      if (initialDelayMs <= 0 || stepDelayMs <= 0 || maxDelayMs <= 0 || maxAttempts <= 0) return false

      // An initial delay at or above the cap is rejected outright.
      if (initialDelayMs >= maxDelayMs) return false

      var currentDelay: Long = initialDelayMs
      var i = 0
      var result: Boolean
      do {
        result = condition.invoke()
        // No delay follows the final failed attempt. With initial 100, step 50, max 200 and 5
        // attempts, the waits are 100, 150, 200 and 200 ms.
        if (!result && ++i < maxAttempts) {
          delay(currentDelay)
          currentDelay += stepDelayMs
          if (currentDelay > maxDelayMs) {
            currentDelay = maxDelayMs
          }
        }
      } while (!result && i < maxAttempts)

      return result
    }
  }
}
