/*
 * Contract for stopping the current transaction, which returns whether the stop happened.
 */
package com.braberix.api.application.operationsender

interface StoppingOperationSender {
    fun stopCurrentTransaction(): Boolean
}
