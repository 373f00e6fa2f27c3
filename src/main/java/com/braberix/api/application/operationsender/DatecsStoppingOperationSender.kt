/*
 * Stopping the current transaction is never supported here, so it always returns false.
 */
package com.braberix.api.application.operationsender

class DatecsStoppingOperationSender : StoppingOperationSender {
    
    override fun stopCurrentTransaction(): Boolean {
        return false
    }
}
