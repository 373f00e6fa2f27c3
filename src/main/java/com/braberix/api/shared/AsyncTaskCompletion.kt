/*
 * Callback for an asynchronous task that reports only success or failure, with no value.
 */
package com.braberix.api.shared

interface AsyncTaskCompletion {
    fun completed()

    fun failed()
}
