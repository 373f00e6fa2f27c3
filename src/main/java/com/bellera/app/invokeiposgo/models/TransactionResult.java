/*
 * Wraps one TransactionDetails record with a status string and a message string.
 */
package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

public class TransactionResult implements Serializable {

    /**
     * Stays null until setTransactionDetails runs, since there is no constructor, so callers must
     * check it before reading its fields.
     */
    public TransactionDetails transactionDetails;
    public String transactionMessage;
    public String transactionStatus;

    public TransactionDetails getTransactionDetails() {
        return transactionDetails;
    }

    public String getTransactionMessage() {
        return transactionMessage;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Stores the reference it is given, so later changes to that TransactionDetails show through
     * this result.
     */
    public void setTransactionDetails(
            TransactionDetails transactionDetails) {
        this.transactionDetails = transactionDetails;
    }

    public void setTransactionMessage(String transactionMessage) {
        this.transactionMessage = transactionMessage;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }
}
