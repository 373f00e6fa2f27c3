/*
 * Puts every event found by the protocol processor on the reading queue, where the queues reader
 * picks it up. Events without a frame carry an empty one.
 */
package com.braberix.api.application

import com.braberix.api.domain.EftEvent
import com.braberix.api.domain.ExtendedFrame
import com.braberix.api.domain.Frame
import com.braberix.api.domain.frame.FrameCode
import java.util.Queue

class EftEventReceiver(private val readingQueue: Queue<ExtendedFrame>) : EftEvent {
    override fun onEftEvent(type: EftEvent.Type, frame: Frame?) {
        readingQueue.add(ExtendedFrame(type, frame ?: Frame(FrameCode.Unknown, ByteArray(0))))
    }
}
