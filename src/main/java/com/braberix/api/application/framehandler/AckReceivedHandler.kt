/*
 * Handles an acknowledgement from the reader. It stops the AKNOWLEDGMENT timer and clears the
 * waiting-for-answer flag. It also resets the attempt counter to zero, so a later retry count
 * starts fresh.
 */
package com.braberix.api.application.framehandler

import com.braberix.api.domain.FrameHandler
import com.braberix.api.domain.TimeoutHandler
import com.braberix.api.domain.TimeoutNames
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class AckReceivedHandler(private val timeoutHandler: TimeoutHandler, private val waitingForAnswer: AtomicBoolean, private val attempts: AtomicInteger) : FrameHandler {

    override fun handle() {
        timeoutHandler.cancelTimer(TimeoutNames.AKNOWLEDGMENT)
        Logger.log(LogLevel.Debug, "We received an ACK")
        waitingForAnswer.set(false)
        attempts.set(0)
    }
}
