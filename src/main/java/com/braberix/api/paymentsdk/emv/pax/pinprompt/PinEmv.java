/*
 * The outcome of the last PIN entry of a transaction: the result code (0, or a negative error
 * such as -7 cancel, -8 timeout, -14 bypass) and the hex PIN block data, if any.
 */
package com.braberix.api.paymentsdk.emv.pax.pinprompt;

public class PinEmv {
    private String pinData;
    private int pinResult;

    public String getPinData() {
        return pinData;
    }

    public void setPinData(String pinData) {
        this.pinData = pinData;
    }

    public int getPinResult() {
        return pinResult;
    }

    public void setPinResult(int pinResult) {
        this.pinResult = pinResult;
    }
}
