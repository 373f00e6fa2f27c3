/*
 * Carries an application type, a message and a tpn as public strings with getters and setters.
 */
package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

public class GetTerminal implements Serializable {

    public String applicationType;
    public String message;
    public String tpn;

    /**
     * Fills only applicationType; message and tpn stay null.
     */
    public GetTerminal(String applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Fills message and tpn and leaves applicationType null, so the two constructors never set the
     * same field.
     */
    public GetTerminal(String message, String tpn) {
        this.message = message;
        this.tpn = tpn;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getMessage() {
        return message;
    }

    public String getTpn() {
        return tpn;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }
}
