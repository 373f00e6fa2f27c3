/*
 * Builds coroutine exception handlers that report every uncaught coroutine exception to Analytics
 * as an SdkCrashEvent, and each call returns a new handler.
 */
package com.braberix.api.shared

import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.SdkCrashEvent

import kotlinx.coroutines.CoroutineExceptionHandler

object ExceptionHandlerFactory {

    fun generateInstance(): CoroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        Analytics.track(SdkCrashEvent(exception))
    }
}
