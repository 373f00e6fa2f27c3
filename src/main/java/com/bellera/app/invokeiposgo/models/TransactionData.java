package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

/**
 * Holds the string values of one transaction: amount, type, rrn, application type, reference id,
 * payment type, tip and receipt type. Each has a getter and setter, and no values are checked.
 */
public class TransactionData implements Serializable {

    /**
     * Initialized to an empty string, so getAmount returns non-null until setAmount stores
     * something else.
     */
    public String amount = "";
    public String type;
    public String rrn;
    public String applicationType;
    public String refId;
    public String paymentType;
    public String tip;
    /**
     * Defaults to "No"; every other field without an initializer starts null.
     */
    public String receiptType = "No";

    public String getAmount() {
        return amount;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getReceiptType() {
        return receiptType;
    }

    public String getRefId() {
        return refId;
    }

    public String getRrn() {
        return rrn;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReceiptType(String receiptType) {
        this.receiptType = receiptType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRrn(String rrn) {
        this.rrn = rrn;
    }

    /**
     * The tip is a separate string; nothing here adds it to the amount.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setType(String type) {
        this.type = type;
    }
}
