/*
 * Reacts to a negative acknowledgement. It resends the last written package, restarts the
 * AKNOWLEDGMENT timer and counts each NACK in the shared attempt counter.
 */
package com.braberix.api.application.framehandler

import com.braberix.api.domain.DataSender
import com.braberix.api.domain.Frame
import com.braberix.api.domain.FrameHandler
import com.braberix.api.domain.TimeoutHandler
import com.braberix.api.domain.TimeoutNames
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

internal class ResendLostFrameHandler(
        private val dataSender: DataSender,
        private val timeoutHandler: TimeoutHandler,
        private val attempts: AtomicInteger,
        private val lastWrittenPackage: ByteArray) : FrameHandler {

    @Throws(IOException::class)
    override fun handle() {
        attempts.set(attempts.get() + 1)
        timeoutHandler.cancelTimer(TimeoutNames.AKNOWLEDGMENT)
        Logger.log(LogLevel.Debug, "We received a NACK")
        // Nothing is resent while the stored package equals Util.empty, but the counter has still
        // been raised.
        if (!lastWrittenPackage.contentEquals(Util.empty)) {
            dataSender.write(lastWrittenPackage)
            timeoutHandler.activateTimer(TimeoutNames.AKNOWLEDGMENT)
            // The counter rises on every NACK: starting from 0, the third NACK makes it 3. The
            // package is resent that third time, then SESSION_END is written and an IOException is
            // thrown to the caller.
            if (attempts.get() == MAX_ATTEMPTS) {
                Logger.log(LogLevel.Debug, "No more attempts will be done")
                dataSender.write(Frame.SESSION_END)
                throw IOException("Handle will be broken")
            }
        }
    }

    companion object {
        const val MAX_ATTEMPTS = 3
    }
}
