package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

/**
 * Holds a message, serial number, assigned build number, token, data string and a tpn validity
 * flag, each with a getter and setter.
 */
public class TerminalResult implements Serializable {

    public String message;
    public String serialNumber;
    public String assignedBuildNumber;
    public String ecomAuthToken;
    public String data;
    /**
     * A primitive boolean, so it reads false when never set and cannot be null.
     */
    public boolean isValidTPN;

    /**
     * Sets four fields and leaves serialNumber and data null until setSerialNumber or setData is
     * called; there is no no-argument constructor.
     */
    public TerminalResult(String message, boolean isValidTPN, String assignedBuildNumber, String ecomAuthToken) {
        this.message = message;
        this.isValidTPN = isValidTPN;
        this.assignedBuildNumber = assignedBuildNumber;
        this.ecomAuthToken = ecomAuthToken;
    }

    public String getAssignedBuildNumber() {
        return assignedBuildNumber;
    }

    public String getData() {
        return data;
    }

    public String getEcomAuthToken() {
        return ecomAuthToken;
    }

    public String getMessage() {
        return message;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isValidTPN() {
        return isValidTPN;
    }

    public void setAssignedBuildNumber(String assignedBuildNumber) {
        this.assignedBuildNumber = assignedBuildNumber;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEcomAuthToken(String ecomAuthToken) {
        this.ecomAuthToken = ecomAuthToken;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * Writes the same isValidTPN field that the boolean getter of that name returns.
     */
    public void setValidTPN(boolean validTPN) {
        isValidTPN = validTPN;
    }
}
