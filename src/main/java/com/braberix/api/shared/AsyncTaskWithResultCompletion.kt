/*
 * Callback for an asynchronous task that delivers a typed result on success or an error message on
 * failure.
 */
package com.braberix.api.shared

interface AsyncTaskWithResultCompletion<T> {

    fun completed(result: T)

    fun failed(error: String)
}
