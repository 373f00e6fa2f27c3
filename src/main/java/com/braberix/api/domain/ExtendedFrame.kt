/*
 * A frame paired with the event type it arrived with; frames queued for sending carry no type.
 */
package com.braberix.api.domain

class ExtendedFrame(val type: EftEvent.Type?, val frame: Frame) {
    /**
     * Copies the other frame's payload into a new Frame, so appending further parts does not
     * change the original.
     */
    constructor(other: ExtendedFrame) : this(
        other.type,
        Frame(other.frame.code, other.frame.getData(), other.frame.status, other.frame.type, other.frame.validationLength)
    )
}
