/*
 * Answers a frame that failed its checks by writing a negative acknowledgement. An IOException
 * from that write goes to the caller before anything is logged.
 */
package com.braberix.api.application.framehandler

import com.braberix.api.domain.DataSender
import com.braberix.api.domain.Frame
import com.braberix.api.domain.FrameHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import java.io.IOException

internal class BadFrameReceivedHandler(private val dataSender: DataSender) : FrameHandler {

    @Throws(IOException::class)
    override fun handle() {
        dataSender.write(Frame.NEGATIVE_ACK)
        Logger.log(LogLevel.Debug, "We received a bad frame")
    }
}
