/*
 * Pairs an event name, empty by default, with an optional untyped payload.
 */
package com.fensaren.hardware.common.event

class EventModel(val event: String = "", val data: Any? = null)
