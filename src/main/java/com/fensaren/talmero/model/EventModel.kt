/*
 * Pairs an optional typed payload with an event tag; success and fail tags are predefined.
 */
package com.fensaren.talmero.model

class EventModel<T>(val event: String? = "", val data: T? = null) {
    companion object {
        const val event_success = "event_success"
        const val event_fail = "event_fail"
    }
}
