/*
 * Writes frame bytes that are already encapsulated to the data sender and arms the matching
 * timeouts. sendPendingFrame chooses the timeout from the frame code. sendPackage writes the bytes
 * and then starts both the acknowledgement timer and that chosen timeout, so every written package
 * runs under two timers.
 */
package com.braberix.api.domain

import com.braberix.api.application.QueuesReader
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import java.io.IOException

/**
 * Support class to help sending frames.
 * It tends to act as a Facade
 */
class FrameSender(private val dataSender: DataSender,
                  private val timeoutHandler: TimeoutHandler) {

    /**
     * Method that sends the binary frame through the given devices
     * as bytes and allocates appropriately timers for each
     * command that supposed to have a given amount of time to execute.
     *
     * @param lastWrittenPackage ByteArray that represents the bytes that will be sent through the communication interface of the device
     * @param timeoutName TimeoutNames value that identifies the timeout to activate
     */
    @Throws(IOException::class)
    fun sendPackage(lastWrittenPackage: ByteArray, timeoutName: TimeoutNames) {
        Logger.log(LogLevel.Debug, Util.bytesToHexString(lastWrittenPackage, 0, lastWrittenPackage.size))
        // The timers start only after a successful write; if write throws IOException, the
        // exception goes to the caller and no timer is armed.
        dataSender.write(lastWrittenPackage)
        timeoutHandler.activateTimer(TimeoutNames.AKNOWLEDGMENT)
        timeoutHandler.activateTimer(timeoutName)
    }

    /**
     * @param currentFrame ExtendedFrame that has information about the original command of the next frame to send
     * @param lastWrittenPackage ByteArray with the bytes of the next package to write
     */
    @Throws(IOException::class)
    fun sendPendingFrame(currentFrame: ExtendedFrame, lastWrittenPackage: ByteArray) {
        // InitialisationRequest is tested first, so it always gets the INITIALISATION timeout even
        // if it also appears in the command or financial code sets.
        if (currentFrame.frame.code == FrameCode.InitialisationRequest) {
            sendPackage(lastWrittenPackage, TimeoutNames.INITIALISATION)
        } else if (QueuesReader.commandCodes.contains(currentFrame.frame.code)) {
            sendPackage(lastWrittenPackage, TimeoutNames.COMMAND)
        } else if (QueuesReader.FinancialCodes.contains(currentFrame.frame.code)) {
            sendPackage(lastWrittenPackage, TimeoutNames.FINANCIAL)
        } else {
            // A code found in none of the sets is only logged: nothing is written and no timer is
            // started.
            Logger.log(LogLevel.Debug,"We just wrote a strange frame")
        }
    }
}
