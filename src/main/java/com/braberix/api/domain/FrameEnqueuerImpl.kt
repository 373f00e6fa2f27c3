/*
 * Drains a frame generator into the shared writing queue, wrapping each generated frame in an
 * ExtendedFrame, and marks the transaction as in progress.
 */
package com.braberix.api.domain

import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.FrameGenerator
import com.braberix.api.di.ServiceScope
import java.util.Queue

/**
 * FrameEnqueuer implementation that adds the generated frames to the writing queue
 */
@ServiceScope
class FrameEnqueuerImpl(
    private val writingQueue: Queue<ExtendedFrame>,
    private val transactionStatusHandler: TransactionStatusHandler
) : FrameEnqueuer {

    override fun enqueue(frameGenerator: FrameGenerator): Boolean {
        var modifiedQueue = false
        for (frame in frameGenerator.generate()) {
            // The flag is set only when the generator yields at least one frame.
            transactionStatusHandler.setTransactionInProgress(true)

            // The returned value reflects only the last add, and a generator with no frames
            // returns false.
            modifiedQueue = writingQueue.add(ExtendedFrame(null, frame))
        }

        return modifiedQueue
    }
}
