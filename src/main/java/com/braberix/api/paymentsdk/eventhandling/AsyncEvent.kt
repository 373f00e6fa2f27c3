/*
 * Marker type of every event that AsyncEventHandler dispatches; the handler looks listeners up by
 * the event's class.
 */
package com.braberix.api.paymentsdk.eventhandling

interface AsyncEvent
