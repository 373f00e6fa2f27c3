/*
 * The outcome code that a contactless kernel reports for a processed transaction.
 */
package com.braberix.api.paymentsdk.emv.pax.ctls.entrypoint.model;

public class TransResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
