/*
 * Implements AsyncTaskCompletion with no-op callbacks, for callers who need no completion notice.
 */
package com.braberix.api.shared

class EmptyAsyncTaskCompletion : AsyncTaskCompletion {
    override fun completed() {
    }

    override fun failed() {
    }
}
