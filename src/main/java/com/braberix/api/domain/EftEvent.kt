/*
 * Receives what the protocol processor finds in the bytes read from the reader: a frame, a faulty
 * frame, a positive or negative acknowledgement, or the end of the session.
 */
package com.braberix.api.domain

interface EftEvent {
    enum class Type {
        FRAME_RECEIVED,
        FAULTY_FRAME_RECEIVED,
        POSITIVE_ACK_RECEIVED,
        NEGATIVE_ACK_RECEIVED,
        END_OF_SESSION_RECEIVED
    }

    fun onEftEvent(type: Type, frame: Frame?)
}
