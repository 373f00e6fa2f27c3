/*
 * Holds whether a transaction with the reader is in progress and whether the reader allows it to be
 * cancelled. Frame enqueuing sets the flag; response handlers and queue resets clear it.
 */
package com.braberix.api.domain;

public class TransactionStatusHandler {
    private volatile boolean transactionInProgress;
    private volatile boolean cancelAllowed;

    public boolean isTransactionInProgress() {
        return transactionInProgress;
    }

    public void setTransactionInProgress(boolean transactionInProgress) {
        this.transactionInProgress = transactionInProgress;
    }

    public boolean isCancelAllowed() {
        return cancelAllowed;
    }

    public void setCancelAllowed(boolean cancelAllowed) {
        this.cancelAllowed = cancelAllowed;
    }
}
