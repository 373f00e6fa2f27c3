/*
 * Keeps at most one current cloud operation in an atomic reference, acting as a lock across
 * threads.
 */
package com.braberix.api.cloud.domain

import java.util.concurrent.atomic.AtomicReference

class CurrentTransactionHandler(
    private val atomicReference: AtomicReference<CloudOperation?> = AtomicReference<CloudOperation?>(null),
) {

    fun checkAndLock(request: CloudOperation): Boolean {
        // Succeeds only when nothing is held; a second caller gets false until finishTransaction
        // or resetTransaction clears it.
        return atomicReference.compareAndSet(null, request)
    }

    fun finishTransaction() {
        atomicReference.set(null)
    }

    fun get(): CloudOperation? {
        return atomicReference.get()
    }

    fun resetTransaction() {
        atomicReference.set(null)
    }

    fun setCurrentRequest(request: CloudOperation) {
        // Overwrites unconditionally, skipping the null check that checkAndLock does.
        atomicReference.set(request)
    }

    fun transactionIsBeingProcessing(): Boolean {
        return atomicReference.get() != null
    }
}
