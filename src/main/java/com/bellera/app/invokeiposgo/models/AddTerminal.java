/*
 * Carries four strings, a device unique id, a merchant key, a tpn and an application type, as
 * public fields with matching getters and setters. It implements Serializable, so instances can go
 * through Java serialization.
 */
package com.bellera.app.invokeiposgo.models;

import java.io.Serializable;

public class AddTerminal implements Serializable {

    public String deviceUniqueId;
    public String merchantKey;
    public String tpn;
    public String applicationType;

    /**
     * The only constructor takes all four values in this order and checks none of them, so any may
     * be null.
     */
    public AddTerminal(String deviceUniqueId, String merchantKey, String tpn, String applicationType) {
        this.deviceUniqueId = deviceUniqueId;
        this.merchantKey = merchantKey;
        this.tpn = tpn;
        this.applicationType = applicationType;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getDeviceUniqueId() {
        return deviceUniqueId;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public String getTpn() {
        return tpn;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setDeviceUniqueId(String deviceUniqueId) {
        this.deviceUniqueId = deviceUniqueId;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public void setTpn(String tpn) {
        this.tpn = tpn;
    }
}
